/*
 * Profile screen for the logged-in user, built entirely from UserManager's cached User. It shows
 * the account name and VIP state, and offers password change, logout and account deletion.
 * Password change and deletion both go through request, which authenticates with the stored
 * username and password value. Local state changes only after the server replies with code 200.
 * Logout and deletion both end in UserManager.logout, which clears the saved user and posts a
 * UserEvent.
 */
package phone.each.detail.loginAndVip.ui

import android.widget.EditText
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import phone.each.detail.R
import phone.each.detail.base.BaseActivity
import phone.each.detail.entity.ApiConfig
import phone.each.detail.loginAndVip.model.ApiModel
import phone.each.detail.support.EncryptUtils
import phone.each.detail.support.UserManager
import rxhttp.wrapper.param.RxHttp

/**
 * 个人信息：账号、会员状态、修改密码、退出登录、注销账号
 */
class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_user

    private fun topBar() = findViewById<QMUITopBarLayout>(R.id.topBar)

    /**
     * Unlike the code-login screen, this does not trim, so leading or trailing spaces become part
     * of the password.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    override fun init() {
        topBar().addLeftBackImageButton().setOnClickListener { finish() }
        topBar().setTitle("个人信息")
        // With no logged-in user the screen closes at once, which lets the later handlers treat
        // the user as present.
        val user = UserManager.getInstance().user ?: return finish()
        // A loginType of "1" shows the username; every other value shows the nickname.
        findViewById<TextView>(R.id.tv_name).text = if ("1" == user.loginType) user.username else user.nickName
        findViewById<TextView>(R.id.tv_vip).text = if (user.isVip != 0) "会员 ${user.vipDeadline ?: ""}" else "普通用户"
        findViewById<android.view.View>(R.id.btn_change_password).setOnClickListener { changePassword() }
        findViewById<android.view.View>(R.id.btn_logout).setOnClickListener {
            UserManager.getInstance().logout()
            finish()
        }
        findViewById<android.view.View>(R.id.btn_delete).setOnClickListener {
            // Deletion runs only from the confirm action; the cancel action just dismisses the
            // dialog.
            QMUIDialog.MessageDialogBuilder(this).setMessage("注销后账号信息将被删除且无法恢复，确定注销吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("注销") { dialog, _ ->
                    dialog.dismiss()
                    deleteAccount()
                }.show()
        }
    }

    /**
     * pwd carries the stored password value, which changePassword keeps as an EncryptUtils digest.
     */
    private fun request(path: String) = RxHttp.postForm(path)
        .add("username", UserManager.getInstance().user.username)
        .add("pwd", UserManager.getInstance().user.password)

    private fun changePassword() {
        if (text(R.id.et_old_password).isEmpty() || text(R.id.et_new_password).isEmpty()) {
            return showNormalTip(topBar(), "请输入原密码和新密码")
        }
        // The old password is checked locally against the stored digest, so a wrong entry never
        // reaches the server.
        if (EncryptUtils.encrypt(text(R.id.et_old_password)) != UserManager.getInstance().user.password) {
            return showErrorTip(topBar(), "原密码错误")
        }
        val newPassword = EncryptUtils.encrypt(text(R.id.et_new_password))
        request(ApiConfig.modifyPw).add("newPwd", newPassword).asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { model ->
                if (model.code != 200) return@Consumer showErrorTip(topBar(), model.msg)
                // The new digest is kept only after the server accepts it, so later requests
                // authenticate with the password the server actually holds.
                UserManager.getInstance().user.password = newPassword
                UserManager.getInstance().saveUser(UserManager.getInstance().user)
                showSuccessTip(topBar(), "密码已修改")
            }, Consumer { showErrorTip(topBar(), "网络异常，请重试！") })
    }

    private fun deleteAccount() {
        request(ApiConfig.delAccount).asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { model ->
                if (model.code != 200) return@Consumer showErrorTip(topBar(), model.msg)
                UserManager.getInstance().logout()
                finish()
            }, Consumer { showErrorTip(topBar(), "网络异常，请重试！") })
    }
}
