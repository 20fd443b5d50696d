/*
 * Covers StartupController. It checks the normal path to HomeActivity with the enabled menu items
 * in order, and an available update taking over instead. It also checks that a failed /settings
 * request leaves the launcher on its error text, and that a font download that never answers still
 * leads to home once.
 */
package app.galmedex.android

import app.galmedex.android.ui.activities.HomeActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import common.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import startup.StartupController
import java.time.Duration

class StartupTest : AppTestBase() {
    @Test
    fun startsAtHomeWithTheEnabledMenuInOrder() {
        val launcher = start(StartupController::class.java)
        idle { launcher.isFinishing }
        val home = start(HomeActivity::class.java, nextStarted())
        println("Home screen: " + texts(home))
        // Gallery has status 0 and is left out. The rest follow item_position 1, 2, 4 to 12, not
        // the order ContentServer lists them in; for example Pages (1) comes before Categories
        // (2).
        val menu = listOf("Pages", "Categories", "Tags", "Search", "Entries", "Account", "Page list", "Images", "Messages", "Info", "Notices")
        assertEquals(menu, texts(home))
        click(home, "Pages")
        idle { texts(home).size > menu.size }
        println("Pages screen: " + texts(home))
        assertEquals("pages", AppState.homeSelection)
    }

    @Test
    fun availableUpdateStartsTheUpdateFlowInsteadOfHome() {
        (app.appUpdateManager as FakeAppUpdateManager).setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        // With the fake manager reporting a flexible update to version 2, starting the launcher
        // should show the update confirmation and start no activity.
        start(StartupController::class.java)
        idle()
        assertTrue((app.appUpdateManager as FakeAppUpdateManager).isConfirmationDialogVisible)
        assertNull(nextStarted())
    }

    @Test
    fun settingsFailureShowsTheErrorAndStays() {
        server.failing += "/settings"
        val launcher = start(StartupController::class.java)
        idle { texts(launcher).isNotEmpty() }
        // Only the error string should be on screen.
        assertEquals(listOf(app.getString(R.string.error)), texts(launcher))
        assertNull(nextStarted())
    }

    @Test
    fun fontTimeoutGoesOnToHomeOnce() {
        server.failing += "/fonts"
        val launcher = Robolectric.buildActivity(StartupController::class.java).setup().get()
        // By the time two requests have arrived, the font request has reached the server, which
        // never answers /fonts/ paths while they are failing.
        idle { server.server.requestCount >= 2 }
        // Moves the looper clock forward 11 seconds at once, so any task delayed up to that long
        // runs without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(HomeActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(launcher.isFinishing)
        // A second null shows that HomeActivity was started only once.
        assertNull(nextStarted())
    }
}
