/*
 * Shows the outcome of a receive transfer, using shared state held in TransferManager. init
 * measures the time elapsed since the stored receive start time and chooses a headline from the
 * state value, with the received file count in the detail line.
 */
package phone.each.detail.activity

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_receiver_result.*
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.util.AppUtils
import phone.each.detail.util.TransferManager

class FileReceiverResultActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_receiver_result
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        Glide.with(mContext).asGif().load(R.mipmap.ic_result_state)
            .into(ivReceiverGifTop)

        tvFinish.setOnClickListener { finish() }
        val duration = System.currentTimeMillis() - TransferManager.getInstance().receiveStartTime
        // Under one second the time is shown with two decimals, so 450 ms gives "0.45 s";
        // otherwise whole seconds go to AppUtils.formatDuration, so 2,500 ms passes 2.0.
        val formatDuration: String = if (duration < 1000) {
            String.format("%.2f s", duration.toFloat() / 1000)
        } else {
            AppUtils.formatDuration((duration / 1000).toFloat())
        }
        // States 2, 4 and 3 show completed, cancelled and interrupted; any other value leaves both
        // texts as the layout set them.
        when (TransferManager.state) {
            2 -> {
                tvResultStatus.text = "文件接收完成"
                tvReceiverFileInfo.text =
                    "已成功接收文件${TransferManager.getInstance().count}个，耗时$formatDuration"
            }

            4 -> {
                tvResultStatus.text = "文件传输取消"
                tvReceiverFileInfo.text =
                    "已成功接收文件${TransferManager.getInstance().count}个，耗时$formatDuration"
            }

            3 -> {
                tvResultStatus.text = "文件传输中断"
                tvReceiverFileInfo.text =
                    "已成功接收文件${TransferManager.getInstance().count}个，耗时$formatDuration"
            }
        }


    }

    companion object {
        /**
         * Passes the count and the time as extras named receiverFileCount and receiverTotalTime.
         */
        fun start(context: Context, fileCount: String, totalTime: String) {
            context.startActivity<FileReceiverResultActivity>(
                "receiverFileCount" to fileCount,
                "receiverTotalTime" to totalTime
            )
        }
    }

}
