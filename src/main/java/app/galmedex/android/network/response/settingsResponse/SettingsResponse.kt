/*
 * Settings payload: bottom menu items, a button color, and app data with the app name, font,
 * language and Pusher connection values. LoginService reads the Pusher values.
 */
package app.galmedex.android.network.response.settingsResponse

data class SettingsResponse(
    val bottom_menu: List<BottomMenuItem> = emptyList(),
    val button_color: ButtonColorObject? = null,
    val app_data: AppData? = null,
)

data class AppData(
    val app_name: String = "",
    val font_name: String? = null,
    val language_code: String? = null,
    val language_name: String? = null,
    val language_title: String? = null,
    val pusher_key: String? = null,
    val pusher_host: String? = null,
    val pusher_port: Int = 0,
)

/**
 * When absent, both header and footer default to shown.
 */
data class WebViewSettings(val show_header: Boolean = true, val show_footer: Boolean = true)
