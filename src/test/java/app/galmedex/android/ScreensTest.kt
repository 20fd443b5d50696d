/*
 * Three smaller screens. Messages, Info and Notices should each toast the text ContentServer
 * serves at /messages/<type>. The Images picker should ask only for permissions not yet granted
 * and then open the content picker. The gallery should move to the page of a tapped thumbnail.
 */
package app.galmedex.android

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import app.galmedex.android.ui.activities.GalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class ScreensTest : AppTestBase() {
    @Test
    fun eachToastScreenShowsItsMessage() {
        val home = home()
        for ((item, message) in listOf("Messages" to "Welcome to the board", "Info" to "New pages are online", "Notices" to "Maintenance tonight")) {
            click(home, item)
            // Waits item by item, so each message must become the latest toast in turn.
            idle { ShadowToast.getTextOfLatestToast() == message }
        }
    }

    @Test
    fun pickerAsksForWhatIsNotGrantedThenOpensThePicker() {
        val home = home()
        click(home, "Images")
        idle()
        click(home, "Pick images")
        val request = shadowOf(home).lastRequestedPermission
        // Neither permission is granted at first, so both are requested, media images first.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        click(home, "Pick images")
        // The unchanged request object shows that the second tap asked for nothing once both were
        // granted, and went on to ACTION_GET_CONTENT.
        assertSame(request, shadowOf(home).lastRequestedPermission)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun galleryThumbnailShowsItsPage() {
        // Three real 4×4 PNGs in the cache dir, passed as the "images" string list extra.
        val images = (1..3).map { i ->
            File(app.cacheDir, "$i.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        }
        val gallery = start(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java).putStringArrayListExtra("images", ArrayList(images)))
        // Tapping the view labelled "3" should select zero-based index 2 in both the pager and
        // currentPosition.
        click(gallery, "3")
        assertEquals(2, gallery.viewPager.currentItem)
        assertEquals(2, gallery.currentPosition)
    }
}
