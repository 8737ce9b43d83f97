/*
 * Exercises the receiving screen: its QR code and join-network prompt, a full receive sent through
 * TransferManager, a cancel marker and an APK install offer. open() builds the screen and then
 * calls receiveUntilEnd. result() waits for the screen to start its result page and reads the
 * status and file-info texts from it. Raw messages are sent with sendRaw.
 */
package phone.each.detail.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendarel.media.picker.model.MediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.entity.TypeModel
import phone.each.detail.grant
import phone.each.detail.latestDialogTexts
import phone.each.detail.receiveUntilEnd
import phone.each.detail.resetTransfer
import phone.each.detail.sendRaw
import phone.each.detail.util.TransferManager
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WaitingConnectionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetTransfer()
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun open(): WaitingConnectionActivity {
        val activity = Robolectric.buildActivity(WaitingConnectionActivity::class.java).setup().get()
        receiveUntilEnd()
        return activity
    }

    /** Opens the result screen that the receiving screen went on to, and reads its texts. */
    private fun result(activity: WaitingConnectionActivity): Pair<String, String> {
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        // The result screen is built from the intent the receiving screen started, so the texts
        // come from the real hand-off.
        val result = Robolectric.buildActivity(FileReceiverResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        return result.findViewById<TextView>(R.id.tvResultStatus)!!.text.toString() to
            result.findViewById<TextView>(R.id.tvReceiverFileInfo)!!.text.toString()
    }

    @Test
    fun receivesFilesAndShowsTheResult() {
        val activity = open()
        // The QR code is set as a BitmapDrawable, and the cast fails if the image is anything
        // else.
        val qr = activity.findViewById<ImageView>(R.id.iv_waiting_connection)!!.drawable as BitmapDrawable
        assertNotNull(qr.bitmap)
        // Robolectric's Wi-Fi has no address, so the screen asks to join the sender's network
        assertTrue(latestDialogTexts().any { it.startsWith("请连接发送设备热点") })

        // Two small text files grouped under one TypeModel and sent to the loopback address.
        val files = listOf("x.txt", "y.txt").map { File(app.cacheDir, it).apply { writeText("content of $it") } }
        TransferManager.typeList.add(TypeModel().apply {
            setTypeName("文件")
            setMediaModelList(files.map { f -> MediaModel().apply { name = f.name; path = f.path; size = f.length() } })
        })
        TransferManager.targetIp = "127.0.0.1"
        // sendFiles runs on its own thread so the main looper stays free to run the screen.
        thread { TransferManager.getInstance().sendFiles() }

        val (status, info) = result(activity)
        assertEquals("文件接收完成", status)
        // The info text begins with the number of received files, 2 here.
        assertTrue(info.startsWith("已成功接收文件2个"))
    }

    @Test
    fun cancelMarkerEndsAsCancelled() {
        val activity = open()
        // A single raw marker message ends the receive as cancelled.
        sendRaw("取消传输20240117".toByteArray())
        assertEquals("文件传输取消", result(activity).first)
    }

    @Test
    fun receivedApkOffersInstall() {
        val activity = open()
        // A name message is followed by 600 zero bytes of content. The screen should then show the
        // APK panel with the name minus .apk.
        sendRaw("tool.apk".toByteArray())
        sendRaw(ByteArray(600))
        awaitMain { activity.findViewById<View>(R.id.ll_apk)!!.visibility == View.VISIBLE }
        assertEquals("tool", activity.findViewById<TextView>(R.id.tv_app_name)!!.text.toString())

        activity.findViewById<View>(R.id.btn_install)!!.performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent points at the app's FileProvider authority and carries the APK MIME
        // type.
        assertEquals("phone.each.detail.fileprovider", install.data!!.authority)
        // The finish marker closes the receive.
        sendRaw("发送完成~".toByteArray())
    }
}
