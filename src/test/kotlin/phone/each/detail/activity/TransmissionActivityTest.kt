/*
 * Checks the transmission screen's cancel path and what it does when started without an address.
 * The cancel test saves a one-file list as JSON in preferences and starts a receiver before
 * building the screen.
 */
package phone.each.detail.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.zendarel.media.picker.model.MediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.entity.TypeModel
import phone.each.detail.receiveUntilEnd
import phone.each.detail.resetTransfer
import phone.each.detail.settle
import phone.each.detail.util.PrefsHelper
import phone.each.detail.util.TransferManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransmissionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun cancelStopsTheReceiver() {
        resetTransfer()
        val file = File(app.cacheDir, "c.txt").apply { writeText("cancel me") }
        val type = TypeModel().apply {
            setTypeName("文件")
            setMediaModelList(listOf(MediaModel().apply { name = file.name; path = file.path; size = file.length() }))
        }
        // The single-entry TypeModel list is saved as JSON under key_file_data in the
        // NAME_FILE_LIST preferences.
        PrefsHelper(app, "NAME_FILE_LIST").putString("key_file_data", Gson().toJson(listOf(type)))
        val receiver = receiveUntilEnd()
        val intent = Intent(app, TransmissionActivity::class.java).putExtra("transmissionAddress", "127.0.0.1")
        // not yet shown, so the send that it posts has not started
        val activity = Robolectric.buildActivity(TransmissionActivity::class.java, intent).create().start().resume().get()

        activity.findViewById<View>(R.id.tvCancelSend)!!.performClick()
        // Confirms the cancel dialog through its cancel button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel)!!.performClick()
        receiver.join(10000)
        // After the receiver is joined for up to 10 seconds, the test expects state 4 and then
        // waits for the screen to finish.
        assertEquals(4, TransferManager.state)
        awaitMain { activity.isFinishing }
    }

    @Test
    fun withoutAnAddressTheScreenClosesAndSendsNothing() {
        resetTransfer()
        // Zeroed first so that any send start would show up as a changed startTime.
        TransferManager.startTime = 0
        val activity = Robolectric.buildActivity(TransmissionActivity::class.java).setup().get()
        // settle gives the screen 300 ms; it must finish in that time and leave startTime at 0.
        settle(300)
        assertTrue(activity.isFinishing)
        assertEquals(0L, TransferManager.startTime)
    }
}
