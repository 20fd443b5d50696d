/*
 * Backs a filtered, paged post list. loadPosts replaces the posts table with the API's posts,
 * fills null columns with "", and invalidates the current paging source. Each new source builds
 * its WHERE clause from selectedFilters through where() and reads pages of 20 with LIMIT and
 * OFFSET. tagsFlow is cached in viewModelScope, so collectors share one paging stream.
 */
package app.paging

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.room.RoomRawQuery
import androidx.room.PlainCallback
import app.galmedex.android.MainApplication
import app.galmedex.android.dao.Post
import app.galmedex.android.network.response.GetAllPagesResponseList
import kotlinx.coroutines.launch

class PostTagsViewModel(application: Application) : AndroidViewModel(application) {
    private val dao get() = getApplication<MainApplication>().database.commonDao
    @JvmField
    var selectedFilters: ArrayList<*> = ArrayList<String>()
    @JvmField
    val pages = MutableLiveData<GetAllPagesResponseList>()
    /**
     * Holds the most recent source, so refresh() invalidates only the one in use.
     */
    private var source: PagingSource<Int, Post>? = null
    @JvmField
    val tagsFlow = Pager(PagingConfig(20)) { PostsSource().also { source = it } }.flow.cachedIn(viewModelScope)

    fun refresh() {
        source?.invalidate()
    }

    fun where() = selectedFilters.joinToString(" AND ") {
        // The limit of 2 keeps colons inside the value: "attribute:a:b" gives kind "attribute" and
        // value "a:b". An entry with no colon makes the destructuring throw
        // IndexOutOfBoundsException.
        val (kind, value) = it.toString().split(":", limit = 2)
        // attribute picks 10, category 11 and any other kind 12. The pieces are joined with AND,
        // and an empty selectedFilters gives "", so no WHERE is added.
        PlainCallback(if (kind == "attribute") 10 else if (kind == "category") 11 else 12).invoke(value) as String
    }

    fun loadPosts() = viewModelScope.launch {
        runCatching {
            val posts = getApplication<MainApplication>().api().posts()
            // Delete, insert and fill run as separate transactions in this order. refresh comes
            // last so the new source reads the filled table. runCatching discards any failure.
            dao.deletePosts()
            dao.insertPosts(posts)
            dao.fillEmptyColumns()
            refresh()
        }
    }

    private inner class PostsSource : PagingSource<Int, Post>() {
        /**
         * A null key makes a refresh start again from offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, Post>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Post> {
            val offset = params.key ?: 0
            // Computed on every load, so filter changes take effect on the next load, such as
            // after refresh().
            val filter = where()
            val sql = "SELECT * FROM posts" + (if (filter.isEmpty()) "" else " WHERE $filter") + " ORDER BY id LIMIT ? OFFSET ?"
            val posts = dao.posts(RoomRawQuery(sql) { it.bindLong(1, params.loadSize.toLong()); it.bindLong(2, offset.toLong()) })
            // Only forward keys are produced. By default PagingConfig(20) loads 60 rows at first.
            // Sixty rows give the next key 60, and a short page of 15 ends paging with a null next
            // key.
            return LoadResult.Page(posts, null, if (posts.size < params.loadSize) null else offset + posts.size)
        }
    }
}
