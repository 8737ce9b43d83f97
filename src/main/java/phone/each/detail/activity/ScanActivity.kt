/*
 * Scans a code with the camera and returns it to the calling activity as an "ipAddress" extra with
 * RESULT_OK. If camera permission is missing, a tip button requests it. After a grant, the tip is
 * hidden and scanning starts. checkCameraPermission also restarts scanning when permission is
 * present. startScanning always releases any existing scanner before creating a new one, so
 * repeated starts do not hold the camera twice.
 */
package phone.each.detail.activity

import android.content.Intent
import android.graphics.Color
import android.widget.Toast
import com.zendarel.media.picker.utils.permission.PermissionHelper
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_scan.*
import phone.each.detail.R
import phone.each.detail.base.BaseActivity

class ScanActivity : BaseActivity() {

    /**
     * Null until the first startScanning call. It is released on every restart and in onDestroy.
     */
    private var codeScanner: CameraScan? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("扫描连接新手机")
        QMUIStatusBarHelper.translucent(this)

        if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
            loading_view.hide()
            startScanning()
        } else {
            loading_view.showTipBtn("未授予相机权限", "去授权")
            loading_view.setPermissionBtnColor(Color.WHITE)
            loading_view.setBtnClickListener {
                PermissionHelper.requestPermissions(mActivity, "用于扫描连接新手机", object : PermissionHelper.PermissionGrantedListener {
                    override fun onGranted() {
                        loading_view.hide()
                        startScanning()
                    }
                }, "android.permission.CAMERA")
            }
        }

    }

    private fun startScanning() {
        // Frees the previous camera scanner, if any, before replacing it.
        codeScanner?.release()
        codeScanner = DefaultCameraScan(this@ScanActivity, preview_view)
        codeScanner?.setOnScanResultCallback { result ->
            processScannedText(result.text)
            false
        }
        codeScanner?.startCamera()
    }

    private fun processScannedText(text: String) {
        println("result=$text")
        // Only a dotted IPv4 address is accepted as a device code
        if (Regex("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)").matches(text)) {
            val resultIntent = Intent()
            resultIntent.putExtra("ipAddress", text)
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            // Unrecognised codes only show a toast. The activity stays open, and no result is set.
            Toast.makeText(this@ScanActivity, "未识别的设备！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * After the base class's handling, scanning resumes only if the camera permission is now
     * granted.
     */
    override fun checkCameraPermission() {
        super.checkCameraPermission()
        if (XXPermissions.isGranted(this@ScanActivity, Permission.CAMERA)) {
            startScanning()
        }
    }

    override fun onDestroy() {
        // Releases the camera before the activity is torn down.
        codeScanner?.release()
        super.onDestroy()
    }
}
