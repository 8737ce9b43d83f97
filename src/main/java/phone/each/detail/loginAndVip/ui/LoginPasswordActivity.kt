/*
 * Runs a password login screen. It checks the account, the password and the policy-agreement
 * toggle, then posts a form to the login endpoint with the encrypted password. On a 200 response
 * it saves the returned user, with that encrypted password, through UserManager and finishes with
 * RESULT_OK. The isBuy extra read in init decides whether a non-VIP user is sent on to VipActivity
 * first. One click handler serves every button by comparing the clicked view, and the selected
 * flags of the eye button and the policy image hold their toggle state.
 */
package phone.each.detail.loginAndVip.ui

import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.activity.PrivacyActivity
import phone.each.detail.base.BaseActivity
import phone.each.detail.loginAndVip.model.ApiModel
import phone.each.detail.loginAndVip.model.User
import phone.each.detail.support.EncryptUtils
import phone.each.detail.support.UserManager
import rxhttp.wrapper.param.RxHttp

class LoginPasswordActivity : BaseActivity() {
   /**
    * Set from the "isBuy" intent extra in init and read only after a successful login.
    */
   private var isBuy = false

   private fun closeOnClick(v: View) {
      this.finish()
   }

   private fun requestLogin(username: String, password: String) {
      // The same encrypted value is sent as pwd and passed on to onLoginResponse, which stores it
      // on the saved user.
      val encodePassword = EncryptUtils.encrypt(password)
      // RxLife.toMain delivers both callbacks on the main thread, tied to this activity's
      // lifecycle; each callback hides the loading that checkAndLogin showed.
      RxHttp.postForm("api/doLoginOnNew").add("appid", "YOUR_APP_ID").add("username", username).add("pwd", encodePassword).add("loginType", "1").add("appname", this.getString(R.string.app_name)).add("packageName", App.getInstance().packageName).asClass(ApiModel::class.java).to(RxLife.toMain(this)).subscribe(
         { model: ApiModel -> this.onLoginResponse(encodePassword, model) },
         { throwable: Throwable -> this.onLoginError(throwable) })
   }

   private fun onLoginResponse(encodedPassword: String, response: ApiModel) {
      this.hideLoading()
      // Only code 200 counts as success; any other code shows the server msg, or a generic
      // network-error tip when msg is empty.
      if (response.code == 200) {
         Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
         val user: User = response.obj
         user.password = encodedPassword
         UserManager.getInstance().saveUser(user)
         // For example, isBuy true and isVip 0 starts VipActivity before this screen finishes; a
         // VIP user, or isBuy false, just returns to the caller.
         if (isBuy && user.isVip == 0) {
            startActivity(Intent(this, VipActivity::class.java))
         }
         setResult(RESULT_OK)
         finish()
      } else if (TextUtils.isEmpty(response.msg)) {
         this.showErrorTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！")
      } else {
         this.showErrorTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), response.msg)
      }
   }

   /**
    * Network or parse failures land here, and the throwable's details are not shown to the user.
    */
   private fun onLoginError(throwable: Throwable) {
      this.hideLoading()
      this.showErrorTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "登录失败")
   }

   /**
    * Checks run in order (account, password, policy agreement); the first failure shows a tip and
    * stops, so loading and the request start only when all three pass.
    */
   private fun checkAndLogin() {
      val account = this.findViewById<EditText>(R.id.login_account).text.toString()
      if (account.isEmpty()) {
         this.showNormalTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "请输入账号")
      } else {
         val password = this.findViewById<EditText>(R.id.login_password).text.toString()
         if (password.isEmpty()) {
            this.showNormalTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "请输入密码")
         } else if (!this.findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            this.showNormalTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "请阅读并同意隐私政策和用户协议")
         } else {
            this.showLoading("正在登录")
            this.requestLogin(account, password)
         }
      }
   }

   override fun getLayoutId(): Int {
      return R.layout.login_activity_password
   }

   override fun init() {
      this.findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.login_back, R.id.topbar_left_btn).setOnClickListener { view ->
         this.closeOnClick(view)
      }
      // Alpha 0 makes the top bar background fully transparent.
      this.findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
      this.isBuy = this.intent.getBooleanExtra("isBuy", false)
   }

   /**
    * Views not matched by any branch are ignored.
    */
   fun loginPasswordBtnClick(v: View) {
      if (v == this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
         // Selected means the password is shown as plain text with the open-eye icon; unselected
         // masks it again.
         this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected = !this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected
         if (this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected) {
            this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.login_eye_open)
            this.findViewById<EditText>(R.id.login_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
         } else {
            this.findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.login_eye_close)
            this.findViewById<EditText>(R.id.login_password).transformationMethod = PasswordTransformationMethod.getInstance()
         }

         // Swapping the transformation method moves the cursor to the start, so the selection is
         // put back after the last character.
         this.findViewById<EditText>(R.id.login_password).setSelection(this.findViewById<EditText>(R.id.login_password).length())
      } else if (v == this.findViewById<QMUIAlphaTextView>(R.id.login_turn_code)) {
         this.finish()
      } else if (v == this.findViewById<QMUIAlphaTextView>(R.id.login)) {
         this.checkAndLogin()
      } else if (v == this.findViewById<TextView>(R.id.login_privacy_policy)) {
         // Index 0 opens the privacy policy and 1 the user agreement, the same mapping
         // MineFragment uses.
         PrivacyActivity.start(this.mActivity, 0)
      } else if (v == this.findViewById<TextView>(R.id.login_user_agreement)) {
         PrivacyActivity.start(this.mActivity, 1)
      } else if (v == this.findViewById<LinearLayout>(R.id.login_policy)) {
         this.findViewById<ImageView>(R.id.login_policy_agree).isSelected = !this.findViewById<ImageView>(R.id.login_policy_agree).isSelected
         if (this.findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            this.findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.login_policy_checked)
         } else {
            this.findViewById<ImageView>(R.id.login_policy_agree).setImageResource(R.mipmap.login_policy_unchecked)
         }
      }

   }
}
