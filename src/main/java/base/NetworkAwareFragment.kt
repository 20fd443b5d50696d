/*
 * Base class for the app's screens. It watches the default network and forwards each connect or
 * disconnect to BoundCallback on the main thread. It also gives subclasses helpers for the stored
 * token and profile, navigation, simple view building, alerts and logout. The network callback is
 * registered when the view is created and unregistered when it is destroyed, so subclasses that
 * override either method must call super. Subclasses put their view binding in binding.
 */
package base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.room.BoundCallback
import app.galmedex.android.MainApplication
import app.galmedex.android.network.APIData
import app.galmedex.android.network.models.userProfile.ProfileData
import app.galmedex.android.ui.activities.AuthActivity
import com.google.gson.Gson
import paging.SharedViewModel
import prefs.PrefsHelper

abstract class NetworkAwareFragment : Fragment() {
    @JvmField
    protected var binding: Any? = null
    /**
     * Scoped to the host activity, so every fragment in that activity gets the same instance; read
     * it through value.
     */
    val sharedViewModel: Lazy<SharedViewModel> = activityViewModels()
    var reloadOnReconnect = true
    val app get() = requireActivity().application as MainApplication
    /**
     * A getter, not a cached value: each access calls requireContext, which throws once the
     * fragment is detached.
     */
    private val connectivity get() = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val monitor = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onStatus(true)
        override fun onLost(network: Network) = onStatus(false)
    }

    fun getBinding(): Any? = binding

    open fun getViewModel(): Any? = null

    open fun reload() {}

    private fun onStatus(online: Boolean) {
        // Network callbacks can arrive off the UI thread, so the status is posted to the main
        // looper before BoundCallback runs with case 5.
        Handler(Looper.getMainLooper()).post { BoundCallback(this, 5).invoke(online) }
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering the same callback twice throws, so this must stay paired with the unregister
        // in onDestroyView.
        connectivity.registerDefaultNetworkCallback(monitor)
    }

    override fun onDestroyView() {
        connectivity.unregisterNetworkCallback(monitor)
        super.onDestroyView()
    }

    fun token(): String = APIData.getInstance().getToken(requireContext())

    /**
     * Gson yields null for a null stored string, so a missing profile becomes an empty
     * ProfileData.
     */
    fun profile(): ProfileData = Gson().fromJson(APIData.getInstance().getUserProfileData(requireContext()), ProfileData::class.java) ?: ProfileData()

    fun open(fragment: Fragment) {
        parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
    }

    fun button(text: String, onClick: () -> Unit) = Button(requireContext()).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    fun column(vararg views: View) = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        views.forEach { addView(it) }
    }

    fun showAlert(title: String?, message: String, button: String?, finish: Boolean) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(button ?: "OK") { _, _ -> if (finish) parentFragmentManager.popBackStack() }.show()
    }

    fun logout(fragment: Fragment) {
        val activity = fragment.requireActivity()
        PrefsHelper.prefs(activity).edit().remove("token").remove("user_profile").apply()
        activity.startActivity(Intent(activity, AuthActivity::class.java).putExtra("FromStartUp", false))
        activity.finish()
    }
}
