/*
 * Account screens: a menu that shows the user's name and links to change the password, edit the
 * profile and log out, plus the two forms. Both forms show a progress bar, send their request
 * through safeApiCall in the fragment's lifecycle scope, and hand the result to BoundCallback with
 * their own case. The menu re-reads the stored profile whenever profileUpdated changes.
 */
package startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.room.BoundAction
import androidx.room.BoundCallback
import app.galmedex.android.databinding.FragmentChangePasswordBinding
import app.galmedex.android.databinding.FragmentEditProfileBinding
import app.galmedex.android.network.models.userProfile.ProfileData
import app.galmedex.android.network.safeApiCall
import base.NetworkAwareFragment
import kotlinx.coroutines.launch

class AccountFragment : NetworkAwareFragment() {
    private lateinit var name: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        name = TextView(requireContext())
        return column(
            name,
            button("Change password") { open(ChangePasswordFragment()) },
            button("Edit profile") { open(EditProfileFragment()) },
            button("Log out") { BoundAction(this, 10).invoke() },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // profileUpdated already holds false, so this observer fires as soon as the view is
        // created and fills in the name from the stored profile; later changes re-read the profile
        // and ignore the value itself.
        sharedViewModel.value.profileUpdated.observe(viewLifecycleOwner) { name.text = profile().run { "$first_name $last_name" } }
    }
}

class ChangePasswordFragment : NetworkAwareFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentChangePasswordBinding.inflate(inflater, container, false).also { binding = it }
        b.submit.setOnClickListener {
            b.progressBar.visibility = View.VISIBLE
            lifecycleScope.launch {
                // The field text is read when the request runs, and the outcome, success or error,
                // goes to BoundCallback with case 10.
                BoundCallback(this@ChangePasswordFragment, 10).invoke(safeApiCall { app.api().changePassword(token(), b.currentPassword.text.toString(), b.newPassword.text.toString()) })
            }
        }
        return b.root
    }
}

class EditProfileFragment : NetworkAwareFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentEditProfileBinding.inflate(inflater, container, false).also { binding = it }
        val profile = profile()
        b.firstName.setText(profile.first_name)
        b.lastName.setText(profile.last_name)
        b.save.setOnClickListener {
            b.progressBar.visibility = View.VISIBLE
            // copy keeps every other profile field as it was when the view was created and
            // replaces only the two names.
            val update = profile.copy(first_name = b.firstName.text.toString(), last_name = b.lastName.text.toString())
            lifecycleScope.launch { BoundCallback(this@EditProfileFragment, 11).invoke(safeApiCall { app.api().updateProfile(token(), update) }) }
        }
        return b.root
    }
}
