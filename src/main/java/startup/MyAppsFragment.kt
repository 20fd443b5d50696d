/*
 * Lists the admin's apps page by page, lets the user create a new app by name, and opens a chosen
 * app in the main screen. The view model is built by a custom factory because its constructor
 * takes the admin API. Its paging flow is collected for the view's lifetime and fed into the list
 * view. The view model is given a reference back to this fragment before collection starts.
 */
package startup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.room.BoundCallback
import app.galmedex.android.MainActivity
import app.galmedex.android.network.AppItem
import app.paging.AdminPagingViewModel
import base.NetworkAwareFragment
import com.appmysite.baselibrary.views.AMSAppListView
import common.AppState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import prefs.PrefsHelper

class MyAppsFragment : NetworkAwareFragment() {
    private val viewModel: AdminPagingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = AdminPagingViewModel(app.adminApi()) as T
        }
    }
    lateinit var amsApp: AMSAppListView<AppItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        amsApp = AMSAppListView(requireContext(), AppItem::app_name, ::openApp)
        val name = EditText(requireContext()).apply { hint = "New app name" }
        val add = button("Add app") {
            // runCatching swallows failures, so only a successful create result reaches
            // BoundCallback with case 15.
            viewLifecycleOwner.lifecycleScope.launch { runCatching { BoundCallback(this@MyAppsFragment, 15).invoke(app.adminApi().createApp(name.text.toString())) } }
        }
        return column(LinearLayout(requireContext()).apply { addView(name); addView(add) }, amsApp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fragment = this
        @Suppress("UNCHECKED_CAST")
        val pages = viewModel.pagingData as Flow<PagingData<AppItem>>
        // collectLatest cancels the previous submission when a new PagingData arrives, so an
        // outdated stream stops feeding the list.
        viewLifecycleOwner.lifecycleScope.launch { pages.collectLatest { amsApp.submitData(viewLifecycleOwner.lifecycle, it) } }
    }

    fun onAppsChanged() = amsApp.onRefreshApps()

    /**
     * Stores the multisite flag and the chosen app name both in preferences and in AppState, then
     * starts MainActivity.
     */
    private fun openApp(item: AppItem) {
        PrefsHelper.prefs(requireContext()).edit()
            .putString("multisite", "1").putString("multisite_selected", item.app_name).apply()
        AppState.isMultisite = true
        startActivity(Intent(requireContext(), MainActivity::class.java))
    }
}
