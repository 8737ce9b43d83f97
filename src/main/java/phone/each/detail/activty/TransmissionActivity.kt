/*
 * Shows the media being sent to another device and follows the transfer as it runs. On start,
 * loadTransmissionData either keeps a transfer already held in the shared TransferManager state or
 * copies the intent's address, type and media list into it. For types 1 and 2 an adapter is then
 * attached, and for freshly loaded data TransferManager.loadMedia runs on a background thread.
 * SendFileEvent updates arrive on the main thread and refresh single rows; batch-level results
 * open a blocking dialog that closes the screen. Launcher.start builds the intent with the extra
 * keys this screen reads.
 */
package phone.each.detail.activty

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.zendarel.media.picker.model.MediaModel
import kotlinx.android.synthetic.main.activity_transmission.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.MediaAdapter2
import phone.each.detail.entity.event.SendFileEvent
import phone.each.detail.entity.event.TransmissionType
import phone.each.detail.util.TransferManager

class TransmissionActivity : AdActivity() {
    /**
     * Assigned only in init when transmissionType is 1 or 2. It is the adapter that
     * doSendFileEvent notifies.
     */
    private lateinit var mediaAdapter: MediaAdapter2

    override fun getLayoutId(): Int = R.layout.activity_transmission

    override fun init() {
        // The shared flag is false while this screen is alive, and onDestroy sets it back to true.
        TransferManager.sending = false
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        recycler_transmission.layoutManager = LinearLayoutManager(this)
        (recycler_transmission.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        showBanner(container)
        registerForAds()

        // Must run before the adapter is set up: it fills TransferManager.mediaList and
        // TransferManager.transmissionType, which the branch below reads.
        val value = loadTransmissionData()
        if (TransferManager.transmissionType == 1 ||
            TransferManager.transmissionType == 2
        ) {
            mediaAdapter = MediaAdapter2()
            recycler_transmission.adapter = mediaAdapter
            // Only a result of 0 means a new list was just copied from the intent, so only then is
            // loading started. A 2 reuses the running transfer, and a 1 means the screen is
            // already finishing.
            if (value == 0) {
                // Runs off the main thread, and its results come back through SendFileEvent.
                Thread { TransferManager.loadMedia() }.start()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            TransmissionType.PROGRESS -> {
                // event.position indexes the adapter, so it must be a valid row of
                // TransferManager.mediaList here.
                mediaAdapter.notifyItemChanged(event.position)
            }
            TransmissionType.SENDING -> {
                mediaAdapter.notifyItemChanged(event.position)
                // Keeps the row of the file now being sent in view as the batch moves down the
                // list.
                recycler_transmission.scrollToPosition(event.position)
            }
            TransmissionType.SUCCESS -> {
                // Positions -1 mark the whole batch (TransferManager also reports the group, with
                // parent position 0); a file's own event updates its row.
                if (event.position != -1) {
                    mediaAdapter.notifyItemChanged(event.position)
                } else if (event.parentPosition == -1) {
                    QMUIDialog.MessageDialogBuilder(this@TransmissionActivity)
                        .setMessage("发送完成！")
                        .addAction("知道了", QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                }
            }
            else -> {
                // Any type other than PROGRESS, SENDING or SUCCESS falls here and is handled the
                // same way as SUCCESS, but with the failure message.
                if (event.position != -1) {
                    mediaAdapter.notifyItemChanged(event.position)
                } else if (event.parentPosition == -1) {
                    QMUIDialog.MessageDialogBuilder(this@TransmissionActivity)
                        .setMessage("发送失败！请检查两台设备是否在同一网络下！")
                        .addAction("知道了", QMUIDialogAction.ActionListener { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TransferManager.sending = true
    }

    /**
     * 加载传输数据
     * @return 0 加载成功 1 加载失败且关闭界面 2 已有传输数据
     */
    private fun loadTransmissionData(): Int {
        // A list and address already in TransferManager mean an existing transfer, so intent extras are
        // ignored and only the title is set.
        if (!TransferManager.mediaList.isNullOrEmpty() && !TransferManager.targetIp.isNullOrEmpty()) {
            when (TransferManager.transmissionType) {
                1 -> topBar.setTitle("图片")
                2 -> topBar.setTitle("视频")
            }
            return 2
        }

        val transmissionDataUri: String? = intent.getStringExtra("transmissionAddress")
        val errorMsg: String
        if (transmissionDataUri.isNullOrEmpty()) {
            errorMsg = "传输错误！"
        } else {
            // The address is stored before the type and list are checked, so it stays in
            // TransferManager even when a later check fails.
            TransferManager.targetIp = transmissionDataUri
            val transmissionType =
                intent.getIntExtra("transmissionType", TransferManager.transmissionType)
            TransferManager.transmissionType = transmissionType
            when (transmissionType) {
                1 -> {
                    topBar.setTitle("图片")
                    val transmissionData: ArrayList<MediaModel>? =
                        intent.getParcelableArrayListExtra(
                            "transmissionData"
                        )
                    return if (transmissionData.isNullOrEmpty()) {
                        errorMsg = "图片错误！"
                        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                        finish()
                        1
                    } else {
                        // Clearing first means the intent's list replaces any earlier media rather
                        // than adding to it.
                        TransferManager.mediaList.clear()
                        TransferManager.mediaList.addAll(transmissionData)
                        0
                    }
                }

                2 -> {
                    topBar.setTitle("视频")
                    val transmissionData: ArrayList<MediaModel>? =
                        intent.getParcelableArrayListExtra(
                            "transmissionData"
                        )
                    return if (transmissionData.isNullOrEmpty()) {
                        errorMsg = "视频错误！"
                        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                        finish()
                        1
                    } else {
                        TransferManager.mediaList.clear()
                        TransferManager.mediaList.addAll(transmissionData)
                        0
                    }
                }
                else -> {
                    // An unknown type closes the screen without a toast and reports failure.
                    finish()
                    return 1
                }
            }
        }
        // Reached only when the address extra is null or empty.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        finish()
        return 1
    }

    companion object Launcher {
        fun start(
            context: Context, transmissionType: Int,
            mediaModels: ArrayList<MediaModel>,
            address: String
        ) {
            // These three keys must match the ones read in loadTransmissionData. A type other than
            // 1 or 2 makes the screen close at once.
            context.startActivity<TransmissionActivity>(
                "transmissionType" to transmissionType,
                "transmissionData" to mediaModels,
                "transmissionAddress" to address
            )
        }
    }
}
