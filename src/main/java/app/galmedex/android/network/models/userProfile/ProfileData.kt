/*
 * User profile sent to and returned by the profile endpoint.
 */
package app.galmedex.android.network.models.userProfile

data class ProfileData(val first_name: String = "", val last_name: String = "", val email: String = "")
