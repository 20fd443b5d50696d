/*
 * Shared Robolectric base for the app tests. Before each test it starts ContentServer, which
 * points APIData at its URL, and resets the cached AndroidViewModelFactory; after each test it
 * stops the server. The helpers find things by what they show: views walks the view tree but stops
 * at Compose roots, and nodes walks the semantics tree under such a root. texts, type and click
 * build on those two walks to read text, fill an EditText by hint, or click a view or Compose node
 * by label. idle pumps the main looper until a condition holds, which is how the tests wait for
 * network results.
 */
package app.galmedex.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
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

@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * JUnit 4 makes a new instance for each test, so every test gets a fresh server with its data
     * reset.
     */
    val server = ContentServer()
    val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun startServer() {
        server.start()
        // A process has one Application; Robolectric makes one a test, and this factory keeps the first.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Each round runs all due main-looper tasks and returns once done() is true. Otherwise it
     * sleeps 10 ms so work on other threads can finish, and throws "timed out" after 10 000 ms.
     * With the default done it runs the looper once and returns.
     */
    fun idle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible before
     * returning it.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Pops the next intent started through the application. Each call returns a different one, or
     * null once the queue is empty.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun home(): HomeActivity {
        // Saves ContentServer's current settings as JSON under "settings" before starting
        // HomeActivity. Any change a test makes to server.menu must therefore come before this
        // call.
        PrefsHelper.saveString(Gson().toJson(server.settings()), "settings", app)
        return start(HomeActivity::class.java)
    }

    /**
     * Depth-first with the parent before its children. A ViewRootForTest is kept but not descended
     * into; its content is read through semantics nodes instead.
     */
    private fun views(view: View): List<View> = if (view is ViewGroup && view !is ViewRootForTest) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /**
     * Pre-order: a node comes before all of its descendants.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Text holds a list of strings and EditableText at most one value. Both are flattened into
     * plain strings, with Text first.
     */
    private fun text(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    /**
     * Hidden views are skipped, but Compose roots are always kept, and their nodes are read
     * without a visibility check. Plain views contribute only TextView text, in tree order.
     */
    fun texts(view: View): List<String> = views(view).filter { it.isShown || it is ViewRootForTest }.flatMap {
        if (it is ViewRootForTest) nodes(it.semanticsOwner.unmergedRootSemanticsNode).flatMap(::text) else listOfNotNull((it as? TextView)?.text?.toString())
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Only classic EditTexts are searched. first throws NoSuchElementException if no hint matches.
     */
    fun type(activity: Activity, hint: String, text: String) =
        views(activity.window.decorView).filterIsInstance<EditText>().first { it.hint == hint }.setText(text)

    fun click(activity: Activity, label: String) {
        for (view in views(activity.window.decorView)) {
            // The first shown TextView, Buttons included, whose text equals the label exactly.
            if (view is TextView && view.isShown && view.text.toString() == label) return view.performClick().let {}
            // Inside a Compose root, this finds the first clickable node whose own text or
            // descendants' text contains the label. Because nodes is pre-order, a clickable parent
            // is found before its children.
            if (view is ViewRootForTest) nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null && label in nodes(node).flatMap(::text)
            }?.let { return it.config[SemanticsActions.OnClick].action!!().let {} }
        }
        // Reached only when nothing matched. The message lists what is on screen.
        error("no $label in ${texts(activity)}")
    }
}
