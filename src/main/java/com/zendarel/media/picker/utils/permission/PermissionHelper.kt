/*
 * Requests Android runtime permissions through XXPermissions and explains them in dialogs.
 * requestPermissions first shows an explanation dialog if not all permissions are granted, then
 * starts the request. When some permissions stay refused, a second dialog offers to open the
 * settings page. The interceptor and the callback share an intercepted flag, so within one request
 * that settings dialog is shown at most once. One shared dialog field holds the explanation
 * dialog, and it is dismissed when an outcome arrives.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * desc   : 权限申请帮助类
 */
object PermissionHelper {

    /**
     * Kept across calls because the object is a singleton; showDialog dismisses and replaces any
     * previous dialog.
     */
    private var dialog: MessageDialog? = null

    private fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
    }

    private fun showDeniedDialog(activity: Activity, permissionDesc: String, permissions: List<String>) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setMessage(permissionDesc + "权限被拒绝，功能无法正常使用，是否去授权？")
            .addAction("否") { dialog, index -> onCancelClick(dialog, index) }
            .addAction("去设置") { dialog, index -> onSettingsClick(activity, permissions, dialog, index) }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }

    private fun onCancelClick(dialog: QMUIDialog, i:Int) {
        dismissDialog()
        dialog.dismiss()
    }

    private fun onSettingsClick(activity: Activity, permissions: List<String>, dialog: QMUIDialog, i:Int) {
        dismissDialog()
        dialog.dismiss()
        // Both dialogs are closed before the settings page for the still-refused permissions
        // opens.
        XXPermissions.startPermissionActivity(activity, permissions)
    }

    private fun showDialog(activity: Activity?, title: String, message: String) {
        // A finishing or destroyed activity cannot host a window, so no dialog is shown.
        if (null == activity || activity.isFinishing || activity.isDestroyed) {
            return
        }
        dismissDialog()
        dialog = MessageDialog(activity)
        dialog?.setTitle(title)
        dialog?.setMessage(message)
        dialog?.show()
    }

    /**
     * 权限申请
     * @param permissionObjective 申请权限目的
     */
    fun requestPermissions(
        activity: Activity,
        permissionObjective: String,
        callback: PermissionGrantedListener?,
        vararg permissions: String
    ) {
        val permissionDesc = PermissionDescUtils.getPermissionDesc(activity, permissions.toList())
        if (!XXPermissions.isGranted(activity, permissions)) {
            //permission not granted, show description dialog
            showDialog(activity, permissionDesc + "权限说明", permissionObjective)
        }
        // Captured by both the interceptor and the callback; once the denied dialog has been
        // shown, later outcomes only close the explanation dialog.
        var intercepted = false
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(object : IPermissionInterceptor {
                override fun deniedPermissionRequest(
                    activity: Activity,
                    allPermissions: List<String>,
                    deniedPermissions: List<String>,
                    doNotAskAgain: Boolean,
                    callback: OnPermissionCallback?
                ) {
                    // Only a refusal with doNotAskAgain set gets the settings dialog; ordinary
                    // denials just close the explanation.
                    if (doNotAskAgain && !intercepted) {
                        val deniedPermissionsDesc = PermissionDescUtils.getPermissionDesc(activity, deniedPermissions)
                        showDeniedDialog(activity, deniedPermissionsDesc, deniedPermissions)
                        intercepted = true
                    } else {
                        dismissDialog()
                    }
                }
            })
            .request(object : OnPermissionCallback {
                override fun onGranted(grantedPermissions: List<String>, allGranted: Boolean) {
                    if (allGranted) {
                        dismissDialog()
                        callback?.onGranted()
                    } else if (!intercepted) {
                        //授权失败
                        showDeniedDialog(activity, permissionDesc, permissions.filterNot { it in grantedPermissions })
                        intercepted = true
                    } else {
                        dismissDialog()
                    }
                }

                // Here permissions is the callback's denied list, which shadows the outer vararg.
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    if (!intercepted && doNotAskAgain) {
                        showDeniedDialog(activity, permissionDesc, permissions)
                        intercepted = true
                    } else {
                        //权限被拒绝
                        dismissDialog()
                    }
                }
            })
    }

    interface PermissionGrantedListener {
        fun onGranted()
    }
}
