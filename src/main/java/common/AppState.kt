/*
 * Process-wide mutable state shared by screens, plus a debug logging helper.
 */
package common

import android.util.Log

object AppState {
    var homeSelection: String = ""
    var isMultisite: Boolean = false
    val fontListeners = ArrayList<() -> Any?>()

    fun log(message: String) {
        Log.d("AppState", message)
    }
}
