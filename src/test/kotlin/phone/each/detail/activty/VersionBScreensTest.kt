/*
 * Covers the screens in the activty package: the receive log, TransmissionActivity.start with a
 * given list, the scanner, feedback, the article page and the privacy pages. Sends and receives go
 * over the loopback address. Each test starts with a reset transfer state and with storage and
 * camera permissions granted. The article test runs its own backend and stops it in finally.
 */
package phone.each.detail.activty

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zendarel.media.picker.model.MediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.entity.ArticleModel
import phone.each.detail.grant
import phone.each.detail.latestDialogTexts
import phone.each.detail.receiveUntilEnd
import phone.each.detail.resetTransfer
import phone.each.detail.sendRaw
import phone.each.detail.startBackend
import phone.each.detail.util.TransferManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VersionBScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetTransfer()
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    @Test
    fun receiveLogShowsTheReceivedFile() {
        val screen = Robolectric.buildActivity(WaitingConnectionActivity::class.java).setup()
        // back from another page, the screen still listens for network changes once
        screen.pause().stop().restart().start().resume()
        // After a full pause-to-resume cycle exactly one CONNECTIVITY_ACTION receiver must be
        // registered, so coming back does not add a second.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) })
        val waiting = screen.get()
        receiveUntilEnd()
        // A file-name message is followed by its content. The log should then report the name, and
        // the saved file should hold the content.
        sendRaw("note.txt".toByteArray())
        sendRaw("hello".toByteArray())
        val log = waiting.findViewById<TextView>(R.id.tv_waiting_connection)!!
        awaitMain { log.text.contains("接收成功：note.txt") }
        assertEquals("hello", File(App.getInstance().downloadPath, "note.txt").readText())
        // The finish marker ends the receive.
        sendRaw("发送完成~".toByteArray())
    }

    @Test
    fun sendsTheListGivenToStart2() {
        val photo = File(app.cacheDir, "p.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val receiver = receiveUntilEnd()
        // Type 1 with one 3000-byte photo; the screen takes its title from the type.
        TransmissionActivity.start(app, 1, arrayListOf(MediaModel().apply { name = photo.name; path = photo.path; size = photo.length() }), "127.0.0.1")
        val send = Robolectric.buildActivity(TransmissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("图片", send.findViewById<QMUITopBarLayout>(R.id.topBar)!!.titleView!!.text.toString())
        receiver.join(10000)
        // The test expects state 2 once the receiver has the file.
        assertEquals(2, TransferManager.state)
        assertTrue(photo.readBytes().contentEquals(File(App.getInstance().downloadPath, "p.jpg").readBytes()))
        awaitMain { latestDialogTexts().contains("发送完成！") }
        // Waits another 200 ms so that a late dialog would still be counted.
        phone.each.detail.settle(200)
        // one done dialog for the batch, none for the group inside it
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().count { it.isShowing })
    }

    @Test
    fun scanTakesAnAddressAndRefusesText() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val preview = scan.findViewById<PreviewView>(R.id.preview_view)!!
        // Text that is not an address gets a toast and leaves the scanner open. A dotted address
        // is then returned as the ipAddress extra.
        preview.setFrame(CodeUtils.createQRCode("hello", 300, Color.BLACK))
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast())
        assertFalse(scan.isFinishing)
        preview.setFrame(CodeUtils.createQRCode("192.168.1.7", 300, Color.BLACK))
        assertEquals("192.168.1.7", shadowOf(scan).resultIntent.getStringExtra("ipAddress"))
    }

    @Test
    fun feedbackSubmitClearsAndCloses() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val text = feedback.findViewById<EditText>(R.id.etContent)!!
        text.setText("传输很快")
        feedback.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // Submitting empties the text box as well as finishing the screen.
        assertEquals("", text.text.toString())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun articleShowsOnlyTheSelectedPart() {
        val server = startBackend()
        try {
            val intent = Intent(app, ArticleDetailActivity::class.java)
                .putExtra("model", ArticleModel("换机", "", server.baseUrl() + "page/article.html"))
            val article = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
            val web = shadowOf(article.findViewById<android.webkit.WebView>(R.id.webView)!!)
            // The screen loads the page as data with a base URL rather than by URL, so the
            // shadow's lastLoadDataWithBaseURL holds the HTML.
            awaitMain { web.lastLoadDataWithBaseURL != null }
            val html = web.lastLoadDataWithBaseURL.data
            // The kept HTML must have the article body and a 100% width. Navigation, footer, ad
            // blocks and links must all be gone.
            assertTrue(html.contains("换机前先备份照片") && html.contains("width=\"100%\""))
            assertFalse(html.contains("导航") || html.contains("页脚") || html.contains("广告") || html.contains("href"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun privacyPageTypes() {
        // Types 0, 1 and 2 are opened in turn, and each is paired with its top-bar title and the
        // URL loaded into its WebView.
        val pages = listOf(0 to "privacy_policy.html", 1 to "user_agreement.html", 2 to "vip.html").map { (type, _) ->
            val page = Robolectric.buildActivity(PrivacyActivity::class.java, Intent().putExtra("type", type)).setup().get()
            page.findViewById<QMUITopBarLayout>(R.id.topbar)!!.titleView!!.text.toString() to
                shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)!!).lastLoadedUrl
        }
        assertEquals(listOf(
            "隐私政策" to "file:///android_asset/privacy_policy.html",
            "用户协议" to "file:///android_asset/user_agreement.html",
            "购买须知" to "file:///android_asset/vip.html"), pages)
    }
}
