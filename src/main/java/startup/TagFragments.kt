/*
 * Post tag screens that share the activity's PostTagsViewModel. The first is a list rendered in
 * Compose, with a tag-click filter and a link to a filter chooser. The second is that chooser,
 * which offers tag, category and attribute filters built from stored posts and loaded attributes.
 */
package startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.room.RoomRawQuery
import app.galmedex.android.databinding.FragmentPostTagsComposeBinding
import app.paging.AttributeValuesHolder
import app.paging.PostTagsViewModel
import base.NetworkAwareFragment
import kotlinx.coroutines.launch
import ui.ComposeLambda

class PostTagsComposeFragment : NetworkAwareFragment() {
    private val model: PostTagsViewModel by activityViewModels()
    @JvmField
    val tagClickListener: (String) -> Unit = { tag ->
        model.selectedFilters = arrayListOf("tag:$tag")
        model.refresh()
    }

    override fun getViewModel() = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentPostTagsComposeBinding.inflate(inflater, container, false).also { binding = it }
        b.filter.setOnClickListener { open(TagFilterFragment()) }
        b.composeView.setContent(composableLambdaInstance(844473200, true, ComposeLambda(this, 5)) as @Composable () -> Unit)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshTrigger starts with no value, so refresh runs only after some screen sets it.
        sharedViewModel.value.refreshTrigger.observe(viewLifecycleOwner) { model.refresh() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, so posts are loaded once even when the view is
        // recreated.
        model.loadPosts()
    }
}

class TagFilterFragment : NetworkAwareFragment() {
    private val model: PostTagsViewModel by activityViewModels()
    private val attributes: AttributeValuesHolder by viewModels()
    private val selected = ArrayList<String>()

    override fun getViewModel() = model

    fun getSharedState() = sharedViewModel.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Starts from the filters already applied, so those options appear ticked.
        selected.addAll(model.selectedFilters.map { it.toString() })
        val options = column()
        fun option(filter: String) = options.addView(CheckBox(requireContext()).apply {
            text = filter
            isChecked = filter in selected
            setOnCheckedChangeListener { _, checked -> if (checked) selected.add(filter) else selected.remove(filter) }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            val posts = app.database.commonDao.posts(RoomRawQuery("SELECT * FROM posts"))
            posts.flatMap { it.tagNames }.distinct().forEach { option("tag:$it") }
            // Categories are stored comma-separated with blanks dropped, so "news,,sports" yields
            // category:news and category:sports.
            posts.flatMap { it.categories.orEmpty().split(",") }.filter { it.isNotBlank() }.distinct().forEach { option("category:$it") }
        }
        // Each value in the loaded attribute map becomes an attribute: option.
        attributes.attributeValues.observe(viewLifecycleOwner) { values -> values.values.forEach { option("attribute:$it") } }
        attributes.load()
        return column(options, button("Apply") {
            // Passes a copy of the ticked filters with case 0; the lambda closes this screen when
            // it receives true.
            FilterApplyCallback({ applied: Boolean -> if (applied) parentFragmentManager.popBackStack() }, this, ArrayList(selected), 0).invoke(true)
        })
    }
}
