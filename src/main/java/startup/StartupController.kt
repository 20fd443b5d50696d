/*
 * Startup activity that shows a spinner and checks for an app update on create and on every
 * resume. It then loads the remote settings, may download a font, and moves on to the home or
 * language screen. continueStartup stores the settings when the request succeeds and hands the
 * outcome to ValuesCallback with settingsAnswered. loadFonts posts a ten-second StartupTask that
 * calls initializeApp, and initializeApp does its work at most once, however often it is called.
 */
package startup

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.room.support.ValuesCallback
import app.galmedex.android.MainApplication
import app.galmedex.android.R
import app.galmedex.android.network.API
import app.galmedex.android.network.Resource
import app.galmedex.android.network.response.settingsResponse.SettingsResponse
import app.galmedex.android.network.safeApiCall
import app.galmedex.android.ui.activities.EmptyActivity
import app.galmedex.android.ui.activities.HomeActivity
import com.google.gson.Gson
import common.AppState
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref
import prefs.PrefsHelper

class StartupController : ComponentActivity() {
    @JvmField
    val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}
    /**
     * A mutable boolean holder handed to ValuesCallback, so the holder and ValuesCallback share
     * one flag.
     */
    val settingsAnswered = Ref.BooleanRef()
    var settings: SettingsResponse? = null
    private val handler = Handler(Looper.getMainLooper())
    private var initialized = false
    private val app get() = application as MainApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        app.appUpdateManager.appUpdateInfo.addOnSuccessListener { AppUpdateCheck(app.appUpdateManager, this, 0).invoke(it) }
    }

    override fun onResume() {
        super.onResume()
        app.appUpdateManager.appUpdateInfo.addOnSuccessListener { AppUpdateCheck(app.appUpdateManager, this, 1).invoke(it) }
    }

    fun continueStartup() {
        // Only a false result changes the view here, replacing the spinner with the error text.
        val callback = StartupCallback { ok -> if (!ok) setContentView(TextView(this).apply { setText(R.string.error) }) }
        lifecycleScope.launch {
            val result = safeApiCall { app.api().settings() }
            if (result is Resource.Success) settings = result.value
            ValuesCallback(settingsAnswered, callback, this@StartupController, 5).invoke(result is Resource.Success)
        }
    }

    fun loadFonts() {
        val settings = settings ?: return
        val timeout = StartupTask(this, 0)
        // Fires after 10 seconds; kind 0 makes StartupTask call initializeApp with the stored
        // settings.
        handler.postDelayed(timeout, 10_000)
        lifecycleScope.launch {
            settings.app_data?.font_name?.let { font ->
                runCatching { File(filesDir, "fonts").apply { mkdirs() }.resolve(font).writeBytes(app.api().font(font).bytes()) }
            }
            // Iterates over a copy, so listeners that add or remove themselves during the loop
            // cannot break it.
            AppState.fontListeners.toList().forEach { it() }
            FontLoadCompletion(handler, timeout, this@StartupController, settings).invoke()
        }
    }

    fun initializeApp(settings: SettingsResponse) {
        if (initialized) return
        // Set before any work, so any later call returns at once.
        initialized = true
        PrefsHelper.saveString(Gson().toJson(settings), "settings", this)
        val data = settings.app_data
        val code = data?.language_code
        startActivity(
            if (code != null && code.split("-")[0] != PrefsHelper.getString(API.LANG, this)) {
                Intent(this, EmptyActivity::class.java).putExtra("code", code).putExtra("name", data.language_name).putExtra("title", data.language_title)
            } else Intent(this, HomeActivity::class.java)
        )
        finish()
    }
}

class StartupTask(private val controller: StartupController, private val kind: Int) : Runnable {
    override fun run() {
        // Kind 4 restarts font loading. Every other kind initializes the app if settings were
        // loaded and does nothing otherwise.
        if (kind == 4) controller.loadFonts() else controller.settings?.let(controller::initializeApp)
    }
}

fun interface StartupCallback {
    fun invoke(success: Boolean)
}

enum class StartupState { LOADING, READY, FAILED }
