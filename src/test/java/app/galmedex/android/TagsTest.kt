/*
 * Tests the Tags screen over ContentServer's four posts, using both the tag buttons and the Filter
 * dialog with options named tag:<name> and attribute:<value>. filter taps each given option and
 * Apply, then waits for the Filter button to return. listed waits until the visible post titles
 * equal the expected list in order.
 */
package app.galmedex.android

import org.junit.Assert.assertEquals
import org.junit.Test

class TagsTest : AppTestBase() {
    private val home by lazy { home() }
    /**
     * All four server post titles, in server order.
     */
    private val all = listOf("Garden party", "Match report", "Garden show", "Cup final")

    private fun titles() = texts(home).filter { it in all }

    private fun filter(vararg options: String) {
        click(home, "Filter")
        idle { options.all { it in texts(home) } }
        options.forEach { click(home, it) }
        click(home, "Apply")
        idle { "Filter" in texts(home) }
    }

    private fun listed(vararg expected: String) {
        idle { titles() == expected.toList() }
    }

    @Test
    fun listsTheStoredPostsAndATagFiltersByIt() {
        click(home, "Tags")
        listed(*all.toTypedArray())
        click(home, "news")
        // "news" is tagged on posts 1 and 3 only.
        listed("Garden party", "Garden show")
    }

    @Test
    fun filtersByTagThenAttributeThenClears() {
        click(home, "Tags")
        listed(*all.toTypedArray())
        filter("tag:sport")
        listed("Match report", "Cup final")
        // Choices persist between openings and a tap toggles. Adding red to sport leaves only
        // Match report, and tapping both again clears the filter to all four posts.
        filter("attribute:red")
        listed("Match report")
        filter("tag:sport", "attribute:red")
        listed(*all.toTypedArray())
    }

    @Test
    fun tagWithAQuoteFilters() {
        click(home, "Tags")
        listed(*all.toTypedArray())
        // Only Cup final carries o'neil, in its tags "sport,o'neil".
        filter("tag:o'neil")
        listed("Cup final")
        assertEquals(listOf("Cup final"), titles())
    }
}
