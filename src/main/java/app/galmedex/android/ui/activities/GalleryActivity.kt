/*
 * Shows a pager over images whose locations come in the "images" string-list extra, with a row of
 * numbered buttons above it, one per image. Each page decodes its image when the pager creates it.
 * A button click passes its zero-based index to GalleryPageClickAction.
 */
package app.galmedex.android.ui.activities

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ui.GalleryPageClickAction

class GalleryActivity : ComponentActivity() {
    lateinit var viewPager: ViewPager
    @JvmField
    var currentPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list: no pages and no buttons.
        val images = intent.getStringArrayListExtra("images").orEmpty()
        viewPager = ViewPager(this).apply {
            // A ViewPager needs an id to save and restore its state.
            id = View.generateViewId()
            adapter = object : PagerAdapter() {
                override fun getCount() = images.size
                // Each page object is its own ImageView, so identity ties the view to its item.
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(container.context).apply {
                    val uri = Uri.parse(images[position])
                    // A string with no scheme, such as "/sdcard/a.jpg", is opened as a file Uri,
                    // and others, such as content: URIs, are opened as given. A null stream or an
                    // undecodable image leaves the page blank.
                    setImageBitmap(contentResolver.openInputStream(if (uri.scheme == null) Uri.fromFile(java.io.File(images[position])) else uri)?.use(BitmapFactory::decodeStream))
                    container.addView(this)
                }
                // Removes the view that instantiateItem added for this position.
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        val thumbnails = LinearLayout(this)
        // Labels are 1-based: the first image's button reads "1" but passes i = 0.
        images.indices.forEach { i -> thumbnails.addView(Button(this).apply { text = "${i + 1}"; setOnClickListener { GalleryPageClickAction(this@GalleryActivity, i).invoke() } }) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(thumbnails)
            // Width -1 (match parent), height 0 and weight 1 give the pager all the space left
            // below the buttons.
            addView(viewPager, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }
}
