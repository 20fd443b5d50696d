/*
 * Category tree node. children nests further categories, and parent defaults to 0.
 */
package app.galmedex.android.network.response

data class Categories(val id: Int? = null, val parent: Int = 0, val name: String = "", val children: ArrayList<Categories> = ArrayList())
