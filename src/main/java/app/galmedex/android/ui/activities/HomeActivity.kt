/*
 * Main screen: a fragment container above a row of bottom-menu buttons built from the stored
 * settings JSON. Only items with status 1 appear, ordered by position. A click runs open(), which
 * passes the item name to PlainCallback(14) and shows the fragment for the item type.
 * prepareLogout clears the home selection and stops LoginService.
 */
package app.galmedex.android.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.room.PlainCallback
import app.galmedex.android.R
import app.galmedex.android.network.response.settingsResponse.BottomMenuItem
import app.galmedex.android.network.response.settingsResponse.SettingsResponse
import app.galmedex.android.services.LoginService
import com.google.gson.Gson
import common.AppState
import prefs.PrefsHelper
import startup.AccountFragment
import startup.EntriesFragment
import startup.FilePickerFragment
import startup.InfoToastFragment
import startup.MessageToastFragment
import startup.NoticeToastFragment
import startup.PageListComposeFragment
import startup.PagesFragment
import startup.PostCategoryComposeFragment
import startup.PostTagsComposeFragment
import startup.SearchFragment

class HomeActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = Gson().fromJson(PrefsHelper.getString("settings", this), SettingsResponse::class.java)
        val menu = LinearLayout(this)
        // Example: items at positions 3, 1 and 2 with statuses 1, 1 and 0 give buttons for
        // position 1, then position 3.
        for (item in settings.bottom_menu.filter { it.status == 1 }.sortedBy { it.position }) {
            menu.addView(Button(this).apply { text = item.item_title; setOnClickListener { open(item) } })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the container fill the space above the menu row.
            addView(FrameLayout(context).apply { id = R.id.container }, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(menu)
        })
    }

    fun open(item: BottomMenuItem) {
        PlainCallback(14).invoke(item.item_name)
        // An unmatched item type returns before any transaction, so the current fragment stays;
        // PlainCallback(14) has already run with the name by then.
        val fragment = when (item.item_type) {
            "pages" -> PageListComposeFragment()
            "page_list" -> PagesFragment()
            "categories" -> PostCategoryComposeFragment()
            "tags" -> PostTagsComposeFragment()
            "search" -> SearchFragment()
            "entries" -> EntriesFragment()
            "account" -> AccountFragment()
            "file_picker" -> FilePickerFragment()
            "message" -> MessageToastFragment()
            "info" -> InfoToastFragment()
            "notice" -> NoticeToastFragment()
            else -> return
        }
        // commit() is scheduled, so the new fragment attaches after open returns, not during it.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    fun prepareLogout() {
        // Runs before the service stop, so the selection is cleared even though the activity stays
        // open.
        AppState.homeSelection = ""
        stopService(Intent(this, LoginService::class.java))
    }
}
