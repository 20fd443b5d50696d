/*
 * Holds one bottom menu entry from a settings response; entries can nest through children, which
 * holds further BottomMenuItem values, so a menu forms a tree.
 */
package app.galmedex.android.network.response.settingsResponse

/**
 * Optional fields default to null, and open_in_external_browser to false, so callers can omit
 * them; isCms is typed Any and needs a type check before use.
 */
data class BottomMenuItem(
    val id: String,
    val individual_selected_item_id: String? = null,
    val invidual_selected_item_id: String? = null,
    val isCms: Any,
    val is_default: Int,
    val item_icon: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_icon_newtype: String? = null,
    val item_icon_type: String? = null,
    val item_name: String,
    val item_position: Int,
    val position: Int,
    val item_title: String,
    val item_type: String,
    val status: Int,
    val web_view_settings: WebViewSettings? = null,
    val web_view_url: String? = null,
    val children: List<BottomMenuItem>? = null,
    val open_in_external_browser: Boolean? = false

)
