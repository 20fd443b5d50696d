/*
 * Screens that show pages and post categories. RetryingFragment runs a given API request through
 * safeApiCall when its view is created or reload is called, and passes the outcome to
 * BoundCallback with its case. The page list and category screens build on it. The detail screen
 * shows one page and follows font changes through AppState, and PagesFragment renders the page
 * list from the activity-shared PostTagsViewModel.
 */
package startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.room.BoundAction
import androidx.room.BoundCallback
import app.galmedex.android.databinding.FragmentPageListComposeBinding
import app.galmedex.android.databinding.FragmentPagesDetailBinding
import app.galmedex.android.databinding.FragmentPostCategoryComposeBinding
import app.galmedex.android.network.API
import app.galmedex.android.network.response.Categories
import app.galmedex.android.network.response.GetAllPagesResponseList
import app.galmedex.android.network.response.GetAllPagesResponseListItem
import app.galmedex.android.network.safeApiCall
import app.paging.PostTagsViewModel
import base.NetworkAwareFragment
import com.google.gson.Gson
import common.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class RetryingFragment(private val case: Int, private val request: suspend (API) -> Any?) : NetworkAwareFragment() {
    var autoRetry = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reload()
    }

    override fun reload() {
        // viewLifecycleOwner throws when there is no view, so reload may only be called between
        // onViewCreated and onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch { BoundCallback(this@RetryingFragment, case).invoke(safeApiCall { request(app.api()) }) }
    }

    fun onRefreshButtonClick() {
        // autoRetry is set to false before the request starts, so it is already false when the
        // result reaches BoundCallback.
        autoRetry = false
        reload()
    }
}

class PageListComposeFragment : RetryingFragment(16, { it.pages() }) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPageListComposeBinding.inflate(inflater, container, false).also { binding = it }.root

    fun showPages(json: String) {
        val pages = Gson().fromJson(json, GetAllPagesResponseList::class.java)
        (binding as FragmentPageListComposeBinding).custAllPagesView.setItems(pages.map { it.title }) { open(PageDetailFragment.of(pages[it])) }
    }
}

class PageDetailFragment : NetworkAwareFragment() {
    /**
     * Created once per fragment, so the object added in onCreateView is the same one removed in
     * onDestroyView.
     */
    private val fontListener = BoundAction(this, 11)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentPagesDetailBinding.inflate(inflater, container, false).also { binding = it }
        b.custPagesView.title.text = requireArguments().getString("title")
        b.custPagesView.content.text = requireArguments().getString("content")
        b.custPagesView.refreshFonts()
        AppState.fontListeners.add(fontListener)
        return b.root
    }

    override fun onDestroyView() {
        AppState.fontListeners.remove(fontListener)
        super.onDestroyView()
    }

    companion object {
        /**
         * The detail screen reads its title and content from these arguments; requireArguments
         * throws if the fragment was created some other way.
         */
        fun of(page: GetAllPagesResponseListItem) = PageDetailFragment().apply { arguments = Bundle().apply { putString("title", page.title); putString("content", page.content) } }
    }
}

class PagesFragment : NetworkAwareFragment() {
    private val model: PostTagsViewModel by activityViewModels()

    override fun getViewModel() = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = column()
        // Each emission replaces the whole list with one title line per page.
        model.pages.observe(viewLifecycleOwner) { pages ->
            list.removeAllViews()
            pages.forEach { list.addView(TextView(requireContext()).apply { text = it.title }) }
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { runCatching { showPages(app.api().pages()) } }
    }

    fun showPages(pages: GetAllPagesResponseList) {
        // LoadPagesCoroutine is passed as the launched block through an unchecked cast.
        viewLifecycleOwner.lifecycleScope.launch(block = LoadPagesCoroutine(this, pages, null) as Any as suspend CoroutineScope.() -> Unit)
    }
}

class PostCategoryComposeFragment : RetryingFragment(17, { it.categories() }) {
    var categoryMap = HashMap<Int, Categories>()
    var categoryList = ArrayList<Categories>()
    var parentCategories = ArrayList<Categories>()
    var levelMap = HashMap<Int, HashMap<Int, Categories>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPostCategoryComposeBinding.inflate(inflater, container, false).also { binding = it }.root

    // Also files the category under its level; the id must be non-null, or this throws.
    fun addCategory(category: Categories, level: Int) {
        categoryList.add(category)
        levelMap.getOrPut(level) { HashMap() }[category.id!!] = category
    }

    // For each category whose parent is in categoryMap, this attaches it as a child, counts its
    // ancestors and moves it from level 0 to that level. For example, if C's parent is B, B's
    // parent is A and A's parent is not in the map, level starts at 1 for B, rises to 2 on finding
    // A, and C is stored at level 2.
    fun buildHierarchy() {
        for (category in categoryList) {
            var parent = categoryMap[category.parent] ?: continue
            parent.children.add(category)
            var level = 1
            while (true) parent = categoryMap[parent.parent]?.also { level++ } ?: break
            levelMap[0]?.remove(category.id)
            levelMap.getOrPut(level) { HashMap() }[category.id!!] = category
        }
    }

    fun showCategories(parents: List<Categories>) {
        val lines = ArrayList<String>()
        fun add(category: Categories, depth: Int) {
            // Depth-first, with two more spaces of indent per level and children sorted by name:
            // News with children World and Local gives News, "  Local", "  World".
            lines.add("  ".repeat(depth) + category.name)
            category.children.sortedBy { it.name }.forEach { add(it, depth + 1) }
        }
        parents.forEach { add(it, 0) }
        (binding as FragmentPostCategoryComposeBinding).custAllPagesView.setItems(lines) {}
    }
}
