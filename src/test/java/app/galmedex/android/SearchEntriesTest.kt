/*
 * Tests the Search screen against ContentServer's /posts title filter, and the Entries screen over
 * the app's database. results reads the text between the "Search" label and the "Pages" menu
 * entry. search types a query, submits it and waits until that slice changes. removeAlphaAndBeta
 * seeds three entries through commonDao, selects two of them and answers the removal dialog with
 * the given button.
 */
package app.galmedex.android

import android.app.AlertDialog
import android.content.DialogInterface
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class SearchEntriesTest : AppTestBase() {
    private val home by lazy { home() }

    /**
     * dropWhile skips to the first "Search" text, drop(1) removes that text itself, and takeWhile
     * stops at the menu.
     */
    private fun results() = texts(home).dropWhile { it != "Search" }.drop(1).takeWhile { it != "Pages" }

    private fun search(query: String): List<String> {
        val before = results()
        type(home, "Search", query)
        click(home, "Search")
        // Waits for a change, not a value, so a query whose results equal the previous ones would
        // time out.
        idle { results() != before }
        return results()
    }

    @Test
    fun searchShowsTheMatchingTitlesOrThatNothingWasFound() {
        click(home, "Search")
        idle()
        // The server keeps titles containing the query, ignoring case, which matches Garden party
        // and Garden show.
        assertEquals(listOf("Garden party", "Garden show"), search("garden"))
        // With no match, one line names the query in quotes.
        assertEquals(listOf("Nothing found for \"zzz\""), search("zzz"))
    }

    private fun entries(): List<String> {
        click(home, "Entries")
        idle { "Alpha" in texts(home) || "Gamma" in texts(home) }
        return texts(home).takeWhile { it != "Remove selected" }
    }

    private fun removeAlphaAndBeta(button: Int) {
        // runBlocking waits for the insert before the Entries screen is opened.
        runBlocking { app.database.commonDao.insertEntries(mapOf("a" to "Alpha", "b" to "Beta", "c" to "Gamma")) }
        assertEquals(listOf("Alpha", "Beta", "Gamma"), entries())
        click(home, "Alpha")
        click(home, "Beta")
        click(home, "Remove selected")
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun confirmedRemovalKeepsTheRestAlsoAfterReopening() {
        removeAlphaAndBeta(DialogInterface.BUTTON_POSITIVE)
        idle { texts(home).first() == "Gamma" }
        // Leaving for Search and opening Entries again checks that the removal was stored, not
        // only hidden.
        click(home, "Search")
        assertEquals(listOf("Gamma"), entries())
    }

    @Test
    fun cancelledRemovalChangesNothing() {
        removeAlphaAndBeta(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("Alpha", "Beta", "Gamma"), entries())
    }
}
