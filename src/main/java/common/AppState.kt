package common

import android.util.Log

/** App-wide state shared by the screens. */
object AppState {
    var homeSelection: String = ""
    var isMultisite: Boolean = false
    /** Called when the startup's font loading ends (e.g. PageDetailFragment's refresh). */
    val fontListeners = ArrayList<() -> Any?>()

    fun log(message: String) {
        Log.d("AppState", message)
    }
}
