/*
 * Covers the page list and page detail screens opened from home. It checks loading the three
 * server pages, the timeout message when /pages fails, and retry and reconnect driven through
 * Robolectric's ConnectivityManager shadow. It also checks that the detail view picks up a newly
 * loaded font. home is created lazily on first use, so a test can set server.failing before the
 * activity starts. list, view and connectivity are getters that look up the current fragment and
 * shadow on each access.
 */
package app.galmedex.android

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.galmedex.android.databinding.FragmentPageListComposeBinding
import app.galmedex.android.databinding.FragmentPagesDetailBinding
import common.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import startup.PageDetailFragment
import startup.PageListComposeFragment
import java.io.File

class PagesTest : AppTestBase() {
    private val home by lazy { home() }
    private val list get() = home.supportFragmentManager.fragments.filterIsInstance<PageListComposeFragment>().single()
    private val view get() = (list.getBinding() as FragmentPageListComposeBinding).custAllPagesView
    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @Test
    fun listsThePagesAndOpensOne() {
        click(home, "Pages")
        idle { "Contact" in texts(home) }
        // The progress bar is expected gone once the list is filled.
        assertEquals(View.GONE, view.progressBar.visibility)
        click(home, "Opening hours")
        idle()
        assertTrue("Text of page 2" in texts(home))
    }

    @Test
    fun failureShowsTheTimeoutOnlineAndRetriesOnceOffline() {
        server.failing += "/pages"
        click(home, "Pages")
        idle { view.message.isShown }
        // texts(view) reads only the list view, so the items must be cleared and the message be
        // the only text.
        assertEquals(listOf("The request timed out"), texts(view))
        // Clears the active network so connectivity checks report offline.
        connectivity.setActiveNetworkInfo(null)
        val before = server.server.requestCount
        // With autoRetry on and no network, one reload is expected to make exactly two requests,
        // the load and one retry. autoRetry should then be switched off.
        list.autoRetry = true
        list.reload()
        idle { server.server.requestCount == before + 2 && view.message.isShown }
        assertEquals(false, list.autoRetry)
    }

    @Test
    fun reloadsWhenTheConnectionComesBackUnlessTurnedOff() {
        server.failing += "/pages"
        click(home, "Pages")
        idle { view.message.isShown }
        server.failing.clear()
        // Fires onAvailable on every registered network callback. With reloadOnReconnect on, this
        // reloads the list, which now succeeds.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle { "Contact" in texts(home) }
        val before = server.server.requestCount
        // Once turned off, the same event must make no request, as the unchanged request count
        // shows.
        list.reloadOnReconnect = false
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(before, server.server.requestCount)
    }

    @Test
    fun detailTakesTheFontWhenFontsFinishLoading() {
        click(home, "Pages")
        idle { "Contact" in texts(home) }
        click(home, "Contact")
        idle()
        val page = (home.supportFragmentManager.fragments.filterIsInstance<PageDetailFragment>().single().getBinding() as FragmentPagesDetailBinding).custPagesView
        val before = page.title.typeface
        // Puts a real font into filesDir/fonts. copyTo throws if the target file already exists.
        File("stubs/server/fonts/DejaVuSansMono-Oblique.ttf").copyTo(File(app.filesDir, "fonts/font.ttf"))
        // Iterates over a copy, so a listener that adds or removes listeners does not break the
        // loop.
        AppState.fontListeners.toList().forEach { it() }
        assertNotSame(before, page.title.typeface)
    }

    @Test
    fun pageListShowsThePagesThroughTheViewModel() {
        // A separate menu entry for the same pages, expected to show the same titles.
        click(home, "Page list")
        idle { "Contact" in texts(home) }
        assertTrue(texts(home).containsAll(listOf("About us", "Opening hours")))
    }
}
