/*
 * Opens Categories from home and, once the progress bar is gone, reads the screen text up to the
 * "Pages" menu entry. The five server categories arrive unsorted with parent ids. In the expected
 * tree each child is indented by two spaces under its parent and sorted by name, so Local comes
 * before World although World has the lower id.
 */
package app.galmedex.android

import app.galmedex.android.databinding.FragmentPostCategoryComposeBinding
import app.galmedex.android.network.response.Categories
import base.NetworkAwareFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class CategoriesTest : AppTestBase() {
    private fun shown(): List<String> {
        val home = home()
        click(home, "Categories")
        idle { home.supportFragmentManager.fragments.isNotEmpty() }
        // single() fails unless exactly one fragment is present.
        val fragment = home.supportFragmentManager.fragments.single() as NetworkAwareFragment
        idle { !(fragment.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.progressBar.isShown }
        // Cuts at "Pages", the menu text that follows the screen content.
        return texts(home).takeWhile { it != "Pages" }
    }

    @Test
    fun showsTheTreeWithChildrenUnderSortedParents() {
        assertEquals(listOf("News", "  Local", "  World", "Sport", "  Football"), shown())
    }

    @Test
    fun categoryWithoutIdShowsTheNoContentView() {
        // One category without an id is enough for the whole screen to fall back to "Nothing to
        // show".
        server.categories = server.categories + Categories(null, 0, "Broken")
        assertEquals(listOf("Nothing to show"), shown())
    }

    @Test
    fun failureShowsTheNoContentView() {
        // ContentServer answers 500 for any path starting with a failing prefix.
        server.failing += "/categories"
        assertEquals(listOf("Nothing to show"), shown())
    }
}
