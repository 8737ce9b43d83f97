/*
 * Tests what AppInstallsActivity shows in its waiting image for each imageConfig answer, and that
 * a failed request dismisses the loading dialog. open starts a local server and lets a test change
 * its settings before building the activity. It then waits for the image view to get a drawable
 * and stops the server even when that wait fails.
 */
package phone.each.detail.activity

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.backendDown
import phone.each.detail.startBackend

@RunWith(RobolectricTestRunner::class)
class AppInstallsActivityTest {
    private fun open(configure: (backend.BackendServer) -> Unit): ImageView {
        val server = startBackend()
        configure(server)
        try {
            val activity = Robolectric.buildActivity(AppInstallsActivity::class.java).setup().get()
            val image = activity.findViewById<ImageView>(R.id.iv_waiting_connection)!!
            // The image arrives asynchronously, so the looper runs until a drawable is set, while
            // the server is still up.
            awaitMain { image.drawable != null }
            return image
        } finally {
            server.stop()
        }
    }

    @Test
    fun showsTheServersImage() {
        // the served image is 120 x 160; Glide fits it to the view
        val bitmap = (open {}.drawable as BitmapDrawable).bitmap
        // A 3:4 image keeps width*4 close to height*3 after fitting. The tolerance of 4 allows
        // about a pixel of rounding; for example, 90 x 121 gives |360 - 363| = 3, which passes.
        assertTrue(Math.abs(bitmap.width * 4 - bitmap.height * 3) <= 4)
    }

    @Test
    fun otherCodeShowsTheInstallMessageAsQr() {
        // With code 0, the activity draws the install message as a QR code, and ZXing reads the
        // text back from the bitmap's pixels.
        val bitmap = (open { it.settings().getAsJsonObject("imageConfig").addProperty("code", 0) }.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("应用未安装，请前往应用市场搜索“手机互传”,安装应用", text)
    }

    @Test
    fun aFailedRequestClosesTheLoadingDialog() {
        backendDown()
        Robolectric.buildActivity(AppInstallsActivity::class.java).setup()
        // The wait times out, and the test fails, if the dialog stays up.
        awaitMain { !ShadowDialog.getLatestDialog().isShowing }
    }
}
