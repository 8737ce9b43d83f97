/*
 * Summarises a finished transfer from shared state held by the TransferManager singleton. It shows
 * how many items did not succeed, the elapsed time since startTime and the total bytes sent.
 * Everything is read once in init, and onDestroy clears the manager's lists, so that state stays
 * available only until this screen closes.
 */
package phone.each.detail.activity

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import kotlinx.android.synthetic.main.activity_result.*
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.TransmissionResultAdapter
import phone.each.detail.entity.event.TransmissionType
import phone.each.detail.util.AppUtils
import phone.each.detail.util.FileUtils
import phone.each.detail.util.TransferManager

class ResultActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("迁移结果")
        rv.layoutManager =
            LinearLayoutManager(this@ResultActivity, RecyclerView.VERTICAL, false)
        val adapter = TransmissionResultAdapter()
        rv.adapter = adapter
        // Counts items that did not finish with SUCCESS. The result drives the status icon, colour
        // and text below.
        var total = 0
        for (i in 0 until TransferManager.typeList.size) {
            // statusMap is keyed by index 0 until typeList.size, and a missing entry counts as
            // unfinished. For example, with 3 types and SUCCESS only at 0 and 2, total becomes 1.
            var model = TransferManager.statusMap[i]
            if (model == null || model.type != TransmissionType.SUCCESS) {
                total++
            }
        }
        var time = System.currentTimeMillis() - TransferManager.startTime
        // Under one second, the time shows two decimals: 450 ms gives "0.45 s". Longer times use
        // integer division to whole seconds, so 2500 ms gives formatDuration(2.0).
        if (time < 1000) {
            findViewById<TextView>(R.id.tv_time).text = String.format(
                "%.2f s",
                (time.toFloat() / 1000)
            )
        } else {
            findViewById<TextView>(R.id.tv_time).text =
                AppUtils.formatDuration((time / 1000).toFloat())
        }
        // A nonzero total shows the warning icon, a reddish background and the count of unfinished
        // items. Zero shows the success state.
        if (total != 0) {
            findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.ic_warning)
            findViewById<LinearLayout>(R.id.ll_info).setBackgroundColor(Color.parseColor("#FBECE9"))
            findViewById<TextView>(R.id.tv_status).text = total.toString() + "项未完成"
        } else {
            findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.ic_success)
            // The leading 36 is the alpha byte, giving a translucent version of the green used for
            // the status text.
            findViewById<LinearLayout>(R.id.ll_info).setBackgroundColor(Color.parseColor("#363FBF2C"))
            findViewById<TextView>(R.id.tv_status).text = "传输完成"
            findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#3FBF2C"))
        }

        findViewById<TextView>(R.id.tv_total_size).text =
            FileUtils.formatSize(TransferManager.totalBytes)

        findViewById<QMUIAlphaImageButton>(R.id.ib_start).setOnClickListener {
            finish()
        }

    }

    override fun onDestroy() {
        // Clears the shared transfer lists before the base teardown, so the next transfer starts
        // empty.
        TransferManager.getInstance().clearLists()
        super.onDestroy()
    }

}
