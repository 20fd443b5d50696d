/*
 * Downloads a language pack named by the intent extras code, name and title. Three ComposeViews
 * show its content, and cvMain's content is replaced when a download starts or is retried.
 * download() fetches the pack through safeApiCall on the lifecycle scope. On success the body and
 * a done callback go to a second ValuesCallback; on failure done is invoked with false. The done
 * callback is built over finished and progress, the Compose state DownloadContent reads. proceed()
 * opens HomeActivity and closes this screen.
 */
package app.galmedex.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.room.BoundCallback
import androidx.room.support.ValuesCallback
import app.galmedex.android.MainApplication
import app.galmedex.android.network.Resource
import app.galmedex.android.network.safeApiCall
import kotlinx.coroutines.launch
import ui.ComposeLambda
import ui.EmptyActivityAction
import ui.EmptyActivityComposable

class EmptyActivity : ComponentActivity() {
    /**
     * Compose state read by MainContent's TextField, so each write redraws the field.
     */
    var currentText by mutableStateOf("")
    @JvmField
    var actionHandled = false
    val finished = mutableStateOf(false)
    val progress = mutableStateOf(0f)
    lateinit var cvMain: ComposeView
    var languageCode = ""
    var languageName = ""
    var languageTitle = ""
    /**
     * Becomes true once finish() has been called or the activity is otherwise closing.
     */
    val isCancelled get() = isFinishing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes "", so the title text and the request path are empty rather than
        // null.
        languageCode = intent.getStringExtra("code").orEmpty()
        languageName = intent.getStringExtra("name").orEmpty()
        languageTitle = intent.getStringExtra("title").orEmpty()
        currentText = languageName
        cvMain = ComposeView(this).apply { show(939814414, ComposeLambda(this@EmptyActivity, 1)) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(cvMain)
            addView(ComposeView(context).apply { show(653130556, ComposeLambda(this@EmptyActivity, 2)) })
            addView(ComposeView(context).apply { show(553203006, ComposeLambda(this@EmptyActivity, 4)) })
        })
    }

    /**
     * Wraps the lambda as a tracked composable under the given group key and sets it as this
     * view's content, replacing whatever the view showed.
     */
    private fun ComposeView.show(key: Int, content: Function2<*, *, *>) = setContent(composableLambdaInstance(key, true, content) as @Composable () -> Unit)

    @Composable
    fun MainContent() {
        Column {
            Text("Language pack: $languageTitle")
            TextField(currentText, BoundCallback(this@EmptyActivity, 9) as (String) -> Unit)
            // Each press calls startDownload, which launches another download.
            Button(::startDownload) { Text("Download") }
        }
    }

    @Composable
    fun SecondaryContent() {
        Text(languageName)
    }

    @Composable
    fun OverlayContent() {
        Row {
            Button(EmptyActivityAction(this@EmptyActivity, 1) as () -> Unit) { Text("Cancel") }
            Button(EmptyActivityAction(this@EmptyActivity, 2) as () -> Unit) { Text("Skip") }
            Button(EmptyActivityAction(this@EmptyActivity, 3) as () -> Unit) { Text("Retry") }
        }
    }

    @Composable
    fun DownloadContent() {
        Column {
            Text(if (finished.value) "Downloaded $languageTitle" else "Downloading $languageTitle")
            LinearProgressIndicator(progress.value)
            // Continue appears only after finished turns true.
            if (finished.value) Button(EmptyActivityAction(this@EmptyActivity, 0) as () -> Unit) { Text("Continue") }
        }
    }

    fun startDownload() {
        // retry() uses the same key with a different lambda, so either call replaces cvMain's
        // content in the same slot before downloading.
        cvMain.show(-771828632, ComposeLambda(this, 0))
        download()
    }

    fun retry() {
        cvMain.show(-771828632, EmptyActivityComposable(this, 0, 0))
        download()
    }

    /**
     * Runs on lifecycleScope, so the request is cancelled when the activity is destroyed.
     */
    private fun download() = lifecycleScope.launch {
        val done = ValuesCallback(finished, this@EmptyActivity, progress, 2)
        // string() reads the whole body inside safeApiCall, so read errors also become a Failure.
        // Any non-Success result reaches done with false.
        when (val pack = safeApiCall { (application as MainApplication).api().language(languageCode).string() }) {
            is Resource.Success -> ValuesCallback(pack.value, this@EmptyActivity, done, 3).invoke(Unit)
            else -> done.invoke(false)
        }
    }

    /**
     * finish() after startActivity removes this screen from the back stack, so Back from
     * HomeActivity does not return here.
     */
    fun proceed() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
