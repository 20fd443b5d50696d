/*
 * Singleton that writes debug messages to logcat under a fixed tag.
 */
package logging

import android.util.Log

object AppLogger {
    const val TAG = "AppLogger"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
