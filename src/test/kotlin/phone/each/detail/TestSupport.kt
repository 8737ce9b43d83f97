package phone.each.detail

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import phone.each.detail.entity.ApiConfig

/** Runs the main looper for a while, for answers that may still come. */
fun settle(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // Waits out the full time, with no condition to end it early.
    awaitMain { System.currentTimeMillis() > end }
}

/** Starts the backend stand-in on a free port and points the app at it. */
fun startBackend(): BackendServer = BackendServer.start(0).also { ApiConfig.baseUrl = it.baseUrl() }

/** Points the app at a port where nothing answers. */
fun backendDown() {
    ApiConfig.baseUrl = "http://127.0.0.1:9/m/"
}

/** Runs the main looper, its clock going on, until the condition holds (work on other threads included). */
fun awaitMain(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idleFor moves the looper's clock on 20 ms, so delayed posts fire. The sleep gives other
        // threads time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        // On timeout, the message names the latest dialog's texts to show what was on screen.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms; dialog: ${latestDialogTexts()}" }
        Thread.sleep(20)
    }
}

/** The media library: files added per content URI, answered as MediaStore rows. */
class FakeMediaProvider : android.content.ContentProvider() {
    companion object {
        /**
         * The map is static and shared by every test. install empties it.
         */
        val files = HashMap<android.net.Uri, MutableList<java.io.File>>()

        fun add(uri: android.net.Uri, vararg added: java.io.File) {
            files.getOrPut(uri) { ArrayList() }.addAll(added)
        }

        fun install() {
            files.clear()
            // Registered under the "media" authority, so MediaStore content URIs reach this
            // provider.
            org.robolectric.Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        }
    }

    override fun onCreate() = true

    override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): android.database.Cursor {
        val cursor = android.database.MatrixCursor(projection)
        // Files are matched by exact URI, and an unknown URI gives an empty cursor. The sort order
        // is ignored, so rows come in the order added.
        files[uri].orEmpty().forEach { f ->
            cursor.addRow(projection!!.map { column ->
                when (column) {
                    android.provider.MediaStore.MediaColumns.DATA -> f.path
                    android.provider.MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                    // Any other requested column is null.
                    android.provider.MediaStore.MediaColumns.SIZE -> f.length()
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
}

/**
 * Starts the receive loop as the receiving screen does (one per process, for good), and returns a
 * thread that ends when the session does.
 */
fun receiveUntilEnd(): Thread {
    // The flag stays set, so the loop starts once per process and never stops. startReceive is
    // called again after each session.
    if (!phone.each.detail.util.TransferManager.serverRunning) {
        phone.each.detail.util.TransferManager.serverRunning = true
        kotlin.concurrent.thread(isDaemon = true) { while (true) phone.each.detail.util.TransferManager.getInstance().startReceive() }
    }
    // Waits for the server socket so the first send cannot come before it exists.
    while (phone.each.detail.util.TransferManager.serverSocket == null) Thread.sleep(10)
    // Ends once state enters 2..4. Join it to wait for the session.
    return kotlin.concurrent.thread { while (phone.each.detail.util.TransferManager.state !in 2..4) Thread.sleep(10) }
}

/** Sends one raw message of the transfer protocol to this phone's receiver. */
fun sendRaw(bytes: ByteArray) = java.net.Socket("127.0.0.1", 9999).use { it.getOutputStream().write(bytes) }

/** Resets the transfer state that the screens share. */
fun resetTransfer() {
    phone.each.detail.util.TransferManager.state = 0
    phone.each.detail.util.TransferManager.getInstance().setCount(0)
    phone.each.detail.util.TransferManager.getInstance().clearLists()
    phone.each.detail.util.TransferManager.resultTypes.clear()
}

/**
 * The user grants these permissions. The host knows which package runs under this uid, and keeps
 * the public folders in the shared storage root, as a phone does.
 */
fun grant(vararg permissions: String) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val publicDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
    // The storage root becomes the parent of Downloads, so the public folders sit under it.
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(publicDir.parentFile!!.toPath())
    // Permission checks by uid need the uid mapped to this package.
    shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
    shadowOf(app).grantPermissions(*permissions)
}

/** The texts that the latest dialog shows. */
fun latestDialogTexts(): List<String> {
    val texts = ArrayList<String>()
    fun walk(view: android.view.View) {
        if (view is android.widget.TextView) texts.add(view.text.toString())
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView?.let { walk(it) }
    return texts
}
