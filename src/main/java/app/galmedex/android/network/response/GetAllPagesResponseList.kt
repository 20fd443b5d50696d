/*
 * Named list type for the pages endpoint, so Gson can resolve its element type.
 */
package app.galmedex.android.network.response

class GetAllPagesResponseList : ArrayList<GetAllPagesResponseListItem>()

data class GetAllPagesResponseListItem(val id: Int = 0, val title: String = "", val content: String = "")
