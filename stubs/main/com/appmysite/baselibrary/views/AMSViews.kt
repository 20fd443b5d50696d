// Stand-in for the maker's base library (com.appmysite.baselibrary), which is not served anywhere:
// plain Android views that show what the app hands them.
package com.appmysite.baselibrary.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.compose.LazyPagingItems
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

class AMSPageListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val progressBar = ProgressBar(context)
    val message = TextView(context).apply { visibility = View.GONE }
    val items = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(progressBar)
        addView(message)
        addView(items)
    }

    fun setItems(titles: List<String>, onClick: (Int) -> Unit) {
        message.visibility = View.GONE
        items.removeAllViews()
        titles.forEachIndexed { index, title -> items.addView(TextView(context).apply { text = title; setOnClickListener { onClick(index) } }) }
    }

    fun showTimeOut() = showMessage("The request timed out")

    fun showNoTimeOut() = showMessage("Nothing to show")

    private fun showMessage(text: String) {
        items.removeAllViews()
        message.text = text
        message.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }
}

class AMSPageView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val title = TextView(context)
    val content = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(content)
    }

    fun refreshFonts() {
        val font = File(context.filesDir, "fonts").listFiles()?.maxByOrNull { it.lastModified() } ?: return
        val typeface = Typeface.createFromFile(font)
        title.typeface = typeface
        content.typeface = typeface
    }
}

interface AMSTagItem {
    val title: String
    val tagNames: List<String>
}

class AMSTagListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun createTagPagingListView(items: LazyPagingItems<out AMSTagItem>, onTagClick: (String) -> Unit) {
        removeAllViews()
        for (index in 0 until items.itemCount) {
            val item = items[index] ?: continue
            addView(TextView(context).apply { text = item.title })
            for (tag in item.tagNames) addView(Button(context).apply { text = tag; setOnClickListener { onTagClick(tag) } })
        }
    }
}

class AMSAppListView<T : Any>(context: Context, private val label: (T) -> String, private val onClick: (T) -> Unit) : RecyclerView(context) {
    val adapter = object : PagingDataAdapter<T, ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position) ?: return
            (holder.itemView as TextView).apply { text = label(item); setOnClickListener { onClick(item) } }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
    }

    fun submitData(lifecycle: Lifecycle, data: PagingData<T>) = adapter.submitData(lifecycle, data)

    fun onRefreshApps() = adapter.refresh()
}
