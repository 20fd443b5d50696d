/*
 * Drives the Account screen of HomeActivity against ContentServer. signIn saves token-1 and a
 * profile with PrefsHelper before the activity starts, then opens Account. Each test goes through
 * the UI with the AppTestBase helpers. changePassword fills and submits the password form. The
 * tests then check the alert text, ContentServer's stored password and profile, and what happens
 * once the token is no longer accepted.
 */
package app.galmedex.android

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.room.BoundCallback
import app.galmedex.android.network.ErrorBody
import app.galmedex.android.network.Resource
import app.galmedex.android.ui.activities.AuthActivity
import app.galmedex.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import paging.SharedViewModel
import prefs.PrefsHelper
import startup.ChangePasswordFragment

class AccountTest : AppTestBase() {
    private lateinit var home: HomeActivity

    @Before
    fun signIn() {
        // token-1 is the only entry ContentServer.tokens starts with. /password and /profile
        // compare the Authorization header against that set.
        PrefsHelper.saveString("token-1", "token", app)
        PrefsHelper.saveString("""{"first_name":"Grace","last_name":"Hopper","email":"g@example.com"}""", "user_profile", app)
        home = home()
        click(home, "Account")
        idle()
    }

    private fun alert(): AlertDialog {
        // Pumps the main looper until Robolectric has recorded a dialog, then returns the latest
        // one. idle throws after ten seconds if none appears.
        idle { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    /**
     * Text of the most recent entry in Robolectric's list of shown dialogs, read through the
     * dialog's shadow.
     */
    private fun message() = (ShadowAlertDialog.getShownDialogs().last() as AlertDialog).let { org.robolectric.Shadows.shadowOf(it).message.toString() }

    private fun changePassword(current: String) {
        // The same label is clicked twice. The first click opens the form from Account; the
        // second, after typing, submits it.
        click(home, "Change password")
        idle()
        type(home, "Current password", current)
        type(home, "New password", "new-pass")
        click(home, "Change password")
    }

    @Test
    fun changesThePassword() {
        changePassword("old-pass")
        alert()
        assertEquals("Account details changed successfully", message())
        assertEquals("new-pass", server.password)
    }

    @Test
    fun expiredSessionLogsOut() {
        // With the token set empty, /password answers 401 "Session expired" whatever token is
        // sent.
        server.tokens.clear()
        changePassword("old-pass")
        idle { home.isFinishing }
        assertEquals(AuthActivity::class.java.name, nextStarted()?.component?.className)
        // Looks up the SharedViewModel scoped to the activity and expects its sessionExpired flag
        // to be true.
        assertTrue(home.viewModelStore.let { androidx.lifecycle.ViewModelProvider(home)[SharedViewModel::class.java] }.sessionExpired.value!!)
        assertNull(PrefsHelper.getString("token", app))
    }

    @Test
    fun failureMessageFallsBackFromOwnMessageToBodyToGenericError() {
        // "wrong" differs from ContentServer's password, so /password answers 422 with "The
        // current password is wrong".
        changePassword("wrong")
        alert()
        assertEquals("The current password is wrong", message())
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<ChangePasswordFragment>().single()
        // Feeds failures straight into the fragment's callback, without the network. A Failure
        // with its own message shows that message even though an ErrorBody is present. One with an
        // empty message and no body falls back to R.string.error.
        BoundCallback(fragment, 10).invoke(Resource.Failure(500, ErrorBody("body"), "own"))
        assertEquals("own", message())
        BoundCallback(fragment, 10).invoke(Resource.Failure(500, null, ""))
        assertEquals(app.getString(R.string.error), message())
    }

    @Test
    fun editsTheProfileAndTheAccountShowsIt() {
        assertTrue("Grace Hopper" in texts(home))
        click(home, "Edit profile")
        idle()
        type(home, "First name", "Ada")
        type(home, "Last name", "Lovelace")
        click(home, "Save")
        // Saving asks for confirmation. The positive button goes on, after which the stored
        // profile, the server's profile and the Account text should all show the new name.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(PrefsHelper.getString("user_profile", app)!!.contains("Ada"))
        assertEquals("Ada", server.profile.first_name)
        assertTrue("Ada Lovelace" in texts(home))
    }

    @Test
    fun logoutForgetsTheUser() {
        // Logging out is expected to start AuthActivity and remove user_profile from the prefs.
        click(home, "Log out")
        idle()
        assertEquals(AuthActivity::class.java.name, nextStarted()?.component?.className)
        assertNull(PrefsHelper.getString("user_profile", app))
    }
}
