/*
 * Lets the user collect documents into a list, mark which ones to send, and hand the marked ones
 * to a transfer to another device. The add button opens DocPickerActivity, and the files it
 * returns are appended to the adapter, after which the start button appears and
 * TransferManager.totalBytes is refreshed. Tapping start rebuilds mediaModels and totalSize from
 * the selected rows, then calls onAdDismissed directly on the first send or registerForAds on
 * later ones. onAdDismissed wraps the selection into one TypeModel and opens ScanActivity. A
 * result carrying an ipAddress bumps the send counter, stores typeModels as JSON and starts
 * TransmissionActivity.
 */
package phone.each.detail.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendarel.media.picker.model.MediaModel
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.DocAdapter
import phone.each.detail.entity.FileModel
import phone.each.detail.entity.TypeModel
import phone.each.detail.util.PrefsHelper
import phone.each.detail.util.TransferManager

class SendFileActivity : AdActivity() {
    private lateinit var adapter: DocAdapter
    private lateinit var spUtils: PrefsHelper
    /**
     * Sum of fileSize over the selected rows, reset on each start tap; for example, files of 1,000
     * and 2,500 bytes give 3,500.
     */
    private var totalSize = 0L // 记录所选文件的总大小
    private val typeModels = arrayListOf<TypeModel>()
    private val mediaModels = arrayListOf<MediaModel>()
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>

    /**
     * Acts only when the last start tap collected files. It posts to the top bar so the work runs
     * on the UI thread, replaces typeModels with a single group holding the whole selection, and
     * opens ScanActivity to get a target address.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        if (mediaModels.isNotEmpty()) findViewById<QMUITopBarLayout>(R.id.topBar).post {
            typeModels.clear()
            typeModels.add(TypeModel().apply {
                this.typeName = "文件"
                this.mediaModelList = mediaModels
                this.selectCount = mediaModels.size
                this.fileSize = totalSize
            })
            scanLauncher.launch(Intent(this, ScanActivity::class.java).apply {})
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_doc_list

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择文件")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(this)
        adapter = DocAdapter()
        rv.adapter = adapter
        adapter.addChildClickViewIds(R.id.r_click)
        // Selection state lives in each FileModel, which the start button reads later; only the
        // tapped row is redrawn.
        adapter.setOnItemChildClickListener { _, _, position ->
            (adapter.getItem(position) as FileModel).isSelected =
                !(adapter.getItem(position) as FileModel).isSelected
            adapter.notifyItemChanged(position)
        }
        // Stays hidden until the picker returns files.
        findViewById<QMUIAlphaImageButton>(R.id.ib_start).visibility = View.GONE
        // Registered inside init, before the activity is started, as the result API requires.
        scanLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (Activity.RESULT_OK == it.resultCode) {
                val ip = it.data!!.getStringExtra("ipAddress")
                if (ip.isNullOrEmpty()) return@registerForActivityResult
                // The send counter in "SendRecord" decides whether the start button skips
                // registerForAds, which happens only while it is 0.
                val sendCount = spUtils.getInt("SendCount", 0)
                spUtils.putInt("SendCount", sendCount + 1)
                // The selected groups are written as JSON to preferences before the transfer
                // screen starts.
                PrefsHelper(mActivity, "NAME_FILE_LIST").putString(
                    "key_file_data",
                    Gson().toJson(typeModels)
                )
                TransmissionActivity.start(this, null, ip)
            }
        }
        // Assigned before any click or result callback can run, so the lambdas above always see it
        // initialized.
        spUtils = PrefsHelper(mActivity, "SendRecord")

        findViewById<QMUIAlphaImageButton>(R.id.ib_start).setOnClickListener {
            var list = adapter.data
            mediaModels.clear()
            totalSize = 0L
            // Each selected row becomes a MediaModel named by its last path segment; for example,
            // "/sdcard/a/b.pdf" gives "b.pdf".
            for (d in list) {
                if (d.isSelected) {
                    val mediaModel = MediaModel().apply {
                        this.size = d.fileSize
                        this.path = d.filePath
                        this.name = File(d.filePath).name
                    }
                    totalSize += d.fileSize
                    mediaModels.add(mediaModel)
                }
            }

            if (mediaModels.size == 0) {
                val t = Toast.makeText(this, "请选择文件~", Toast.LENGTH_SHORT)
                t.show()
                return@setOnClickListener
            }

            // A count of 0 means this is the first send, so the flow goes straight to
            // onAdDismissed; every later send goes through registerForAds.
            if (spUtils.getInt("SendCount", 0) == 0) onAdDismissed() else registerForAds()
        }
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                val newList: ArrayList<FileModel>? =
                    result.data?.getParcelableArrayListExtra("list")
                val filteredList: ArrayList<FileModel> = ArrayList()
                val tempList = adapter.data
                filteredList.addAll(tempList)
                for (tmp in tempList) {
                    var exists = true
                    var dd = FileModel()
                    newList?.forEach { d ->
                        dd = d
                        if (tmp.filePath == d.filePath) {
                            exists = false
                        }
                    }
                    if (exists) filteredList.add(dd)
                }
                // Returned files are appended after the existing rows, then start is shown and the
                // shared byte total is refreshed.
                adapter.addData(newList!!)
                findViewById<QMUIAlphaImageButton>(R.id.ib_start).visibility = View.VISIBLE
                updateTotalSize()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.ib_add).setOnClickListener {
            launcher.launch(
                Intent(this, DocPickerActivity::class.java)
            )
        }
    }

    /**
     * Counts every row whether selected or not; for example, rows of 10 and 20 bytes give 30.
     */
    private fun updateTotalSize() {
        // 遍历列表中的所有文件，计算总大小
        TransferManager.totalBytes = adapter.data.sumOf { it.fileSize }
    }
}
