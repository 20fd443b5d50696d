/*
 * Smaller screens: a post search, a checklist of stored entries with bulk removal, an image picker
 * gated on media and camera permissions, and a base screen that fetches one message of a given
 * kind. Several user actions are handed to BoundCallback, BoundAction or ValuesCallback with a
 * numeric case and are not handled here.
 */
package startup

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.room.BoundAction
import androidx.room.BoundCallback
import androidx.room.support.ValuesCallback
import app.galmedex.android.ui.activities.GalleryActivity
import base.NetworkAwareFragment
import kotlinx.coroutines.launch

class SearchFragment : NetworkAwareFragment() {
    var searchQuery = ""
    private lateinit var results: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val query = EditText(requireContext()).apply { hint = "Search" }
        results = column()
        // The typed text goes to BoundCallback with case 18; search itself reads searchQuery, not
        // the field.
        return column(query, button("Search") { BoundCallback(this, 18).invoke(query.text.toString()) }, results)
    }

    fun search() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed request shows its exception message as the only line, and an empty result
            // shows a single "Nothing found" line, so results is never empty after a search.
            val titles = runCatching { app.api().posts(searchQuery).map { it.title } }.getOrElse { listOf(it.message.orEmpty()) }
            results.removeAllViews()
            (titles.ifEmpty { listOf("Nothing found for \"$searchQuery\"") }).forEach { results.addView(TextView(requireContext()).apply { text = it }) }
        }
    }
}

class EntriesFragment : NetworkAwareFragment() {
    private lateinit var list: LinearLayout
    private val selected = ArrayList<String>()
    private var entries = HashMap<String, Any?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = column()
        return column(list, button("Remove selected") { confirmRemoval() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { showEntries(app.database.commonDao.entries()) }
    }

    fun showEntries(map: HashMap<String, Any?>) {
        entries = map
        // The old checkboxes are discarded, so the selection is cleared to match; it holds map
        // keys, not the values shown.
        selected.clear()
        list.removeAllViews()
        for ((key, value) in map) list.addView(CheckBox(requireContext()).apply {
            text = "$value"
            setOnCheckedChangeListener { _, checked -> if (checked) selected.add(key) else selected.remove(key) }
        })
    }

    private fun confirmRemoval() {
        // Snapshots the selected keys, so ticking boxes while the dialog is open does not change
        // what ValuesCallback (case 4) receives. It gets true for Remove and false for Cancel.
        val removal = ValuesCallback(ArrayList(selected), this, entries, 4)
        android.app.AlertDialog.Builder(requireContext()).setMessage("Remove ${selected.size} entries?")
            .setPositiveButton("Remove") { _, _ -> removal.invoke(true) }
            .setNegativeButton("Cancel") { _, _ -> removal.invoke(false) }.show()
    }
}

class FilePickerFragment : NetworkAwareFragment() {
    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is created. An empty result, such as a cancelled pick, starts nothing.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) startActivity(Intent(requireContext(), GalleryActivity::class.java).putStringArrayListExtra("images", ArrayList(uris.map { it.toString() })))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        column(button("Pick images") { pick() })

    fun pick() {
        BoundAction(this, 9).invoke()
        val images = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        // The picker opens directly only when the image and camera permissions are both already
        // granted; otherwise nothing is launched here.
        if (listOf(images, Manifest.permission.CAMERA).none(::shouldRequestPermission)) picker.launch("image/*")
    }

    fun shouldRequestPermission(permission: String) = ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // After request code 1001 the picker opens only if every requested permission was granted.
        if (requestCode == 1001 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) picker.launch("image/*")
    }
}

/**
 * kind chooses which message is fetched, and case is passed to BoundCallback with each message;
 * the subclasses below differ only in these two values.
 */
open class ToastFragment(private val kind: String, private val case: Int) : NetworkAwareFragment() {
    val message = MutableLiveData<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = column()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message.observe(viewLifecycleOwner) { BoundCallback(this, case).invoke(it) }
        // A failed request or a missing message key leaves message unset, so the observer does not
        // fire. message belongs to the fragment, so a recreated view receives the last value
        // again.
        viewLifecycleOwner.lifecycleScope.launch { runCatching { app.api().message(kind)["message"] }.getOrNull()?.let { message.value = it } }
    }
}

class MessageToastFragment : ToastFragment("message", 12)

class InfoToastFragment : ToastFragment("info", 13)

class NoticeToastFragment : ToastFragment("notice", 14)
