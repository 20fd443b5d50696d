/*
 * Runs one of several single-argument callbacks chosen by kind, casting both the captured owner
 * and the argument to the types that callback expects. A few kinds serve Room and the SQLite
 * driver: binding a query, setting a locale, or running a Callable or Function0. Two kinds build
 * toString text for collections and maps. The remaining kinds react to network status, results or
 * input on app screens. The Resource handlers share one pattern: hide the progress indicator, then
 * either confirm success or, on failure, log out for code 401 or show the best available error
 * message. Every kind above 17 falls into the search branch.
 */
package androidx.room

import android.view.View
import android.widget.Toast
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import app.galmedex.android.R
import app.galmedex.android.databinding.FragmentChangePasswordBinding
import app.galmedex.android.databinding.FragmentEditProfileBinding
import app.galmedex.android.databinding.FragmentPageListComposeBinding
import app.galmedex.android.databinding.FragmentPostCategoryComposeBinding
import app.galmedex.android.network.APIData
import app.galmedex.android.network.Resource
import app.galmedex.android.network.models.userProfile.ProfileData
import app.galmedex.android.network.response.Categories
import app.galmedex.android.ui.activities.EmptyActivity
import base.NetworkAwareFragment
import com.appmysite.baselibrary.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.AppState
import java.util.Locale
import java.util.concurrent.Callable
import retrofit2.Response
import startup.ChangePasswordFragment
import startup.EditProfileFragment
import startup.InfoToastFragment
import startup.MessageToastFragment
import startup.MyAppsFragment
import startup.NoticeToastFragment
import startup.PageListComposeFragment
import startup.PostCategoryComposeFragment
import startup.SearchFragment

/**
 * Shared Function1 body for callbacks that capture one object [owner]; [kind] selects which
 * callback runs.
 */
class BoundCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Runs the captured Callable; arg is ignored.
            0 -> return (owner as Callable<*>).call()
            1 -> return Unit
            // Binds the query's stored arguments to the statement passed in as arg.
            2 -> return (owner as RoomSQLiteQuery).bindTo(arg as SQLiteStatement)
            // Here arg is the database and owner the Locale, the reverse of most kinds.
            3 -> return (arg as SupportSQLiteDatabase).setLocale(owner as Locale)
            4 -> return (owner as Function0<*>).invoke()
            5 -> {
                // A null status is ignored. A reload happens only when the device is online, the
                // fragment is still added and it has reloadOnReconnect set.
                val newStatus = arg as Boolean?
                if (newStatus != null) {
                    val isOnline = newStatus
                    val fragment = owner as NetworkAwareFragment
                    if (isOnline && fragment.isAdded() && fragment.reloadOnReconnect) {
                        CommonUtils.showLogsError("------- Network monitor")
                        fragment.reload()
                    } else {
                        if (!fragment.isAdded()) return Unit
                        // Network still offline or fragment not added, do nothing here
                    }
                }
                return Unit
            }
            // Returning a fixed label when the collection contains itself stops toString from
            // recursing without end.
            6 -> return if (arg === owner) "(this Collection)" else arg.toString()
            // Formats one entry as key=value, so key a with value 1 gives a=1. The self-reference
            // label is applied on either side so a map that contains itself can still be printed.
            7 -> { val entry = arg as Map.Entry<*, *>; val map = owner as kotlin.collections.AbstractMap<*, *>
return (if (entry.key === map) "(this Map)" else entry.key.toString()) + '=' + (if (entry.value === map) "(this Map)" else entry.value.toString()) }
            // MatchGroupCollection.get returns null for a group that took no part in the match.
            8 -> { val index = arg as Int; return (owner as MatchGroupCollection).get(index) }
            9 -> { val text = arg as String; (owner as EmptyActivity).currentText = text
                return Unit }
            10 -> { val it = arg as Resource<*>
                // The progress bar is hidden before the result is examined, so it disappears
                // whatever the outcome; a Resource that is neither Success nor Failure triggers
                // nothing else.
                val frag = owner as ChangePasswordFragment
                (frag.getBinding() as FragmentChangePasswordBinding).progressBar.setVisibility(View.GONE)
                when (it) {
                    is Resource.Success -> {
                        frag.showAlert("Your password has been reset successfully",
                            "Account details changed successfully", "Okay", true
                        )
                    }
                    is Resource.Failure -> {
                        val errorCode = it.errorCode
                        // A 401 logs the user out and sets the shared sessionExpired flag so
                        // observers of the shared view model can react.
                        if (errorCode != null && errorCode == 401) {
                            frag.logout(frag)
                            frag.sharedViewModel.value.sessionExpired.value = true
                        } else {
                            // The message falls back in order: errorMessage if non-empty, then
                            // errorBody's message if non-empty, else the generic error string. For
                            // example, an empty errorMessage with an errorBody message of "Wrong
                            // password" shows "Wrong password".
                            frag.showAlert(null, if (it.errorMessage.isNotEmpty()) it.errorMessage else if (it.errorBody?.message.isNullOrEmpty()) frag.getString(R.string.error) else it.errorBody?.message ?: "", null, false)
                        }
                    }
                }
                return Unit }
            11 -> { val value = arg as Resource<*>
                val frag = owner as EditProfileFragment
                if (value is Resource.Success) {
                    (frag.getBinding() as FragmentEditProfileBinding).progressBar.setVisibility(View.GONE)
                    // On success the value is cast to ProfileData, confirmed to the user, stored
                    // as JSON through APIData and announced by setting profileUpdated.
                    val profileData = value.value as ProfileData
                    frag.showAlert("Profile Updated", "Your profile has been successfully updated", "Okay", true)
                    APIData.getInstance().setUserProfileData(frag.requireContext(), Gson().toJson(profileData))
                    frag.sharedViewModel.value.profileUpdated.value = true
                } else if (value is Resource.Failure) {
                    (frag.getBinding() as FragmentEditProfileBinding).progressBar.setVisibility(View.GONE)
                    val errorCode = value.errorCode
                    // Follows the same 401 and message-fallback rules as the change-password
                    // handler.
                    if (errorCode != null && errorCode == 401) {
                        frag.logout(frag)
                        frag.sharedViewModel.value.sessionExpired.value = true
                    } else {
                        frag.showAlert(null, if (value.errorMessage.isNotEmpty()) value.errorMessage else if (value.errorBody?.message.isNullOrEmpty()) frag.getString(R.string.error) else value.errorBody?.message ?: "", null, false)
                    }
                } else {
                    (frag.getBinding() as FragmentEditProfileBinding).progressBar.setVisibility(View.GONE)
                }
                return Unit }
            12 -> { val it = arg as String
                // Kinds 12 to 14 show arg as a short toast in their fragment's context;
                // requireContext throws if that fragment is no longer attached.
                Toast.makeText((owner as MessageToastFragment).requireContext(), it, Toast.LENGTH_SHORT).show()
                return Unit }
            13 -> { val it = arg as String
                Toast.makeText((owner as InfoToastFragment).requireContext(), it, Toast.LENGTH_SHORT).show()
                return Unit }
            14 -> { val it = arg as String
                Toast.makeText((owner as NoticeToastFragment).requireContext(), it, Toast.LENGTH_SHORT).show()
                return Unit }
            15 -> { val response = arg as Response<*>
                // The app list is refreshed only for a 2xx response; any other status is ignored.
                if (response.isSuccessful) {
                    val fragment = owner as MyAppsFragment
                    fragment.onAppsChanged()
                }
                return Unit }
            16 -> { val it = arg as Resource<*>
                val frag = (owner as PageListComposeFragment)
                if (it is Resource.Success) {
                    // The result is serialized back to JSON for showPages; any exception there
                    // shows the timeout view instead.
                    val responseData = it.value
                    try {
                        val jsonAllTypes = Gson().toJson(responseData)
                        // Get Page List
                        frag.showPages(jsonAllTypes)
                    } catch (e: Exception) {
                        (frag.getBinding() as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                    }
                } else if (it is Resource.Failure) {
                    // A failure while the device is online shows the timeout view. When offline,
                    // autoRetry decides between retrying at once and showing the timeout view.
                    if (CommonUtils.checkForInternet(frag.requireContext())) {
                        (frag.getBinding() as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                    } else {
                        if (frag.autoRetry) {
                            frag.onRefreshButtonClick()
                        } else {
                            (frag.getBinding() as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                        }
                    }
                } else {
                    (frag.getBinding() as FragmentPageListComposeBinding).custAllPagesView.showTimeOut()
                }
                // Stop Progress
                (frag.getBinding() as FragmentPageListComposeBinding).custAllPagesView.hideProgressBar()
                return Unit }
            17 -> { val it = arg as Resource<*>
                val frag = (owner as PostCategoryComposeFragment)
                if (it is Resource.Success) {
                    val responseData = it.value
                    // The response is round-tripped through JSON so Gson can rebuild it as a typed
                    // List<Categories>; the TypeToken keeps the element type that erasure would
                    // otherwise drop.
                    val jsonAllTypes = Gson().toJson(responseData)
                    try {
                        val listData: List<Categories> = Gson().fromJson<List<Categories>>(
                            jsonAllTypes, object :
                                TypeToken<List<Categories>>() {}.type
                        )
                        AppState.log("${listData.size}" + "e")
                        // All four category collections are replaced here, so each result rebuilds
                        // them from scratch instead of adding to the previous ones.
                        frag.categoryMap = HashMap()
                        frag.categoryList = ArrayList()
                        frag.parentCategories = ArrayList()
                        frag.levelMap = HashMap()
                        for (catIndex in listData.indices) {
                            val catElement = listData[catIndex]
                            // A category without an id throws here, and the catch below shows
                            // the no-timeout view instead of the list.
                            frag.categoryMap.put(catElement.id!!, catElement)
                            // Each category is added at level 0 first; buildHierarchy runs only
                            // after every category has been indexed by id.
                            frag.addCategory(catElement, 0)
                        }
                        frag.buildHierarchy()
                        // Level 0 of levelMap holds the top-level categories. If that level is
                        // missing, parentCategories stays empty and an empty list is shown.
                        val parentHashMapEntry = frag.levelMap.get(0)
                        if (parentHashMapEntry != null) {
                            for (parEntry in parentHashMapEntry) {
                                (frag.parentCategories).add(parEntry.value)
                            }
                        }
                        // Parents are sorted by name, with null names first under compareBy; lists
                        // of zero or one entry skip the sort.
                        if ((frag.parentCategories).size > 1) {
                            (frag.parentCategories).sortWith(compareBy { it.name })
                        }
                        frag.showCategories((frag.parentCategories))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        (frag.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.showNoTimeOut()
                    }
                } else if (it is Resource.Failure) {
                    // Failure handling mirrors the page list, but uses the no-timeout view.
                    if (CommonUtils.checkForInternet(frag.requireContext())) {
                        (frag.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.showNoTimeOut()
                    } else {
                        if (frag.autoRetry) {
                            frag.onRefreshButtonClick()
                        } else {
                            (frag.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.showNoTimeOut()
                        }
                    }
                } else {
                    frag.requireActivity()
                    AppState.log("Error - " + "Please try again later!")
                    (frag.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.showNoTimeOut()
                }
                // Stop Progress
                (frag.getBinding() as FragmentPostCategoryComposeBinding).custAllPagesView.hideProgressBar()
                return Unit }
            else -> { val searchQuery = arg as String
                // Every kind above 17 stores arg as the search query before calling search, so
                // search sees the new value.
                CommonUtils.showLogs("Inside on search click")
                (owner as SearchFragment).searchQuery = searchQuery
                owner.search()
                return Unit }
        }
    }
}
