/*
 * Runs one of several no-argument callbacks chosen by kind, each casting the single captured owner
 * to the type that callback needs. The Room-related kinds acquire a shared statement, open the
 * writable database or invalidate a paging source. The other kinds drive screen actions: leaving
 * multisite mode, refreshing the app list, requesting file-picker permissions, logging out,
 * refreshing fonts or building a paging source. A wrong owner type makes the cast throw a
 * ClassCastException, except in kind 2, which uses as? and returns null. Kinds outside 0 through
 * 11 all fall to the paging-source branch.
 */
package androidx.room

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import androidx.paging.PagingSource
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.galmedex.android.MainActivity
import app.galmedex.android.databinding.FragmentPagesDetailBinding
import app.galmedex.android.ui.activities.AuthActivity
import app.galmedex.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.utils.CommonUtils
import common.AppState
import app.paging.AdminPagingViewModel
import source.MyAppsPagingSource
import startup.AccountFragment
import startup.FilePickerFragment
import startup.MyAppsFragment
import startup.PageDetailFragment

/**
 * Shared Function0 body for no-argument callbacks that capture one object [owner]; [kind] selects
 * which callback runs.
 */
class BoundAction(@JvmField val owner: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return (owner as SharedSQLiteStatement).acquire()
            1 -> return null
            // If owner is not a PagingSource, both the cast and the call are skipped and null is
            // returned instead of Unit.
            2 -> return (owner as? PagingSource<*, *>)?.invalidate()
            // Reading writableDatabase opens or creates the database on first access, so this kind
            // can do disk work and can throw if opening fails.
            3 -> return (owner as SupportSQLiteOpenHelper).writableDatabase
            4 -> return owner
            // Leaves multisite mode in this order: long-press haptic feedback on the all-apps
            // view, removal of both multisite keys from the preferences file, reset of the global
            // flag, then the auth screen is opened.
            5 -> { val activity = owner as MainActivity
                            val allApps = activity.allAps
                            allApps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so both removals are already visible to
                                // later reads of this file in the same process.
                                val preferences = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                val editor = preferences.edit()
                                editor.remove("multisite")
                                editor.apply()

                                val preferences1 = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                val editor1 = preferences1.edit()
                                editor1.remove("multisite_selected")
                                editor1.apply()
                                // Redirect To Auth
                                AppState.isMultisite = false
                                val intent = Intent(activity, AuthActivity::class.java)
                                val bundle = Bundle()
                                bundle.putBoolean("FromStartUp", false)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            return Unit
                             }
            // Kinds 6 and 7 return a new iterator over the captured array or list on each call, so
            // every invoke starts iteration from the first element.
            6 -> { var array = (owner as Array<*>)
                return array.iterator() }
            7 -> return (owner as List<*>).iterator()
            // Only a current MyAppsFragment is refreshed; any other fragment, or none, makes this
            // kind do nothing.
            8 -> { val currentFragment = (owner as AuthActivity).currentFragment
                            if (currentFragment != null && currentFragment is MyAppsFragment) {
                                currentFragment.amsApp.onRefreshApps()
                            }
                            return Unit }
            // The image permission depends on the API level: READ_MEDIA_IMAGES from Android 13
            // (TIRAMISU) on, READ_EXTERNAL_STORAGE before it. CAMERA is checked in both cases, and
            // only permissions for which shouldRequestPermission is true are added.
            9 -> { CommonUtils.showLogsError("[FilePicker] Permission request callback invoked")
                            val permissions = ArrayList<String>()

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if ((owner as FilePickerFragment).shouldRequestPermission("android.permission.READ_MEDIA_IMAGES")) {
                                    permissions.add("android.permission.READ_MEDIA_IMAGES")
                                }
                            } else {
                                if ((owner as FilePickerFragment).shouldRequestPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                                    permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                                }
                            }

                            // owner is already smart-cast to FilePickerFragment by the casts in
                            // both branches above.
                            if (owner.shouldRequestPermission("android.permission.CAMERA")) {
                                permissions.add("android.permission.CAMERA")
                            }

                            if (permissions.isNotEmpty()) {
                                CommonUtils.showLogsError("[FilePicker] Requesting permissions: $permissions")
                                // The platform delivers the user's answer to the fragment's
                                // permission-result callback with request code 1001, so a handler
                                // there has to match that code. For example, on API 34 with
                                // neither permission needing no request skipped, this asks for
                                // [READ_MEDIA_IMAGES, CAMERA].
                                owner.requestPermissions(permissions.toTypedArray(), 1001)
                            } else {
                                CommonUtils.showLogsError("[FilePicker] No permissions to request")
                            }
                            return Unit }
            // The cast throws unless the fragment is hosted by HomeActivity; prepareLogout runs on
            // the activity before the fragment's own logout.
            10 -> { val activity = (owner as AccountFragment).requireActivity() as HomeActivity
                        activity.prepareLogout()
                        owner.logout(owner)
                        return Unit
                         }
            11 -> { AppState.log("[DynamicFontManager] \ud83d\udd14 Font update received in PageDetailFragment")
                            ((owner as PageDetailFragment).getBinding() as FragmentPagesDetailBinding).custPagesView.refreshFonts()
                            return Unit
                             }
            else -> { val pager = owner as AdminPagingViewModel
                // A new paging source is built from the view model's API, query and fragment on
                // every call; the !! throws if the view model's fragment is null.
                return MyAppsPagingSource(pager.adminApi, pager.query, pager.fragment!!) }
        }
    }
}
