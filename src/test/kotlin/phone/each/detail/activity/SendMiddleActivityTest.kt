/*
 * Covers the media send screen and the screens it opens: the type rows, the media picker's limits,
 * the installed-app picker, the QR scanner and the refusal of an empty send. Setup writes two
 * photos to the cache and registers them with the fake media store, so the image row starts at
 * 0/2. Each screen is built from the intent the previous one started, and results are passed back
 * with receiveResult. The full send is checked byte for byte in the download folder and again on
 * the result screen.
 */
package phone.each.detail.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.util.CodeUtils
import com.zendarel.media.picker.model.MediaModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import phone.each.detail.FakeMediaProvider
import phone.each.detail.R
import phone.each.detail.activty.PickerMediaActivity
import phone.each.detail.awaitMain
import phone.each.detail.grant
import phone.each.detail.latestDialogTexts
import phone.each.detail.receiveUntilEnd
import phone.each.detail.resetTransfer
import phone.each.detail.util.TransferManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SendMiddleActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created along with the test instance, so both files exist before setUp registers them. Their
     * 300 + 2000 bytes make up the 2.25KB totals checked below.
     */
    private val photos = listOf(photo("a.jpg", 300), photo("b.jpg", 2000))

    /**
     * Byte i holds i*7 truncated to a byte, so the content differs from a plain counting pattern.
     */
    private fun photo(name: String, size: Int) =
        File(app.cacheDir, name).apply { writeBytes(ByteArray(size) { (it * 7).toByte() }) }

    @Before
    fun setUp() {
        resetTransfer()
        FakeMediaProvider.install()
        FakeMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, *photos.toTypedArray())
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    private fun openSendMiddle(): SendMiddleActivity {
        val activity = Robolectric.buildActivity(SendMiddleActivity::class.java).setup().get()
        // Waits for all four type rows to be bound before any test touches them.
        awaitMain { rows(activity).adapter!!.itemCount == 4 }
        return activity
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv)!!

    private fun row(recycler: RecyclerView, position: Int): View {
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity!!

    /** Opens the picker that the screen asked for and picks the given items. */
    private fun pick(vararg positions: Int, intent: Intent = nextStarted()): PickerMediaActivity {
        val picker = Robolectric.buildActivity(PickerMediaActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recycler_picker_media)!!
        awaitMain { grid.adapter!!.itemCount == photos.size }
        positions.forEach { row(grid, it).performClick() }
        picker.findViewById<View>(R.id.topbar_right_btn)!!.performClick()
        return picker
    }

    /** Shows the scanner a frame that holds the text as a QR code. */
    private fun scan(text: String): ScanActivity {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, nextStarted()).setup().get()
        scan.findViewById<PreviewView>(R.id.preview_view)!!.setFrame(CodeUtils.createQRCode(text, 300, Color.BLACK))
        return scan
    }

    @Test
    fun sendsPickedPhotosToTheScannedPhone() {
        val send = openSendMiddle()
        val recycler = rows(send)
        assertEquals(listOf("图片", "视频", "音频", "应用"), (0..3).map { text(row(recycler, it), R.id.tv_type) })
        // 0 photos picked out of the 2 in the store.
        assertEquals("0/2", text(row(recycler, 0), R.id.tv_num))

        row(recycler, 0).performClick()
        val picker = pick(0, 1)
        shadowOf(send).receiveResult(shadowOf(send).nextStartedActivityForResult.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("2/2", text(row(recycler, 0), R.id.tv_num))
        // 2300 bytes / 1024 = 2.246, which is shown rounded as 2.25KB.
        assertEquals("2.25KB", send.findViewById<TextView>(R.id.tv_total_size)!!.text.toString())
        // an unticked row leaves the total, and ticking it again brings it back
        row(recycler, 0).findViewById<View>(R.id.iv_select)!!.performClick()
        assertEquals("0B", send.findViewById<TextView>(R.id.tv_total_size)!!.text.toString())
        // Unticking also empties the TransferManager total, not only the label.
        assertEquals(0L, TransferManager.totalBytes)
        row(recycler, 0).findViewById<View>(R.id.iv_select)!!.performClick()
        assertEquals("2.25KB", send.findViewById<TextView>(R.id.tv_total_size)!!.text.toString())
        // the top bar's back arrow is the app's own dark icon, not QMUI's white one
        val back = send.findViewById<ImageView>(R.id.qmui_topbar_item_left_back)!!
        assertEquals(R.drawable.ic_left, shadowOf(back.drawable).createdFromResId)

        send.findViewById<View>(R.id.ib_start)!!.performClick()
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // peek leaves the scan request queued, and scan() then builds the scanner from the next
        // started intent. The request is answered with RESULT_OK and the scanner's result intent.
        val scanRequest = shadowOf(send).peekNextStartedActivityForResult().intent
        val scan = scan("127.0.0.1")
        assertEquals("127.0.0.1", shadowOf(scan).resultIntent.getStringExtra("ipAddress"))
        shadowOf(send).receiveResult(scanRequest, Activity.RESULT_OK, shadowOf(scan).resultIntent)

        // The receiver starts before the transmission screen is built, so the send finds it
        // listening.
        val receiver = receiveUntilEnd()
        val transmission = Robolectric.buildActivity(TransmissionActivity::class.java, nextStarted()).setup().get()
        awaitMain { shadowOf(transmission).peekNextStartedActivity() != null }
        receiver.join(10000)
        photos.forEach { assertArrayEquals(it.readBytes(), File(App.getInstance().downloadPath, it.name).readBytes()) }

        // The result screen is built from the intent the transmission screen started, and it shows
        // the same 2.25KB total.
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(transmission).nextStartedActivity).setup().get()
        assertEquals("传输完成", result.findViewById<TextView>(R.id.tv_status)!!.text.toString())
        assertEquals("2.25KB", result.findViewById<TextView>(R.id.tv_total_size)!!.text.toString())
    }

    @Test
    fun pickerKeepsToItsMaximumAndAsksForAPick() {
        val send = openSendMiddle()
        row(rows(send), 0).performClick()
        // The picker is asked for at most 2 items, the number of photos in the store.
        assertEquals(2, nextStarted().getIntExtra("max", 0))

        // A hand-made request with type 1 and a limit of 1, used for both picks below.
        val one = Intent(app, PickerMediaActivity::class.java).putExtra("type", 1).putExtra("max", 1)
        val empty = pick(intent = one)
        // Confirming with nothing picked shows a dialog and keeps the picker open.
        assertTrue(latestDialogTexts().contains("请选择图片"))
        assertFalse(empty.isFinishing)

        val picker = pick(0, 1, intent = one)
        // The second click goes past the limit of 1, so a toast is shown and only the first item
        // is returned.
        assertEquals("最多只能选择1项", ShadowToast.getTextOfLatestToast())
        assertEquals(1, shadowOf(picker).resultIntent.getParcelableArrayListExtra<MediaModel>("pickerMedia")!!.size)
    }

    @Test
    fun appRowReturnsThePickedAppAsApk() {
        val apk = photo("notes.apk", 4096)
        // A launcher entry whose sourceDir points at a 4096-byte cache file, so the picked app's
        // size can be checked.
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                name = "Main"
                packageName = "org.example.notes"
                applicationInfo = ApplicationInfo().apply {
                    packageName = "org.example.notes"
                    sourceDir = apk.path
                    nonLocalizedLabel = "Notes"
                }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        // Started through the application so nextStarted() has an intent to build the screen from.
        app.startActivity(Intent(app, AppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val apps = Robolectric.buildActivity(AppActivity::class.java, nextStarted()).setup().get()
        val grid = apps.findViewById<RecyclerView>(R.id.list)!!
        awaitMain { grid.adapter!!.itemCount > 0 }
        // Finds the row by its label rather than by position, since the grid may hold other rows.
        val notes = (0 until grid.adapter!!.itemCount).first { text(row(grid, it), R.id.tv_name) == "Notes" }
        row(grid, notes).performClick()
        apps.findViewById<View>(R.id.btn_save)!!.performClick()

        val picked = shadowOf(apps).resultIntent.getParcelableArrayListExtra<MediaModel>("list")!!.single()
        // The returned entry is named after the label plus .apk, and it carries the APK's path and
        // length.
        assertEquals("Notes.apk", picked.name)
        assertEquals(apk.path, picked.path)
        assertEquals(4096L, picked.size)
    }

    @Test
    fun scanRefusesTextThatIsNoAddress() {
        // Started only so that scan() has an intent to build the scanner from.
        app.startActivity(Intent(app, ScanActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val scan = scan("hello")
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast())
        // A code that is not an address leaves the scanner open.
        assertFalse(scan.isFinishing)
    }

    @Test
    fun emptySendIsRefused() {
        val send = openSendMiddle()
        send.findViewById<View>(R.id.ib_start)!!.performClick()
        assertEquals("请选择需要传输的文件~", ShadowToast.getTextOfLatestToast())
        // Besides the toast, no activity is started when no file is selected.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
