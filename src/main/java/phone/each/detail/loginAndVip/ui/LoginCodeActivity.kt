/*
 * Screen that logs in with a phone number and SMS code, or hands off to the password screen.
 * sendCode asks the server for a code. login posts the phone, the code and the package name, then
 * stores the returned User through UserManager. Both paths end with RESULT_OK, so the caller
 * learns of a login whichever screen completed it. The isBuy extra is passed into the password
 * screen, and after a successful code login it sends a non-VIP user on to VipActivity.
 */
package phone.each.detail.loginAndVip.ui

import android.content.Intent
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.base.BaseActivity
import phone.each.detail.loginAndVip.model.ApiModel
import phone.each.detail.loginAndVip.model.CodeLoginModel
import phone.each.detail.support.UserManager
import rxhttp.wrapper.param.RxHttp

/**
 * 手机验证码登录，另可转到账号密码登录；登录成功返回 RESULT_OK
 */
class LoginCodeActivity : BaseActivity() {
    private var isBuy = false

    override fun getLayoutId(): Int = R.layout.activity_login_code

    private fun topBar() = findViewById<QMUITopBarLayout>(R.id.topBar)

    /**
     * Trims whitespace, so a field holding only spaces counts as empty.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun init() {
        topBar().addLeftBackImageButton().setOnClickListener { finish() }
        topBar().setTitle("验证码登录")
        isBuy = intent.getBooleanExtra("isBuy", false)
        // The Activity Result API requires registration before the activity is started;
        // registering inside the click listener instead would throw IllegalStateException.
        val passwordLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled password login leaves this screen open so the user can still use the
            // code path.
            if (it.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
        findViewById<android.view.View>(R.id.login_turn_password).setOnClickListener {
            passwordLogin.launch(Intent(this, LoginPasswordActivity::class.java).putExtra("isBuy", isBuy))
        }
        findViewById<android.view.View>(R.id.login_send_code).setOnClickListener { sendCode() }
        findViewById<android.view.View>(R.id.login).setOnClickListener { login() }
    }

    private fun sendCode() {
        if (text(R.id.login_phone).isEmpty()) return showNormalTip(topBar(), "请输入手机号")
        // The success callback turns a non-200 reply into the server's own message rather than a
        // generic error.
        RxHttp.postForm("api/sendCode").add("phone", text(R.id.login_phone))
            .asClass(CodeLoginModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { showNormalTip(topBar(), if (it.code == 200) "验证码已发送" else it.msg) },
                Consumer { showErrorTip(topBar(), "网络异常，请重试！") })
    }

    private fun login() {
        if (text(R.id.login_phone).isEmpty()) return showNormalTip(topBar(), "请输入手机号")
        if (text(R.id.login_code).isEmpty()) return showNormalTip(topBar(), "请输入验证码")
        showLoading("正在登录")
        RxHttp.postForm("api/doLoginByCode").add("phone", text(R.id.login_phone)).add("code", text(R.id.login_code))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { model ->
                hideLoading()
                // A rejected login keeps the screen open and stores nothing.
                if (model.code != 200) return@Consumer showErrorTip(topBar(), model.msg)
                UserManager.getInstance().saveUser(model.obj)
                // VipActivity is started before finish, so a user who came here to buy and is not
                // yet VIP lands on the purchase page.
                if (isBuy && model.obj.isVip == 0) startActivity(Intent(this, VipActivity::class.java))
                setResult(RESULT_OK)
                finish()
            }, Consumer {
                hideLoading()
                showErrorTip(topBar(), "网络异常，请重试！")
            })
    }
}
