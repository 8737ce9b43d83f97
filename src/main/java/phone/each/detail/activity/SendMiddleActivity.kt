/*
 * Builds the old-phone send screen: once the file-management permission is granted, getData loads
 * the image, video and audio rows in nested loader callbacks and then the app row on a background
 * thread, so once loaded the adapter holds them at positions 0 to 3 in that order. Tapping a row
 * opens the media picker or AppActivity, and each result fills its row by that fixed position and
 * refreshes the total size and time estimate. Pressing start calls onAdDismissed directly on the
 * first send, or registerForAds on later ones; onAdDismissed opens ScanActivity, and a scanned
 * address saves the selected rows as JSON and hands over to TransmissionActivity. After loading, a
 * reflected hotspot check may send the user to the system tether settings, and the check runs
 * again on return.
 */
package phone.each.detail.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaModel
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.permission.PermissionHelper
import com.zendarel.media.picker.widget.LoadingView
import com.google.gson.Gson
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlin.concurrent.thread
import kotlin.random.Random
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.entity.TypeModel
import phone.each.detail.util.AppUtils
import phone.each.detail.util.FileUtils
import phone.each.detail.util.MediaLoader
import phone.each.detail.util.PrefsHelper
import phone.each.detail.util.TransferManager

class SendMiddleActivity : AdActivity() {
    /**
     * One row per category; positions 0 to 3 are image, video, audio and app, because getData adds
     * them in that order, and addSelectedMedia relies on these positions.
     */
    private lateinit var mAdapter: BaseQuickAdapter<TypeModel, BaseViewHolder>
    private lateinit var wifiManager: WifiManager
    /**
     * Last hotspot state read by reflection, written by both checkHotspot and the opLauncher
     * callback.
     */
    private var apOpen: Boolean = false
    private lateinit var appLauncher: ActivityResultLauncher<Intent>
    /**
     * Shared by the three media rows; the request code tells the callback which row to fill (1, 2,
     * 3 become positions 0, 1, 2).
     */
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter?>
    private lateinit var scanLauncher: ActivityResultLauncher<Intent?>
    /**
     * The "SendRecord" preferences, used only for the SendCount counter that decides whether the
     * ad step runs.
     */
    private lateinit var mSpUtils: PrefsHelper
    /**
     * Opens the system tether settings and re-reads the hotspot state when the user comes back.
     */
    private lateinit var opLauncher: ActivityResultLauncher<Intent?>

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posting to the top bar defers the ScanActivity launch until the current callback has
        // returned; the scan result is handled by scanLauncher.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { scanLauncher.launch(Intent(this, ScanActivity::class.java)) }
    }

    override fun getLayoutId() = R.layout.activity_send_middle

    /**
     * getSystemService(Class) used below needs API 23, hence the annotation; all launchers are
     * registered here because AndroidX only allows registration before the activity is started.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("旧手机发送")
        //适配
        mAdapter =
            object : BaseQuickAdapter<TypeModel, BaseViewHolder>(R.layout.item_type) {

                // Picks the check icon from isSelect and builds the size text; rows without a
                // total size, and app rows, show only the selected size.
                override fun convert(holder: BaseViewHolder, item: TypeModel) {
                    if (item.isSelect) {
                        holder.setImageResource(R.id.iv_select, R.mipmap.icon_select)
                    } else {
                        holder.setImageResource(R.id.iv_select, R.mipmap.icon_unselect)
                    }
                    // Example: a video row with fileSizeTotal "2 GB" and fileSizeText "300 MB"
                    // shows "共2 GB/已选300 MB".
                    if (item.isApp || TextUtils.isEmpty(item.fileSizeTotal)) {
                        holder.setText(R.id.tv_des, "已选${item.fileSizeText}")
                    } else {
                        holder.setText(R.id.tv_des, "共${item.fileSizeTotal}/已选${item.fileSizeText}")
                    }
                    holder.setText(R.id.tv_type, item.typeName)
                    holder.setText(R.id.tv_num, "${item.selectCount}/${item.totalCount}")
                }
            }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemAt = mAdapter.getItem(position)
            // Rows are matched by display name; the picker's maximum is that row's total count, so
            // all of a category can be chosen at once.
            when (itemAt.typeName) {
                "图片" -> {
                    val mediaPickerParameter =
                        MediaPickerParameter().max(getTypeCount("图片")).showSelectAll(true)
                            .requestCode(1)
                    pickerMedia.launch(mediaPickerParameter)
                }

                "视频" -> {
                    val mediaPickerParameter =
                        MediaPickerParameter().max(getTypeCount("视频")).showSelectAll(true)
                            .video().requestCode(2)
                    pickerMedia.launch(mediaPickerParameter)
                }

                "音频" -> {
                    val mediaPickerParameter =
                        MediaPickerParameter().max(getTypeCount("音频")).showSelectAll(true)
                            .audio().requestCode(3)
                    pickerMedia.launch(mediaPickerParameter)
                }

                "应用" -> {
                    appLauncher.launch(Intent(this, AppActivity::class.java))
                }
            }

        }

        // Registering iv_select as a child view makes a tap on the check icon toggle the row
        // rather than open the picker.
        mAdapter.addChildClickViewIds(R.id.iv_select)
        mAdapter.setOnItemChildClickListener { adapter, v, position ->
            when (v.id) {
                R.id.iv_select -> {
                    val item = mAdapter.getItem(position)
                    // Toggling only flips the flag; the row's earlier picks and fileSize stay, so
                    // the total changes by that row's size.
                    item.isSelect = !item.isSelect
                    // setData replaces the item at the same position so only this row is redrawn
                    mAdapter.setData(position, item)
                    updateTotalSize()
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv).setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.rv).setAdapter(mAdapter)
        appLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // AppActivity's picks come back as a MediaModel list under "list" and always
                    // go to the app row at position 3.
                    val list = result.data?.getParcelableArrayListExtra<MediaModel>("list")!!
                    addSelectedMedia(list, 3)
                }
            }

        pickerMedia =
            registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
                if (result.isPicker) {
                    // Results whose request code is not 1, 2 or 3 are ignored.
                    when (result.requestCode) {
                        1 -> addSelectedMedia(result.data, 0)
                        2 -> addSelectedMedia(result.data, 1)
                        3 -> addSelectedMedia(result.data, 2)
                    }

                }
            }
        scanLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            if (result.resultCode == RESULT_OK) {
                // A missing address ends the callback, and an empty one is also ignored, so
                // nothing is saved and the screen stays open.
                val deviceName =
                    result.data!!.getStringExtra("ipAddress") ?: return@registerForActivityResult
                if (deviceName.isNotEmpty()) {
                    // The counter goes up before the handover, so every later start goes through
                    // registerForAds instead of skipping it.
                    mSpUtils.putInt("SendCount", mSpUtils.getInt("SendCount", 0) + 1)
                    // The selected rows, including their media lists, are written with Gson to the
                    // "NAME_FILE_LIST" preferences before TransmissionActivity starts.
                    val selectedTypes = getSelectedTypes()
                    //存储选中文件列表
                    PrefsHelper(
                        mContext,
                        "NAME_FILE_LIST"
                    ).putString("key_file_data", Gson().toJson(selectedTypes))
                    //跳转
                    TransmissionActivity.start(this, address = deviceName)
                    // Finishing removes this screen, so going back from the transfer does not
                    // return here.
                    finish()
                }
            }
        }


        // Assigned before any click can reach the start button or the scan callback, both of which
        // read it.
        mSpUtils = PrefsHelper(mContext, "SendRecord")
        findViewById<QMUIAlphaImageButton>(R.id.ib_start).setOnClickListener {
            // getSelectedTypes skips rows whose pick list is empty, so a row ticked after picking
            // nothing does not count.
            if (getSelectedTypes().size == 0) {
                val toast = Toast.makeText(this, "请选择需要传输的文件~", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                val sendCount = mSpUtils.getInt("SendCount", 0)
                // SendCount 0 means no send has finished yet, so the first send goes straight to
                // scanning.
                if (sendCount == 0) {
                    onAdDismissed()
                } else {
                    registerForAds()
                }
            }
        }

        // 注册热点设置页面回调
        opLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            // 返回时重新检测热点
            val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
            method.isAccessible = true
            // The user may come back without changing anything; the tip appears only if the
            // hotspot is now on, and nothing is shown if it is still off.
            apOpen = method.invoke(wifiManager) as Boolean
            if (apOpen) {
                showHotspotTipDialog()
            }
        }
        // Must be set before any hotspot check; both reflective reads use this instance.
        wifiManager = getSystemService(WifiManager::class.java)
        // Without the file-management permission nothing is loaded; the loading view offers a
        // button that asks for it and loads the data once it is granted.
        if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            //展示内容
            findViewById<LoadingView>(R.id.loading_view).hide()
            getData()
        } else {
            findViewById<LoadingView>(R.id.loading_view).showTipBtn("未授予文件管理权限", "去授权")
            findViewById<LoadingView>(R.id.loading_view).setBtnClickListener {
                PermissionHelper.requestPermissions(
                    mActivity,
                    "需要文件管理权限，用于发送文件到新手机",
                    object : PermissionHelper.PermissionGrantedListener {
                        override fun onGranted() {
                            //展示内容
                            findViewById<LoadingView>(R.id.loading_view).hide()
                            getData()
                        }
                    }, Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }


    }

    /**
     * 检测热点是否开启
     */
    private fun checkHotspot() {
        // isWifiApEnabled is not in the public SDK, so it is looked up on the runtime class and
        // made accessible before it is called.
        val method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true
        //反射获取方法
        apOpen = method.invoke(wifiManager) as Boolean
        // An open hotspot only prints a log line; a closed one offers to open the tether settings.
        if (apOpen) {
           //已开启热点
            println("isApOpen")
        } else {
            println("isApClose")
            //未开启热点

            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("未开启热点，建议开启热点传输，以免产生不必要的流量费用！")

            // 添加取消按钮
            builder.addAction(
                "取消"
            ) { dialog, index -> dialog.dismiss() }

            // 添加去开热点按钮
            builder.addAction(
                "去开热点"
            ) { dialog, index ->
                dialog.dismiss()
                openHotspotSettings()
            }

            builder.show()
        }

    }
    /**
     * 显示热点已开启提示弹窗
     */
    private fun showHotspotTipDialog() {

        // Shown only after a return from the settings screen with the hotspot now on.
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("热点已开启，建议关闭移动数据，以免产生不必要的流量费用！")

        // 添加知道了按钮
        builder.addAction(
            "知道了"
        ) { dialog, index -> dialog.dismiss() }
        builder.show()
    }


    /**
     * 处理选择结果
     */
    private fun addSelectedMedia(list: ArrayList<MediaModel>, position: Int) {
        // position is the fixed row index (0 image, 1 video, 2 audio, 3 app), so this depends on
        // the load order in getData.
        val itemAt = mAdapter.getItem(position)
        itemAt.selectCount = list.size
        itemAt.mediaModelList = list
        itemAt.isSelect = true
        // Example: three picks of 1,000, 2,500 and 500 bytes give fileSize 4,000, which is stored
        // raw and also formatted for the row text.
        var fileSize = 0L
        list.forEach {
            fileSize += it.size
        }
        itemAt.fileSize = fileSize

        itemAt.fileSizeText = FileUtils.formatSize(fileSize)
        // The total is recomputed before the row is redrawn; marking the row selected here also
        // counts it in that total.
        updateTotalSize() // 更新总大小
        mAdapter.notifyItemChanged(position)
    }

    /**
     * 加载媒体和应用数据
     */
    private fun getData() {
        // The loader stays up until the last callback has run on the UI thread.
        showLoading("数据加载中...")
        // Filled by the nested callbacks in turn, so its order sets the row positions used
        // everywhere else.
        val arrayList = ArrayList<TypeModel>()

        // Each loader callback starts the next one, so the video and audio loads only begin after
        // the images have been counted.
        MediaLoader.loadImages(
            this
        ) { listImage ->


            val typeModel = TypeModel()
            typeModel.typeName = "图片"
            typeModel.totalCount = listImage.size
            var totalSize = 0L
            listImage.forEach {
                totalSize += it.size
            }
            typeModel.fileSizeTotal = FileUtils.formatSize(totalSize)
            arrayList.add(typeModel)


            MediaLoader.loadVideos(
                this
            ) { listVideo ->

                val videoModel = TypeModel()
                videoModel.typeName = "视频"
                videoModel.totalCount = listVideo.size
                var videoTotalSize = 0L
                listVideo.forEach {
                    videoTotalSize += it.size
                }
                videoModel.fileSizeTotal = FileUtils.formatSize(videoTotalSize)
                arrayList.add(videoModel)


                MediaLoader.loadAudios(
                    this
                ) { listAudio ->

                    val audioModel = TypeModel()
                    audioModel.typeName = "音频"
                    audioModel.totalCount = listAudio.size
                    var audioTotalSize = 0L
                    listAudio.forEach {
                        audioTotalSize += it.size
                    }
                    audioModel.fileSizeTotal = FileUtils.formatSize(audioTotalSize)
                    arrayList.add(audioModel)


                    // Listing launchable apps runs off the main thread; the app row gets only a
                    // count and no total size.
                    thread {
                        // 获取应用列表
                        val appList = AppUtils.getLaunchableApps(this)
                        val appModel = TypeModel()
                        appModel.typeName = "应用"
                        appModel.totalCount = appList.size
                        arrayList.add(appModel)

                        // 切回主线程更新UI
                        runOnUiThread {
                            findViewById<QMUIAlphaImageButton>(R.id.ib_start).visibility = View.VISIBLE
                            hideLoading()
                            // The adapter gets all four rows at once here, so rows cannot be
                            // tapped before loading ends.
                            mAdapter.setNewInstance(arrayList)
                            // 在UI线程中检查热点状态
                            checkHotspot()
                        }
                    }

                }

            }

        }
    }

    /**
     * 获取选中的类型
     */
    private fun getSelectedTypes(): ArrayList<TypeModel> {
        // A selected row whose list is still null also passes the size check, since null is not
        // equal to 0.
        val selectedTypes = ArrayList<TypeModel>()
        mAdapter.data.forEach { typeModel ->
            if (typeModel.isSelect && typeModel.mediaModelList?.size != 0) {
                selectedTypes.add(typeModel)
            }
        }
        return selectedTypes
    }


    /**
     * 获取类型的数量
     */
    private fun getTypeCount(type: String): Int {
        // Returns the total count of the first row with that name, or 0 when no row matches.
        val data = mAdapter.data
        for (i in data.indices) {
            if (data[i].typeName == type)
                return data[i].totalCount
        }
        return 0
    }

    /**
     * 更新总大小
     */
    private fun updateTotalSize() {
        // 计算选中类型的fileSize总和
        var totalSize = 0L
        getSelectedTypes().forEach { typeModel ->
            totalSize += typeModel.fileSize
        }

        // 格式化总大小并显示
        val formattedSize = FileUtils.formatSize(totalSize)
        findViewById<TextView>(R.id.tv_total_size).text = formattedSize
        // Publishes the byte total to TransferManager; the estimate below uses a random speed of
        // 1024 to 2047 KB/s, so 1,048,576,000 bytes (1,024,000 KB) take between about 500 and 1000
        // seconds, and each update may show a different time.
        TransferManager.totalBytes = totalSize

        //传输速度在：1M-2M之间
        val speed = 1024 + Random.nextLong(1024)
        //耗时：s
        val totalTime: Float = totalSize.toFloat() / 1024 / speed
        //据说耗时
        findViewById<TextView>(R.id.tv_time).text = AppUtils.formatDuration(totalTime)

    }

    /**
     * 打开热点设置页面
     */
    private fun openHotspotSettings() {
        // The same intent is reused; setComponent replaces the target on each try.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // A missing settings activity makes the launch throw, which moves on to the next target.
        try {
            // 尝试直接跳转到热点设置页面
            intent.setComponent(ComponentName("com.android.settings", "com.android.settings.Settings\$TetherSettingsActivity"))
            opLauncher.launch(intent)
        } catch (e: Exception) {
            // Second target for systems that use a separate Wi-Fi tether screen; if it also fails,
            // a dialog asks the user to open the hotspot by hand.
            try {
                // 备用方案：尝试跳转到WiFi热点设置页面
                intent.setComponent(ComponentName("com.android.settings", "com.android.settings.Settings\$TetherWifiSettingsActivity"))
                opLauncher.launch(intent)
            } catch (e1: Exception) {
                // 最后方案：显示提示对话框
                QMUIDialog.MessageDialogBuilder(mContext)
                    .setMessage("非常抱歉，本机机型无法跳转到个人热点界面，请到设置里面打开热点（可在设置搜索框搜索个人热点进入打开）")
                    .addAction("确定") { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }
}
