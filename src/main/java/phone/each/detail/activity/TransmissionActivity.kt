/*
 * Runs the sending screen. It reads the target address from the launching intent and a JSON file
 * list from preferences into TransferManager's shared fields, then starts sending on a worker
 * thread after the top bar posts. Progress comes back as SendFileEvent on the main thread: group
 * rows in the adapter are refreshed, and PROGRESS events start a one-second timer whose ticks
 * reach a main-looper handler that computes average speed. A parentPosition of -1 on a final event
 * opens ResultActivity. Cancelling goes through a confirmation dialog that closes the connection
 * off the UI thread before finishing.
 */
package phone.each.detail.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.TransmissionMediaAdapter
import phone.each.detail.entity.TypeModel
import phone.each.detail.entity.event.SendFileEvent
import phone.each.detail.entity.event.TransmissionType
import phone.each.detail.util.FileUtils
import phone.each.detail.util.PrefsHelper
import phone.each.detail.util.TransferManager
import phone.each.detail.view.TipsDialog

/**
 * Shows per-group send progress and speed while TransferManager pushes files to the address passed
 * in by start.
 */
class TransmissionActivity : AdActivity() {

    /**
     * Assigned in init after loadFileList; doSendFileEvent dereferences it, so it must exist
     * before any SendFileEvent reaches this screen.
     */
    private lateinit var mediaAdapter: TransmissionMediaAdapter
    /**
     * Created in init and nulled in onDestroy; timer ticks reach it through a safe call, so ticks
     * after destroy are dropped.
     */
    private var handler: Handler? = null
    /**
     * Counts handled timer ticks and serves as the elapsed-seconds divisor for average speed;
     * nothing here resets it when the timer restarts.
     */
    private var tickCount = 0
    /**
     * Stops a second TipsDialog from stacking on repeated cancel taps; cleared by the dismiss
     * listener.
     */
    private var dialogShowing = false
    private var timerRunning = false
    /**
     * Built lazily by startTimer and nulled by stopTimer, so each restart gets a fresh executor,
     * since a shut-down executor rejects new tasks.
     */
    private var timer: ScheduledThreadPoolExecutor? = null

    companion object {
        fun start(context: Context, mediaList: ArrayList<TypeModel>? = null, address: String) {
            // Only the address travels in the intent, under the key loadFileList reads; the file
            // list arrives through preferences instead.
            context.startActivity<TransmissionActivity>(
                "transmissionAddress" to address
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transmission
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Keeps sendFiles off the main thread.
     */
    private fun startBackgroundTask() {
        Thread { runBackgroundTask() }.start()
    }

    private fun runBackgroundTask() {
        TransferManager.getInstance().sendFiles()
    }

    private fun onCancelClick(view: View) {
        showTipsDialog()
    }

    /**
     * Each failure path shows a toast and calls finish, but init still continues after this
     * returns. Example: stored JSON "[]" parses to an empty list, so the key is removed and the
     * screen closes.
     */
    private fun loadFileList() {
        val address = intent.getStringExtra("transmissionAddress")
        if (address.isNullOrEmpty()) {
            Toast.makeText(this, "\u4f20\u8f93\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Set before the list is checked, so the address is stored even when the list later proves
        // invalid.
        TransferManager.targetIp = address
        val helper = PrefsHelper(mContext, "NAME_FILE_LIST")
        val dataJson = helper.getString("key_file_data", "") ?: ""
        if (TextUtils.isEmpty(dataJson)) {
            Toast.makeText(this, "\u6587\u4ef6\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val list: ArrayList<TypeModel> = Gson().fromJson(
            dataJson, object : TypeToken<ArrayList<TypeModel>>() {}.type
        )
        if (list.isEmpty()) {
            helper.remove("key_file_data")
            Toast.makeText(this, "\u6587\u4ef6\u89e3\u6790\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Clear before addAll, so the shared list holds only this launch's groups.
        TransferManager.typeList.clear()
        TransferManager.typeList.addAll(list)
        // Consumes the stored list, so a later launch without fresh data fails the empty check.
        helper.remove("key_file_data")
    }

    private fun updateProgressText() {
        // Float division avoids integer truncation before scaling: 3,000,000 of 8,000,000 bytes
        // gives 0.375 × 100 = 37.5, shown as 37%.
        val percent = ((TransferManager.sentBytes.toFloat() / TransferManager.totalBytes.toFloat()) * 100).toInt()
        findViewById<TextView>(R.id.tvSendProgress).setText("${percent}%")
        val sizeText = "\u5df2\u53d1\u9001" + FileUtils.formatSize(TransferManager.sentBytes)
        findViewById<TextView>(R.id.tvFileSize).setText(sizeText)
    }

    private fun showTipsDialog() {
        if (dialogShowing) {
            return
        }
        dialogShowing = true
        val dialog = TipsDialog(this)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Only a false result stops the transfer: closeConnection(true) runs on a worker thread,
        // then finish is posted back to the UI thread. A true result leaves sending untouched.
        dialog.setListener { cancelled ->
            if (!cancelled) {
                thread {
                    TransferManager.getInstance().closeConnection(true)
                    runOnUiThread { finish() }
                }
            }
        }
        dialog.setOnDismissListener { dialogShowing = false }
        dialog.show()
    }

    /**
     * Guarded by timerRunning because every PROGRESS event calls this. Initial delay 0 makes the
     * first tick immediate, while tickCount is still 0, so no speed is shown on it.
     */
    private fun startTimer() {
        if (timerRunning) {
            return
        }
        timerRunning = true
        if (timer == null) {
            timer = ScheduledThreadPoolExecutor(2)
        }
        // ticks once a second so the handler can refresh the transfer speed
        timer!!.scheduleAtFixedRate(
            { handler?.sendEmptyMessage(0) },
            0L,
            1000L,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Shutdown stops future periodic runs; clearing the flag and field lets a later PROGRESS event
     * start a new timer.
     */
    private fun stopTimer() {
        if (!timerRunning) {
            return
        }
        timerRunning = false
        try {
            val t = timer
            if (t != null) {
                t.shutdown()
                timer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            // A new group began sending: refresh its row and scroll it into view.
            TransmissionType.SENDING -> {
                val parentPos = event.parentPosition
                mediaAdapter.notifyItemChanged(parentPos)
                findViewById<RecyclerView>(R.id.recycler_transmission).scrollToPosition(parentPos)
            }
            TransmissionType.PROGRESS -> {
                updateProgressText()
                startTimer()
            }
            // Three cases: a file index (position not -1) adds one to that group's successCount;
            // position -1 with parentPosition -1 means everything finished; position -1 with a
            // group index marks the whole group done by copying selectCount.
            TransmissionType.SUCCESS -> {
                val parentPos = event.parentPosition
                if (event.position != -1) {
                    val item = mediaAdapter.getItem(parentPos)
                    item.successCount = item.successCount + 1
                    mediaAdapter.notifyItemChanged(parentPos)
                } else if (parentPos == -1) {
                    startActivity<ResultActivity>()
                    finish()
                } else {
                    val item = mediaAdapter.getItem(parentPos)
                    item.successCount = item.selectCount
                    mediaAdapter.notifyItemChanged(parentPos)
                }
            }
            else -> {
                // Other event types act only when position is -1. Per-file events of these types
                // change nothing on screen.
                val parentPos = event.parentPosition
                if (event.position == -1) {
                    if (parentPos == -1) {
                        startActivity<ResultActivity>()
                        finish()
                    } else {
                        mediaAdapter.notifyItemChanged(parentPos)
                    }
                }
            }
        }
    }

    override fun init() {
        TransferManager.sending = false
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClick(it) }
        Glide.with(mContext).asGif().load(R.drawable.gif_send_file).into(findViewById<ImageView>(R.id.ivGifTop))
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_transmission)
        recyclerView.layoutManager = LinearLayoutManager(this)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        loadFileList()
        mediaAdapter = TransmissionMediaAdapter()
        findViewById<RecyclerView>(R.id.recycler_transmission).adapter = mediaAdapter

        // Sending is posted so that it starts after the layout pass, not during init, and not at
        // all when loadFileList closed the screen.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { if (!isFinishing) startBackgroundTask() }

        // Speed is the average since the first tick: on the tick where tickCount is 4 with
        // 2,000,000 bytes sent, 500,000 bytes per second are formatted. The zero check skips the
        // first tick and avoids dividing by zero.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (tickCount != 0) {
                    val speed = FileUtils.formatSize(TransferManager.sentBytes / tickCount)
                    findViewById<TextView>(R.id.tvSendSpeed).text = "\uff0c\u901f\u5ea6" + speed + "/s"
                }
                tickCount++
            }
        }

        findViewById<TextView>(R.id.tvCancelSend).setOnClickListener { onCancelClick(it) }
    }

    /**
     * Restores TransferManager.sending, which init set to false.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler = null
        TransferManager.sending = true
    }

    /**
     * Clears queued ticks and stops the timer while hidden; the next PROGRESS event restarts it.
     */
    override fun onStop() {
        super.onStop()
        handler?.removeCallbacksAndMessages(null)
        stopTimer()
    }
}
