package app.galmedex.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.galmedex.android.ui.activities.HomeActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import stubs.ContentServer

/** Runs the app under Robolectric against the server stand-in, and reads and clicks what a person sees. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: ContentServer
    val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun startServer() {
        server = ContentServer().start()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds (background work such as HTTP calls included). */
    fun idle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun home(): HomeActivity {
        PrefsHelper.saveString(Gson().toJson(server.settings()), "settings", app)
        return start(HomeActivity::class.java)
    }

    fun texts(view: View): List<String> = when {
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text } +
            node.children.flatMap { texts(it) }

    fun click(view: View, label: String): Boolean = when {
        view is ViewRootForTest -> click(view.semanticsOwner.unmergedRootSemanticsNode, label)
        !view.isShown -> false
        view is TextView && view.text.toString() == label -> view.performClick().let { true }
        view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), label) }
        else -> false
    }

    fun click(activity: Activity, label: String) = check(click(activity.window.decorView, label)) { "no $label in ${texts(activity)}" }

    private fun click(node: SemanticsNode, label: String): Boolean {
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action
        if (action != null && label in texts(node)) return action().let { true }
        return node.children.any { click(it, label) }
    }
}
