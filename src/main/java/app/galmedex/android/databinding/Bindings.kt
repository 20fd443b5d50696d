/*
 * View bindings for six fragment layouts. Each class's companion inflate inflates its layout and
 * passes the view to the constructor, which looks up the child views by id once. The !! makes
 * construction throw NullPointerException when a layout lacks one of the ids, so a renamed id
 * fails at inflation rather than at first use.
 */
package app.galmedex.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import app.galmedex.android.R
import com.appmysite.baselibrary.views.AMSPageListView
import com.appmysite.baselibrary.views.AMSPageView
import com.appmysite.baselibrary.views.AMSTagListView

class FragmentChangePasswordBinding(@JvmField val root: View) {
    @JvmField val currentPassword = root.findViewById<EditText>(R.id.currentPassword)!!
    @JvmField val newPassword = root.findViewById<EditText>(R.id.newPassword)!!
    @JvmField val submit = root.findViewById<Button>(R.id.submit)!!
    @JvmField val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)!!

    companion object {
        /**
         * With attach true, LayoutInflater.inflate returns parent instead of the layout's own
         * root. root and the id lookups then refer to parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentChangePasswordBinding(inflater.inflate(R.layout.fragment_change_password, parent, attach))
    }
}

class FragmentEditProfileBinding(@JvmField val root: View) {
    @JvmField val firstName = root.findViewById<EditText>(R.id.firstName)!!
    @JvmField val lastName = root.findViewById<EditText>(R.id.lastName)!!
    @JvmField val save = root.findViewById<Button>(R.id.save)!!
    @JvmField val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentEditProfileBinding(inflater.inflate(R.layout.fragment_edit_profile, parent, attach))
    }
}

/**
 * Holds only the page list view.
 */
class FragmentPageListComposeBinding(@JvmField val root: View) {
    @JvmField val custAllPagesView = root.findViewById<AMSPageListView>(R.id.custAllPagesView)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentPageListComposeBinding(inflater.inflate(R.layout.fragment_page_list_compose, parent, attach))
    }
}

/**
 * Same view id and type as FragmentPageListComposeBinding, but it inflates
 * fragment_post_category_compose.
 */
class FragmentPostCategoryComposeBinding(@JvmField val root: View) {
    @JvmField val custAllPagesView = root.findViewById<AMSPageListView>(R.id.custAllPagesView)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentPostCategoryComposeBinding(inflater.inflate(R.layout.fragment_post_category_compose, parent, attach))
    }
}

class FragmentPagesDetailBinding(@JvmField val root: View) {
    @JvmField val custPagesView = root.findViewById<AMSPageView>(R.id.custPagesView)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentPagesDetailBinding(inflater.inflate(R.layout.fragment_pages_detail, parent, attach))
    }
}

/**
 * Needs all three of the filter button, the ComposeView and the tag list view in
 * fragment_post_tags_compose.
 */
class FragmentPostTagsComposeBinding(@JvmField val root: View) {
    @JvmField val filter = root.findViewById<Button>(R.id.filter)!!
    @JvmField val composeView = root.findViewById<ComposeView>(R.id.composeView)!!
    @JvmField val custAllTagsView = root.findViewById<AMSTagListView>(R.id.custAllTagsView)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentPostTagsComposeBinding(inflater.inflate(R.layout.fragment_post_tags_compose, parent, attach))
    }
}
