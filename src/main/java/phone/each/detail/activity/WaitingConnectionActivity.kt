/*
 * Runs the receiving screen. Once file-management permission is granted, it renders the device's
 * Wi-Fi IPv4 address as a QR code and starts one receive-loop thread. It re-renders the code
 * whenever a connectivity broadcast arrives. ReceiveFileEvents on the main thread update the
 * received count, current file name and an APK install panel, or hand off to
 * FileReceiverResultActivity when TransferManager.state is 2, 3 or 4. init resets
 * TransferManager's counters and clears showToast; onDestroy sets showToast back and unregisters
 * the receiver.
 */
package phone.each.detail.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.zendarel.media.picker.utils.permission.PermissionHelper
import com.zendarel.media.picker.widget.LoadingView
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.entity.event.ReceiveFileEvent
import phone.each.detail.util.AppUtils
import phone.each.detail.util.TransferManager

class WaitingConnectionActivity : AdActivity() {

    /**
     * Keeps the no-address dialog from reappearing on every connectivity broadcast; the dialog's
     * button clears it again.
     */
    private var noIpDialogShown = false
    /**
     * Null until setupConnectionView runs; updateIpAddress returns early while it is null.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Kept so onDestroy can unregister it; each registration overwrites this field.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Empty until an event carries an APK path; the install button does nothing while empty.
     */
    private var apkPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_waiting_connection
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * On grant, hides the permission prompt and runs the same setup init uses when permission was
     * already held.
     */
    private fun onRequestPermissionClick(view: View) {
        PermissionHelper.requestPermissions(
            this,
            "\u9700\u8981\u6587\u4ef6\u7ba1\u7406\u6743\u9650\uff0c\u7528\u4e8e\u63a5\u53d7\u65e7\u624b\u673a\u53d1\u9001\u7684\u6587\u4ef6",
            object : PermissionHelper.PermissionGrantedListener {
                override fun onGranted() {
                    findViewById<LoadingView>(R.id.loading_view).hide()
                    setupConnectionView()
                }
            },
            "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
    }

    private fun onAppInstallsClick(view: View) {
        startActivity<AppInstallsActivity>()
    }

    private fun onInstallClick(view: View) {
        if (!apkPath.isNullOrEmpty()) {
            AppUtils.installApk(apkPath, this)
        }
    }

    /**
     * Reacts only to the connectivity-change action, refreshing the address and QR code.
     */
    private fun registerConnectivityReceiver() {
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getAction() == "android.net.conn.CONNECTIVITY_CHANGE") {
                    updateIpAddress()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(connectivityReceiver, filter)
    }

    /**
     * The WifiManager must be fetched before updateIpAddress, which does nothing without it.
     */
    @RequiresApi(23)
    private fun setupConnectionView() {
        wifiManager = getSystemService(WifiManager::class.java)
        updateIpAddress()
        startReceiverThread()
        // With state 1 and the panel hidden, the last received info is restored.
        if (TransferManager.state == 1 && findViewById<ScrollView>(R.id.sl_waiting_connection).getVisibility() != View.VISIBLE) {
            findViewById<View>(R.id.sl_waiting_connection).setVisibility(View.VISIBLE)
            val tv = findViewById<TextView>(R.id.tvReceiverFileName)
            tv.text = TransferManager.getInstance().getLastInfo()
        }
        registerConnectivityReceiver()
    }

    /**
     * serverRunning lives in TransferManager, so only one receiver thread starts across repeated
     * setups and across screen instances; nothing here clears it.
     */
    private fun startReceiverThread() {
        if (!TransferManager.serverRunning) {
            TransferManager.serverRunning = true
            Thread { launchReceiver() }.start()
        }
    }

    /**
     * Calls startReceive again each time it returns, so the thread keeps accepting transfers for
     * its whole life.
     */
    private fun launchReceiver() {
        while (true) {
            TransferManager.getInstance().startReceive()
        }
    }

    private fun updateIpAddress() {
        val mgr = wifiManager ?: return
        // the int holds the IPv4 bytes lowest first
        val ip = mgr.connectionInfo.ipAddress
        val address = (ip and 0xFF).toString() + "." + ((ip shr 8) and 0xFF) + "." +
                ((ip shr 16) and 0xFF) + "." + ((ip shr 24) and 0xFF)
        println("WaitingConnection: $address")
        val size = QMUIDisplayHelper.dpToPx(210)
        val qrBitmap = CodeUtils.createQRCode(address, size, Color.BLACK)
        findViewById<ImageView>(R.id.iv_waiting_connection).setImageBitmap(qrBitmap)
        if (address == "0.0.0.0" && !noIpDialogShown) {
            noIpDialogShown = true
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("\u8bf7\u8fde\u63a5\u53d1\u9001\u8bbe\u5907\u70ed\u70b9\u6216\u5728\u540c\u4e00\u65e0\u7ebf\u7f51\u7edc\u4e0b\uff0c\u5426\u5219\u65e0\u6cd5\u4f20\u8f93\uff01")
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.addAction("\u77e5\u9053\u4e86") { dialog, which ->
                noIpDialogShown = false
                dialog.dismiss()
            }
            builder.show()
        }
    }

    @RequiresApi(23)
    override fun refreshPage() {
        super.refreshPage()
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            setupConnectionView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(event: ReceiveFileEvent) {
        val activity = mActivity
        if (activity == null || activity.isFinishing) {
            return
        }
        val state = TransferManager.state
        // States 2, 3 and 4 close this screen and open the result screen with two empty strings.
        if (state == 4 || state == 3 || state == 2) {
            FileReceiverResultActivity.start(activity, "", "")
            finish()
            return
        }
        if (findViewById<ScrollView>(R.id.sl_waiting_connection).getVisibility() != View.VISIBLE) {
            findViewById<View>(R.id.sl_waiting_connection).setVisibility(View.VISIBLE)
        }
        val countText = "\u5df2\u63a5\u6536\u5b8c\u6210" + TransferManager.getInstance().getCount() + "\u4e2a\u6587\u4ef6"
        findViewById<TextView>(R.id.tvReceiverFileCount).text = countText
        if (TransferManager.state == 1) {
            val nameView = findViewById<TextView>(R.id.tvReceiverFileName)
            nameView.text = event.fileName
        }
        // The shown app name drops the last extension, so "demo.apk" becomes "demo".
        if (!TextUtils.isEmpty(event.apkPath)) {
            apkPath = event.apkPath
            val appName = event.apkName
            findViewById<TextView>(R.id.tv_app_name)
                .text = appName.substring(0, appName.lastIndexOf("."))
            findViewById<View>(R.id.ll_apk).setVisibility(View.VISIBLE)
        }
    }

    @RequiresApi(23)
    override fun init() {
        // Resets TransferManager's counters and last info before any receive starts, and keeps
        // showToast off while this screen lives.
        TransferManager.showToast = false
        TransferManager.getInstance().setCount(0)
        TransferManager.getInstance().receiveStartTime = 0L
        TransferManager.getInstance().setLastInfo("")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { onBackClick(it) }
        if (XXPermissions.isGranted(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<LoadingView>(R.id.loading_view).hide()
            setupConnectionView()
        } else {
            findViewById<LoadingView>(R.id.loading_view)
                .showTipBtn("\u672a\u6388\u4e88\u6587\u4ef6\u7ba1\u7406\u6743\u9650", "\u53bb\u6388\u6743")
            findViewById<LoadingView>(R.id.loading_view).setBtnClickListener { onRequestPermissionClick(it) }
        }
        // keep the screen on while waiting
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Glide.with(mContext).asGif().load(R.drawable.gif_receiver).into(findViewById<ImageView>(R.id.ivReceiverGifTop))
        // Assigning flags replaces all paint flags with the underline flag alone.
        findViewById<TextView>(R.id.tvUninstallApp).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tvUninstallApp).setOnClickListener { onAppInstallsClick(it) }
        findViewById<QMUIAlphaTextView>(R.id.btn_install).setOnClickListener { onInstallClick(it) }
    }

    override fun onDestroy() {
        // Restores showToast, which init turned off, and releases the connectivity receiver.
        TransferManager.showToast = true
        super.onDestroy()
        val recv = connectivityReceiver
        if (recv != null) {
            unregisterReceiver(recv)
            connectivityReceiver = null
        }
    }
}
