/*
 * Screen with a Refresh button above a fragment container. On a fresh start it places
 * MyAppsFragment in the container, and it starts LoginService.
 */
package app.galmedex.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.room.BoundAction
import app.galmedex.android.R
import app.galmedex.android.services.LoginService
import startup.MyAppsFragment

class AuthActivity : FragmentActivity() {
    /**
     * Returns whichever fragment sits in the container now, or null before the first commit.
     */
    val currentFragment: Fragment? get() = supportFragmentManager.findFragmentById(R.id.container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply { text = "Refresh"; setOnClickListener { BoundAction(this@AuthActivity, 8).invoke() } })
            addView(FrameLayout(context).apply { id = R.id.container })
        })
        // Runs only on a fresh start. After recreation the fragment manager restores the previous
        // fragment, and replacing it would discard that state. commitNow attaches the fragment
        // before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, MyAppsFragment()).commitNow()
        startService(Intent(this, LoginService::class.java))
    }
}
