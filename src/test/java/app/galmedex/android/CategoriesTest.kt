package app.galmedex.android

import app.galmedex.android.network.response.Categories
import org.junit.Assert.assertEquals
import org.junit.Test

class CategoriesTest : AppTestBase() {
    private fun shown(): List<String> {
        val home = home()
        click(home, "Categories")
        idle { server.server.requestCount == 1 && home.supportFragmentManager.fragments.isNotEmpty() }
        idle()
        return texts(home).takeWhile { it != "Pages" }
    }

    @Test
    fun showsTheTreeWithChildrenUnderSortedParents() {
        assertEquals(listOf("News", "  Local", "  World", "Sport", "  Football"), shown())
    }

    @Test
    fun categoryWithoutIdLeavesTheListUnshown() {
        server.categories = server.categories + Categories(null, 0, "Broken")
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun failureShowsTheNoContentView() {
        server.failing += "/categories"
        assertEquals(listOf("Nothing to show"), shown())
    }
}
