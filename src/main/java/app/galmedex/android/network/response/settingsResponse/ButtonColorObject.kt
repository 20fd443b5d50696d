/*
 * Pairs a required portal_data string with AppData, which is null when omitted.
 */
package app.galmedex.android.network.response.settingsResponse

data class ButtonColorObject(
    val app_data: AppData? = null,
    val portal_data: String
)
