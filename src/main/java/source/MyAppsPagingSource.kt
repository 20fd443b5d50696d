/*
 * Pages through the admin API's app list for one search query, keyed by a page number that starts
 * at 1.
 */
package source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.galmedex.android.network.AdminInterface
import app.galmedex.android.network.AppItem
import com.appmysite.baselibrary.utils.CommonUtils
import java.io.IOException
import startup.MyAppsFragment

class MyAppsPagingSource(private val adminApi: AdminInterface, private val query: String, private val fragment: MyAppsFragment) : PagingSource<Int, AppItem>() {
    override fun getRefreshKey(state: PagingState<Int, AppItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AppItem> {
        // With no connection the load fails at once with an IOException, and the API is not
        // called.
        if (!CommonUtils.checkForInternet(fragment.requireContext())) return LoadResult.Error(IOException("No internet connection"))
        val page = params.key ?: 1
        return try {
            val apps = adminApi.apps(page, PAGE_SIZE, query)
            // Page 1 has no previous key, and a short page ends paging: page 3 returning 12 of 20
            // items gives keys 2 and null.
            LoadResult.Page(apps, if (page == 1) null else page - 1, if (apps.size < PAGE_SIZE) null else page + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
