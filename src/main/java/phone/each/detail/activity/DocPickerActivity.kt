/*
 * Lets the user pick document files from shared storage and returns the chosen ones to the caller.
 * init sets up the top bar and list, then either scans at once when all-files access is granted or
 * shows a button that asks for that access and scans once it is granted. loadDoc walks the folder
 * tree on a worker thread into docFiles, sorts the hits newest first, and builds FileModel rows on
 * the UI thread. Tapping a row flips that model's selection flag, and the confirm button sends the
 * selected models back as the activity result.
 */
package phone.each.detail.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendarel.media.picker.utils.permission.PermissionHelper
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_doc_picker.*
import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.DocAdapter
import phone.each.detail.entity.FileModel
import phone.each.detail.util.FileUtils

class DocPickerActivity : AdActivity() {


    /**
     * Holds the scan hits; it is cleared at the start of every loadDoc, so scanning again does not
     * duplicate entries.
     */
    private val docFiles = ArrayList<File>()
    private lateinit var docAdapter: DocAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_doc_picker
    }

    override fun init() {
        topBar.setTitle("选择文件")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener { confirmSelection() }

        docAdapter = DocAdapter().apply {
            // Selection is stored on the FileModel itself, so confirmSelection only has to filter
            // the adapter data by that flag.
            setOnItemClickListener { adapter, view, position ->
                val file = (adapter.getItem(position) as FileModel)
                file.isSelected = !file.isSelected
                adapter.notifyItemChanged(position)
            }
        }

        recycler_doc.run {
            layoutManager = LinearLayoutManager(mContext)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = docAdapter
        }


        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loading_view.showLoading()
            loadDoc()
        } else {
            loading_view.showTipBtn("未授予文件管理权限", "去授权")
            loading_view.setBtnClickListener {
                PermissionHelper.requestPermissions(mActivity,
                    "需要文件管理权限，用于发送文件到新手机",
                    object : PermissionHelper.PermissionGrantedListener {
                        override fun onGranted() {
                            loading_view.showLoading()
                            loadDoc()
                        }
                    },
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Case-insensitive suffix test, so names such as "Report.PDF" and "a.DOCX" both match.
     */
    private fun isDocFile(fileName: String): Boolean {
        return fileName.endsWith("pdf", true) ||
                fileName.endsWith("doc", true) ||
                fileName.endsWith(".xls", true) ||
                fileName.endsWith(".xlsx", true) ||
                fileName.endsWith("docx", true)
    }

    private fun loadDoc() {
        docFiles.clear()
        val datas = ArrayList<FileModel>()
        val targetDir = File(App.instance.getDocumentsPath())
        if (!targetDir.exists()) {
            loading_view.showTip("暂无文档")
            return
        }

        val type = targetDir.parentFile
        if (type == null || !type.exists()) {
            loading_view.showTip("暂无文档")
            return
        }

        // The scan starts two levels above the documents directory, after checking that the
        // directory and its parent exist; if either is missing, the list shows the empty tip
        // instead.
        val rootDir = type.parentFile ?: return
        if (!rootDir.exists()) return

        thread {
            scanDirectory(rootDir)
            // Sorts newest first by last-modified time.
            if (docFiles.size > 1)
                docFiles.sortWith(LastModifiedComparator())
            // Rows are built and passed to the adapter on the UI thread; an empty result shows the
            // empty tip in place of the list.
            runOnUiThread {
                loading_view.hide()
                docFiles.forEach {
                    datas.add(FileModel().apply {
                        filePath = it.absolutePath
                        fileSize = FileUtils.getFileSize(it)
                    })
                }
                docAdapter.setList(datas)
                if (docFiles.isEmpty()) {
                    loading_view.showTip("暂无文档")
                }
            }
        }
    }

    /**
     * Recurses depth-first and skips hidden entries and any directory whose absolute path contains
     * "Android"; a directory that listFiles cannot read returns null and is skipped.
     */
    private fun scanDirectory(dir: File) {
        val files = dir.listFiles() ?: return
        for (file in files) {
            val fileName = file.name
            if (fileName.startsWith(".", true)) continue

            if (file.isDirectory) {
                if (file.absolutePath.contains("Android")) continue
                scanDirectory(file)
            } else {
                // Files under 512 bytes are left out, so a 300-byte .pdf is not listed.
                if (isDocFile(fileName) && file.length() >= 512) {
                    docFiles.add(file)
                }
            }
        }
    }

    private fun confirmSelection() {
        val selectFiles = docAdapter.data.filter { it.isSelected }.toMutableList()
        // With nothing selected, the button does nothing and the activity stays open.
        if (selectFiles.size == 0) return
        val intent = Intent()
        intent.putExtra("list", ArrayList(selectFiles))
        setResult(RESULT_OK, intent)
        finish()
    }

}
