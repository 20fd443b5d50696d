/*
 * Reads and writes strings in one private SharedPreferences file; writes use apply, so they are
 * saved asynchronously.
 */
package prefs

import android.content.Context

object PrefsHelper {
    fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun saveString(value: String?, key: String, context: Context) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun getString(key: String, context: Context): String? = prefs(context).getString(key, null)
}
