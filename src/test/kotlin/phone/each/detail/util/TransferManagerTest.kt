/*
 * Robolectric tests for TransferManager, which sends queued files over a socket to a receiver at
 * targetIp. Each test starts a receiver thread with receiveUntilEnd, then drives a send, a cancel,
 * an empty connection or a raw payload. It waits up to 10 seconds for that thread. It then checks
 * TransferManager.state, the saved files or contacts and the events collected from the default
 * EventBus.
 */
package phone.each.detail.util

import com.zendarel.media.picker.model.MediaModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import phone.each.detail.App
import phone.each.detail.receiveUntilEnd
import phone.each.detail.sendRaw
import phone.each.detail.resetTransfer
import phone.each.detail.entity.TypeModel
import phone.each.detail.entity.event.ReceiveFileEvent
import phone.each.detail.entity.event.SendFileEvent
import phone.each.detail.entity.event.TransmissionType
import java.io.File
import java.net.Socket
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class TransferManagerTest {
    private val manager = TransferManager.getInstance()
    private val sent = Collections.synchronizedList(ArrayList<SendFileEvent>())
    private val received = Collections.synchronizedList(ArrayList<ReceiveFileEvent>())

    @Subscribe
    fun onSend(event: SendFileEvent) {
        sent.add(event)
    }

    @Subscribe
    fun onReceive(event: ReceiveFileEvent) {
        received.add(event)
    }

    @Before
    fun setUp() {
        // resetTransfer runs before registering so each test starts from a cleared transfer; the
        // states checked below are 2 after a finished transfer, 3 after an empty connection and 4
        // after a cancel.
        resetTransfer()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun file(name: String, bytes: ByteArray) =
        File.createTempFile("src", name).apply { writeBytes(bytes) }

    /**
     * Queues one TypeModel named 文件 whose media entries carry each file's name, path and size,
     * then sends to the loopback address.
     */
    private fun send(vararg files: Pair<String, File>) {
        TransferManager.typeList.add(TypeModel().apply {
            setTypeName("文件")
            setMediaModelList(files.map { (name, f) ->
                MediaModel().apply { this.name = name; path = f.path; size = f.length() }
            })
        })
        TransferManager.targetIp = "127.0.0.1"
        manager.sendFiles()
    }

    @Test
    fun sendsTwoFilesToTheReceiver() {
        val small = file("a.txt", "hello".toByteArray())
        // 5000 bytes cycling through 0 to 250, so a byte-by-byte comparison of the received copy
        // catches lost or shifted bytes.
        val large = file("b.bin", ByteArray(5000) { (it % 251).toByte() })
        val receiver = receiveUntilEnd()

        send("a.txt" to small, "b.bin" to large)
        receiver.join(10000)

        assertEquals(2, TransferManager.state)
        assertEquals(2, manager.count)
        val dir = App.getInstance().downloadPath
        assertArrayEquals(small.readBytes(), File(dir, "a.txt").readBytes())
        assertArrayEquals(large.readBytes(), File(dir, "b.bin").readBytes())
        // parentPosition 0 is the single queued TypeModel and position 1 its second file; the last
        // send event must be a success, and the group's successCount must count both files.
        assertTrue(sent.any { it.type == TransmissionType.SUCCESS && it.parentPosition == 0 && it.position == 1 })
        assertEquals(TransmissionType.SUCCESS, sent.last().type)
        assertEquals(2, TransferManager.resultTypes[0].successCount)
    }

    @Test
    fun cancelMarkerInterrupts() {
        val receiver = receiveUntilEnd()
        TransferManager.targetIp = "127.0.0.1"
        // Closing with true while no files are queued must end the receiver in state 4.
        manager.closeConnection(true)
        receiver.join(10000)
        assertEquals(4, TransferManager.state)
    }

    @Test
    fun emptyConnectionFails() {
        val receiver = receiveUntilEnd()
        // A connection to port 9999 that sends no bytes must end the receiver in state 3.
        Socket("127.0.0.1", 9999).close()
        receiver.join(10000)
        assertEquals(3, TransferManager.state)
    }

    @Test
    fun contactsAreSaved() {
        val receiver = receiveUntilEnd()
        // A header line 联系人~ followed by a JSON line that maps a name to phone entries; the
        // receiver must insert rows with the name as data2 and the number as data1.
        sendRaw("联系人~\n{\"Amy\":[{\"content\":\"13800000000\"}]}\n".toByteArray())
        receiver.join(10000)

        assertEquals(2, TransferManager.state)
        val rows = shadowOf(App.getInstance().contentResolver).insertStatements.map { it.contentValues }
        assertTrue(rows.any { it.getAsString("data2") == "Amy" })
        assertTrue(rows.any { it.getAsString("data1") == "13800000000" })
    }

    @Test
    fun apkOffersInstall() {
        val receiver = receiveUntilEnd()
        send("tool.apk" to file("tool.apk", ByteArray(100)))
        receiver.join(10000)

        // Exactly one ReceiveFileEvent must carry an apkPath, naming the apk saved in the download
        // path, and count is 1 for the single file.
        val apk = received.single { it.apkPath != null }
        assertEquals("tool.apk", apk.apkName)
        assertEquals(File(App.getInstance().downloadPath, "tool.apk").path, apk.apkPath)
        assertEquals(1, manager.count)
    }
}
