/*
 * Checks that LoginService, which AuthActivity starts, subscribes to the "login" channel on
 * ContentServer's socket and logs only that channel's events under the tag onEvent.
 */
package app.galmedex.android

import app.galmedex.android.services.LoginService
import app.galmedex.android.ui.activities.AuthActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import prefs.PrefsHelper

class LoginServiceTest : AppTestBase() {
    @Test
    fun logsTheLoginEventsOfItsChannel() {
        PrefsHelper.saveString(Gson().toJson(server.settings()), "settings", app)
        start(AuthActivity::class.java)
        // Builds the service from the intent AuthActivity started and runs onStartCommand with
        // flags 0 and startId 1.
        val service = Robolectric.buildService(LoginService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        idle { "login" in server.channels }
        server.sendEvent("other", "login", mapOf("token" to "zzz"))
        server.sendEvent("login", "login", mapOf("token" to "abc"))
        idle { ShadowLog.getLogsForTag("onEvent").isNotEmpty() }
        // The extra 200 ms gives any second log line time to arrive before the count of one is
        // checked.
        Thread.sleep(200)
        val logged = ShadowLog.getLogsForTag("onEvent").map { it.msg }
        assertEquals(1, logged.size)
        assertEquals(true, logged[0].contains("abc") && logged[0].contains("login"))
        service.onDestroy()
    }
}
