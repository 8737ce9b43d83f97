/*
 * Drives the document-sending flow under Robolectric. Each test seeds files under the emulated
 * external storage, then opens the document picker and checks which files it lists, or the tip it
 * shows when none qualify. The send test chains the screens by hand: it builds each activity from
 * the intent the previous one started and passes results back with receiveResult. A local receiver
 * then takes the file, and the test compares the bytes that land in the download folder. Before
 * every test the transfer state is reset and storage and camera permissions are granted.
 */
package phone.each.detail.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.util.CodeUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import phone.each.detail.grant
import phone.each.detail.receiveUntilEnd
import phone.each.detail.resetTransfer
import phone.each.detail.util.TransferManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SendFileActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var root: File

    @Before
    fun setUp() {
        resetTransfer()
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        root = Environment.getExternalStorageDirectory()
    }

    /**
     * Writes size bytes that count 0, 1, 2 and wrap at 256, creating parent folders first. It then
     * stamps the modified time in milliseconds, and the listing order in the first test depends on
     * these stamps.
     */
    private fun doc(path: String, size: Int, modified: Long = 1_000_000L) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { it.toByte() }); setLastModified(modified) }

    /**
     * Measuring with a zero spec and laying out a 1000x2000 area makes the RecyclerView bind its
     * visible holders. Without this step, findViewHolderForAdapterPosition returns null and the !!
     * throws.
     */
    private fun row(recycler: RecyclerView, position: Int): View {
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun names(recycler: RecyclerView) =
        (0 until recycler.adapter!!.itemCount).map { row(recycler, it).findViewById<TextView>(R.id.tv_file_name)!!.text.toString() }

    /**
     * Waits until the loading view is gone or its tip text is showing, so callers see either a
     * filled list or the empty-state message.
     */
    private fun openPicker(): DocPickerActivity {
        val picker = Robolectric.buildActivity(DocPickerActivity::class.java).setup().get()
        awaitMain { picker.findViewById<View>(R.id.loading_view)!!.visibility != View.VISIBLE || tip(picker) != null }
        return picker
    }

    /**
     * Takes the second child of the loading view's first child as the tip text, and returns null
     * while that text is hidden.
     */
    private fun tip(activity: Activity): String? {
        val loading = activity.findViewById<View>(R.id.loading_view)!! as android.view.ViewGroup
        val box = loading.getChildAt(0) as android.view.ViewGroup
        return (box.getChildAt(1) as TextView).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

    @Test
    fun pickerListsDocumentsNewestFirst() {
        doc("report.pdf", 1000, 3_000_000L)
        doc("Work/sheet.xlsx", 600, 2_000_000L)
        doc("old.docx", 512, 1_000_000L)
        doc("tiny.doc", 511)
        doc(".secret/hidden.pdf", 1000)
        doc("Android/data/app.pdf", 1000)
        doc("notes.txt", 1000)
        File(App.getInstance().documentsPath).mkdirs()

        val picker = openPicker()
        // Of the seven seeded files only three are expected, ordered by modified time: 3,000,000
        // before 2,000,000 before 1,000,000. The 511-byte .doc, the dot folder, the Android/data
        // path and the .txt file are all expected to be left out.
        assertEquals(listOf("report.pdf", "sheet.xlsx", "old.docx"), names(picker.findViewById(R.id.recycler_doc)!!))
    }

    @Test
    fun pickerSaysWhenThereIsNoDocument() {
        File(App.getInstance().documentsPath).mkdirs()
        assertEquals("暂无文档", tip(openPicker()))
    }

    @Test
    fun sendsPickedDocumentsToTheScannedPhone() {
        val report = doc("report.pdf", 1500)
        File(App.getInstance().documentsPath).mkdirs()
        val send = Robolectric.buildActivity(SendFileActivity::class.java).setup().get()
        send.findViewById<View>(R.id.ib_add)!!.performClick()
        // The add button starts the picker for a result, and its intent is kept so receiveResult
        // can match the request.
        val pickRequest = shadowOf(send).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(DocPickerActivity::class.java, pickRequest).setup().get()
        val docs = picker.findViewById<RecyclerView>(R.id.recycler_doc)!!
        awaitMain { docs.adapter!!.itemCount == 1 }
        row(docs, 0).performClick()
        picker.findViewById<View>(R.id.topbar_right_btn)!!.performClick()
        // Hands the picker's result code and intent back to the send screen as if the picker had
        // finished.
        shadowOf(send).receiveResult(pickRequest, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // picked files come in selected; a tap on the row unselects it
        val rows = send.findViewById<RecyclerView>(R.id.rv)!!
        row(rows, 0).findViewById<View>(R.id.r_click)!!.performClick()
        send.findViewById<View>(R.id.ib_start)!!.performClick()
        // With the only row unselected, start is refused with a toast and no scanner is opened.
        assertEquals("请选择文件~", ShadowToast.getTextOfLatestToast())
        row(rows, 0).findViewById<View>(R.id.r_click)!!.performClick()
        send.findViewById<View>(R.id.ib_start)!!.performClick()
        awaitMain { shadowOf(send).peekNextStartedActivityForResult() != null }
        val scanRequest = shadowOf(send).nextStartedActivityForResult.intent
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanRequest).setup().get()
        // Feeds the scanner a QR frame that holds the loopback address, so the send targets the
        // local receiver.
        scan.findViewById<PreviewView>(R.id.preview_view)!!.setFrame(CodeUtils.createQRCode("127.0.0.1", 300, Color.BLACK))
        shadowOf(send).receiveResult(scanRequest, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)

        // Started before the transmission screen is built, so something is listening when the send
        // begins; it is joined for at most 10 seconds.
        val receiver = receiveUntilEnd()
        val transmission = Robolectric.buildActivity(TransmissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        receiver.join(10000)
        awaitMain { shadowOf(transmission).peekNextStartedActivity() != null }
        // the group counts its files, as a media send does
        assertEquals("1/1", row(transmission.findViewById(R.id.recycler_transmission)!!, 0).findViewById<TextView>(R.id.tv_num)!!.text.toString())
        // The test expects state 2 once the send completes, and the copy in the download folder
        // must match the source byte for byte.
        assertEquals(2, TransferManager.state)
        assertArrayEquals(report.readBytes(), File(App.getInstance().downloadPath, "report.pdf").readBytes())
    }
}
