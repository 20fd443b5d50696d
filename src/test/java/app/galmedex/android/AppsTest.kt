/*
 * Checks the paged apps list that AuthActivity shows in MyAppsFragment, fed by ContentServer's 45
 * apps. It covers paging, refresh, adding an app, and choosing an app and then leaving it from
 * MainActivity. appsScreen starts AuthActivity and waits until the first items reach the adapter.
 */
package app.galmedex.android

import app.galmedex.android.network.AppItem
import app.galmedex.android.ui.activities.AuthActivity
import common.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import startup.MyAppsFragment

class AppsTest : AppTestBase() {
    private lateinit var auth: AuthActivity
    /**
     * A getter, so each access reads the fragment that is current at that moment.
     */
    private val list get() = (auth.currentFragment as MyAppsFragment).amsApp

    private fun appsScreen() {
        auth = start(AuthActivity::class.java)
        idle { list.adapter.itemCount > 0 }
    }

    @Test
    fun listsTheAppsPageByPage() {
        appsScreen()
        // With 45 apps on the server, 40 are expected at first. The remaining 5 load only after
        // scrolling to row 39, the last loaded one.
        idle { list.adapter.itemCount == 40 }
        assertEquals("App 1", list.adapter.peek(0)?.app_name)
        list.scrollToPosition(39)
        idle { list.adapter.itemCount == 45 }
    }

    @Test
    fun refreshAndAddingAnAppReloadTheList() {
        appsScreen()
        // Added only on the server, so it appears after Refresh. Id 46 follows the 45 seeded apps.
        server.apps.add(0, AppItem(46, "New on the server"))
        click(auth, "Refresh")
        idle { list.adapter.peek(0)?.app_name == "New on the server" }
        type(auth, "New app name", "My shop")
        click(auth, "Add app")
        idle { list.adapter.peek(0)?.app_name == "My shop" }
    }

    @Test
    fun pickingAnAppOpensItAndLongPressLeavesIt() {
        appsScreen()
        click(auth, "App 7")
        // 0 is MODE_PRIVATE.
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        assertEquals("App 7", prefs.getString("multisite_selected", null))
        val main = start(MainActivity::class.java, nextStarted())
        // A long press is expected to start AuthActivity with FromStartUp false, and to clear both
        // multisite keys and AppState.isMultisite.
        main.allAps.performLongClick()
        val back = nextStarted()!!
        assertEquals(AuthActivity::class.java.name, back.component?.className)
        assertFalse(back.getBooleanExtra("FromStartUp", true))
        assertNull(prefs.getString("multisite", null) ?: prefs.getString("multisite_selected", null))
        assertFalse(AppState.isMultisite)
    }
}
