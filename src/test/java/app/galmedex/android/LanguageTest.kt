/*
 * Tests the language download screen reached through StartupController when the server settings
 * carry French as fr-FR. languageScreen runs the launcher until it finishes, then starts
 * EmptyActivity with the intent the launcher sent. stored reads the three saved language values;
 * API.LANG is expected to hold the short code "fr". Whether /languages/fr-FR answers with a pack
 * or 404 depends on server.languages.
 */
package app.galmedex.android

import app.galmedex.android.network.API
import app.galmedex.android.network.response.settingsResponse.AppData
import app.galmedex.android.ui.activities.EmptyActivity
import app.galmedex.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import prefs.PrefsHelper
import startup.StartupController

class LanguageTest : AppTestBase() {
    private fun languageScreen(): EmptyActivity {
        server.language = AppData(language_code = "fr-FR", language_name = "French", language_title = "Francais")
        val launcher = start(StartupController::class.java)
        idle { launcher.isFinishing }
        return start(EmptyActivity::class.java, nextStarted())
    }

    private fun stored() = listOf("languageName", "languageTitle", API.LANG).map { PrefsHelper.getString(it, app) }

    @Test
    fun downloadStoresTheLanguageAndGoesHome() {
        server.languages["fr-FR"] = """{"hello":"Bonjour"}"""
        val screen = languageScreen()
        click(screen, "Download")
        idle { screen.isFinishing }
        assertEquals(listOf("French", "Francais", "fr"), stored())
        assertEquals("""{"hello":"Bonjour"}""", AMSLanguageUtils.downloadedLanguage)
        assertEquals(HomeActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun missingPackShowsTheMainContentAndRetryCompletes() {
        val screen = languageScreen()
        click(screen, "Download")
        idle()
        // The plain idle() lets the failed download's callback run. The wait then holds until the
        // main content with "Download" is back.
        idle { "Download" in texts(screen) }
        // Index 2 is API.LANG.
        assertNull(stored()[2])
        server.languages["fr-FR"] = """{"hello":"Salut"}"""
        click(screen, "Retry")
        idle { screen.isFinishing }
        assertEquals("fr", stored()[2])
    }

    @Test
    fun cancelDuringTheDownloadStoresNothing() {
        // A pack is present, so only the Cancel click can keep anything from being stored.
        server.languages["fr-FR"] = "{}"
        val screen = languageScreen()
        click(screen, "Download")
        click(screen, "Cancel")
        // Waits until the server has seen three requests, then allows 200 ms and one more looper
        // pass for a late response to land. Only then does it check that nothing was stored and no
        // activity started.
        idle { server.server.requestCount == 3 }
        Thread.sleep(200)
        idle()
        assertEquals(listOf(null, null, null), stored())
        assertNull(nextStarted())
    }
}
