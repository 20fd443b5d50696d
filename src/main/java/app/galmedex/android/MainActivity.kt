/*
 * Builds a two-row screen in code. The top label shows the stored "multisite_selected" preference,
 * and the "All apps" label below it invokes BoundAction with this activity and code 5 on a long
 * press.
 */
package app.galmedex.android

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.room.BoundAction
import prefs.PrefsHelper

class MainActivity : ComponentActivity() {
    lateinit var allAps: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allAps = TextView(this).apply {
            text = "All apps"
            // Returning true consumes the long press, so no ordinary click follows it.
            setOnLongClickListener { BoundAction(this@MainActivity, 5).invoke(); true }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = PrefsHelper.getString("multisite_selected", context) })
            addView(allAps)
        })
    }
}
