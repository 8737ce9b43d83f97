/*
 * Runs the login screen, offering Huawei account sign-in, WeChat OAuth, carrier one-click phone
 * login and a hand-off to a code-login screen. Each sign-in path first checks the agreement
 * checkbox, then turns its result into a nickname, username and password passed to registerOnNew.
 * When the server answers code 1, registerOnNew falls through to loginOnNew. A successful answer
 * saves the user, opens VipActivity for non-VIP users who came from a purchase, and finishes. init
 * registers both result launchers and starts the phone-number prefetch, whose outcome the observer
 * records in prefetchState for onMobileLoginClick to read.
 */
package phone.each.detail.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.UUID

import org.jetbrains.anko.startActivity

import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.support.EncryptUtils
import phone.each.detail.support.ErrorCodeMessages
import phone.each.detail.support.LoginCache
import phone.each.detail.support.UserManager
import phone.each.detail.support.WechatLogin
import phone.each.detail.activity.PrivacyActivity
import phone.each.detail.base.BaseActivity
import phone.each.detail.loginAndVip.model.ApiModel
import phone.each.detail.loginAndVip.model.MobileLoginCheckModel
import phone.each.detail.loginAndVip.model.MobileLoginModel
import phone.each.detail.loginAndVip.wechatpay.WechatLoginModel
import phone.each.detail.loginAndVip.wechatpay.WechatUserInfo

import rxhttp.wrapper.param.RxHttp

class LoginIndexActivity : BaseActivity() {
    /**
     * Maps view ids to views already found by findViewCached. Only non-null results are stored, so
     * an id missing from the layout is searched again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 是否从购买触发的登录页面
     */
    private var fromBuy = false

    //华为账号登录
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Launches LoginCodeActivity. On RESULT_OK this screen finishes as well, so the user does not
     * return to the login index after logging in there.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>
    override fun getLayoutId(): Int = R.layout.activity_login_index

    /**
     * Both launchers are registered here because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. Calling launch on an unassigned lateinit
     * launcher would throw.
     */
    protected override fun init() {
        (findViewCached(R.id.topBar) as QMUITopBarLayout).addLeftImageButton(R.drawable.ic_left, R.color.black)
            .setOnClickListener(View.OnClickListener { finish() })
        (findViewCached(R.id.topBar) as QMUITopBarLayout).setBackgroundAlpha(0)
        // The flag is set by launch in the companion object and defaults to false when the extra
        // is absent. It is read again after a successful login to decide whether VipActivity is
        // opened.
        fromBuy = getIntent().getBooleanExtra("isBuy", false)

        initHuawei()
        initWechat()
        initMobile()

        mOtherLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result!!.resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with each cached view by identity. The first match
     * wins, and a view not listed here is ignored.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewCached(R.id.login_huawei)) {
            signInHuawei()
        } else if (v == findViewCached(R.id.login_wechat)) {
            startWechatLogin()
        } else if (v == findViewCached(R.id.login_mobile)) {
            onMobileLoginClick()
        } else if (v == findViewCached(R.id.login_other)) {
            val intent = Intent(
                mContext,
                LoginCodeActivity::class.java
            )
            // Passes the purchase flag through unchanged to the code-login screen.
            intent.putExtra("isBuy", fromBuy)
            mOtherLogin.launch(intent)
        } else if (v == findViewCached(R.id.login_privacy_policy)) {
            PrivacyActivity.start(mContext, 0)
        } else if (v == findViewCached(R.id.login_user_agreement)) {
            PrivacyActivity.start(mContext, 1)
        } else if (v == findViewCached(R.id.login_policy)) {
            // The selected state of login_policy_agree is the flag that signInHuawei,
            // onMobileLoginClick and startWechatLogin all check before doing anything. The image
            // is swapped to match, so an unselected box becomes selected with bg_login_selected.
            val isSelected = (findViewCached(R.id.login_policy_agree) as ImageView).isSelected
            (findViewCached(R.id.login_policy_agree) as ImageView).isSelected = !isSelected
            if ((findViewCached(R.id.login_policy_agree) as ImageView).isSelected) {
                (findViewCached(R.id.login_policy_agree) as ImageView).setImageResource(R.drawable.bg_login_selected)
            } else {
                (findViewCached(R.id.login_policy_agree) as ImageView).setImageResource(R.drawable.bg_login_unselected)
            }
        }
    }

    /**
     * Memoizes findViewById by id, so repeated calls such as the many topBar lookups use the map
     * after the first hit.
     */
    fun findViewCached(resId: Int): View? {
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    private fun initHuawei() {
        //如果是华为渠道的话
        val channel = getString(R.string.launch_class)
        // The Huawei button is shown only when the build's launch_class string equals "huawei" and
        // the device is a Huawei device. Otherwise it is hidden, but the result launcher below is
        // still registered.
        val flag = "huawei" == channel && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()
        val view = (findViewCached(R.id.login_huawei) as HuaweiIdAuthButton)
        view.setVisibility(if (flag) View.VISIBLE else View.GONE)
        mHuaweiLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? -> onHuaweiSignInResult(result) }
    }

    private fun initWechat() {
        // If WECHAT_APP_ID is empty, the WeChat button is hidden. Otherwise the app id is
        // registered with the WeChat API before any auth request is sent.
        if (WECHAT_APP_ID.length == 0) {
            (findViewCached(R.id.login_wechat) as View).setVisibility(View.GONE)
        } else { //注册微信
            WXAPIFactory.createWXAPI(
                this,
                WECHAT_APP_ID, false
            ).registerApp(WECHAT_APP_ID)
        }
    }

    /**
     * The observer is bound to this activity's lifecycle and ignores null values. A prefetch
     * result marks prefetchState 1 (number ready), and any other result marks 2 (failed).
     * prefetch() then starts the fetch whose outcome this observer receives.
     */
    private fun initMobile() { //预取结果监听
        LoginCache.getInstance().getPrefetchLiveData()
            .observe(this, { result: MobileLoginModel? ->
                if (result == null) {
                    return@observe
                }
                prefetchState = if (result.isPrefetchResult) 1 else 2
            })
        LoginCache.getInstance().prefetch()
    }

    /**
     * Tries silentSignIn first, so an account that is already authorized logs in without UI. An
     * ApiException failure opens the interactive full-screen sign-in intent, whose result is
     * handled by onHuaweiSignInResult. Any other failure only shows a tip.
     */
    private fun signInHuawei() {
        if (!(findViewCached(R.id.login_policy_agree) as ImageView).isSelected) {
            showTip(
                findViewCached(R.id.topBar) as QMUITopBarLayout,
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }
        val service: AccountAuthService =
            AccountAuthManager.getService(
                this,
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
            )
        val task = service.silentSignIn()
        task.addOnSuccessListener { authAccount ->  //已经有授权，直接登录
            loginWithHuaweiAccount(authAccount!!)
        }
        task.addOnFailureListener { e ->
            if (e is ApiException) {
                val signInIntent = service.signInIntent
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                mHuaweiLogin.launch(signInIntent)
            } else {
                showTip(
                    (findViewCached(R.id.topBar) as QMUITopBarLayout),
                    "华为账号登录失败"
                )
            }
        }
    }

    /**
     * Returns silently when the sign-in screen returns no data. No loading dialog has been shown
     * at this point, so there is nothing to hide.
     */
    private fun onHuaweiSignInResult(result: ActivityResult?) {
        if (result!!.data == null) {
            return
        }
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(result.data)
        if (authAccountTask.isSuccessful) { //已经有授权，直接登录
            val authAccount = authAccountTask.result
            loginWithHuaweiAccount(authAccount)
        } else {
            // The status code from the failed task is turned into readable text by
            // ErrorCodeMessages and appended to the failure tip.
            val e = authAccountTask.exception as ApiException
            val code = e.statusCode
            showTip(
                (findViewCached(R.id.topBar) as QMUITopBarLayout),
                "华为账号登录失败\n" + ErrorCodeMessages.getMessage(code)
            )
        }
    }

    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoading("正在登录")
        // The account's openId serves as both username and password, and its display name becomes
        // the nickname.
        registerOnNew(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }

    private fun onMobileLoginClick() {
        if (!(findViewCached(R.id.login_policy_agree) as ImageView).isSelected) {
            showTip(
                findViewCached(R.id.topBar) as QMUITopBarLayout,
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }
        // prefetchState 0 means the prefetch is still pending, 1 means the number is ready, and 2
        // means it failed. In the failed case, resetLoginState starts a new prefetch so that a
        // later tap can succeed.
        when (prefetchState) {
            0 -> showTip(
                findViewCached(R.id.topBar) as QMUITopBarLayout,
                "正在获取本机号码, 请稍后")
            1 -> {
                showLoading("正在登录")
                startOneClickLogin()
            }
            2 -> {
                val resultModel: MobileLoginModel = LoginCache.getInstance().getPrefetchResult()
                val msg: String = resultModel.msg
                showTip(
                    findViewCached(R.id.topBar) as QMUITopBarLayout,
                    if ((msg.length == 0)) "获取本机号码失败\n请检查移动数据是否开启" else msg)
                resetLoginState()
            }
        }
    }

    /**
     * 获取&验证token
     */
    private fun startOneClickLogin() {
        // On success, the one-click login page is closed and the SDK connection is released before
        // the tokens are sent for server-side verification.
        LoginCache.getInstance().getToken(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                LoginCache.getInstance().quitLogin()
                //断开连接
                SDKManager.releaseConnect(App.instance)
                //token返回
                verifyMobileToken(YDToken, accessCode)
            }

            // On error, loading is hidden and resetLoginState sets prefetchState back to 0, so the
            // next tap shows the wait message until a new prefetch result arrives.
            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                hideLoading()
                LoginCache.getInstance().quitLogin()
                showTip(
                    findViewCached(R.id.topBar) as QMUITopBarLayout,
                    if ((msg.length == 0)) "登陆失败" else msg)
                resetLoginState()
            }

            // Cancelling only hides loading and shows a tip. prefetchState is left unchanged.
            override fun onCancelGetToken() {
                hideLoading()
                showTip(
                    findViewCached(R.id.topBar) as QMUITopBarLayout,
                    "取消本机号码一键登录"
                )
            }
        })
    }

    /**
     * Builds the verification form from the tokens, a millisecond timestamp and a nonce. The nonce
     * is a UUID with its four dashes removed, so 36 characters become 32. The signature is
     * computed over params before it is added, so the signature field is not part of the signed
     * set.
     */
    private fun verifyMobileToken(token: String, accessToken: String) {
        val params: MutableMap<String, String> = HashMap()
        params["token"] = token
        params["accessToken"] = accessToken
        params["secretId"] = "YOUR_SECRET_ID"
        params["businessId"] = "YOUR_BUSINESS_ID"
        params["version"] = "v1"
        params["timestamp"] = System.currentTimeMillis().toString()
        var nonce = UUID.randomUUID().toString()
        nonce = nonce.replace("-", "")
        params["nonce"] = nonce
        RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
            .addAll(params)
            .add("signature", EncryptUtils.sign("YOUR_SECRET_KEY", params))
            .asClass(MobileLoginCheckModel::class.java)
            .to<ObservableLife<MobileLoginCheckModel>>(RxLife.toMain(this))
            .subscribe({ model: MobileLoginCheckModel ->
                if (model.code == 200) {
                    // On code 200, the returned phone number is used as nickname, username and
                    // password.
                    val phone = model.data.phone
                    //我们简单处理，号码做用户名也做密码
                    registerOnNew(phone, phone, phone, "5")
                } else {
                    hideLoading()
                    resetLoginState()
                    // The server code and message are only printed; the user sees a generic retry
                    // tip.
                    val message = "" + model.code + ", " + model.msg
                    println(message)
                    showTip(
                        (findViewCached(R.id.topBar) as QMUITopBarLayout),
                        "登录失败，请重试"
                    )
                }
            }, { e: Throwable? ->
                hideLoading()
                showTip(
                    (findViewCached(R.id.topBar) as QMUITopBarLayout),
                    "网络异常，请重试！"
                )
            })
    }

    /**
     * Sets prefetchState to 0 so taps wait, releases the SDK connection, clears LoginCache, and
     * starts a new prefetch. The observer registered in initMobile later moves prefetchState to 1
     * or 2.
     */
    private fun resetLoginState() {
        prefetchState = 0 //重置状态
        SDKManager.releaseConnect(App.instance) //释放连接
        LoginCache.getInstance().reset()
        LoginCache.getInstance().prefetch()
    }

    /**
     * Shared between the prefetch observer, onMobileLoginClick and resetLoginState. It starts at 0
     * until the first prefetch result arrives.
     */
    private var prefetchState = 0
    private fun startWechatLogin() {
        if (!(findViewCached(R.id.login_policy_agree) as ImageView).isSelected) {
            showTip(
                findViewCached(R.id.topBar) as QMUITopBarLayout,
                "请阅读并同意隐私政策和用户协议"
            )
            return
        }
        // The WeChat helper is initialized with the app id on every tap, before getInstance is
        // used. onSuccess delivers the authorization code that starts the two-stage token
        // exchange.
        WechatLogin.init(this, WECHAT_APP_ID)
        WechatLogin.getInstance()
            .login(object : WechatLogin.Callback() {
                override fun onSuccess(code: String) {
                    requestWechatAccessToken(code)
                }

                override fun onError() {
                    showTip(
                        findViewCached(R.id.topBar) as QMUITopBarLayout,
                        "登录失败")
                }

                override fun onCancel() {
                    showTip(
                        findViewCached(R.id.topBar) as QMUITopBarLayout,
                        "用户取消")
                }
            })
    }

    /**
     * 微信登录第一阶段：通过code换取网页授权access_token
     */
    private fun requestWechatAccessToken(code: String) {
        showLoading("正在登录")
        // Stage one sends the app id, app secret and authorization code with grant_type
        // authorization_code. RxLife.toMain delivers the response on the main thread, tied to this
        // activity's lifecycle.
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            WECHAT_APP_ID, WECHAT_APP_SECRET, code
        )
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to<ObservableLife<WechatLoginModel>>(RxLife.toMain(this))
            .subscribe({ model: WechatLoginModel ->
                onWechatTokenSuccess(model)
            }, { error: Throwable? ->
                onWechatTokenError(error)
            })
    }

    /**
     * 微信登录第二阶段：通过token换取登录用户信息
     */
    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openId
        )
        RxHttp.get(url).asClass(WechatUserInfo::class.java)
            .to<ObservableLife<WechatUserInfo>>(RxLife.toMain(this))
            .subscribe({ info: WechatUserInfo ->
                onWechatUserInfo(info)
            }, { error: Throwable? ->
                onWechatUserInfoError(error)
            })
    }

    /**
     * Loading stays visible across both WeChat stages. It is hidden only on an error path, or
     * later by the register and login calls.
     */
    private fun onWechatTokenSuccess(model: WechatLoginModel) {
        requestWechatUserInfo(model.openid, model.access_token)
    }

    private fun onWechatTokenError(error: Throwable?) {
        hideLoading()
        showTip(
            findViewCached(R.id.topBar) as QMUITopBarLayout,
            "登录失败，请重试"
        )
    }

    private fun onWechatUserInfo(info: WechatUserInfo) {
        // A non-empty errcode in the user-info response is treated as failure. A null or empty
        // errcode proceeds to registration, with the openid as username and password and the
        // nickname from the profile.
        if (info.errcode != null && info.errcode.length != 0) {
            hideLoading()
            showTip(
                findViewCached(R.id.topBar) as QMUITopBarLayout,
                "登录失败，请重试"
            )
            return
        }
        registerOnNew(info.nickname, info.openid, info.openid, "2")
    }

    private fun onWechatUserInfoError(error: Throwable?) {
        hideLoading()
        showTip(
            findViewCached(R.id.topBar) as QMUITopBarLayout,
            "登录失败，请重试"
        )
    }

    /**
     * Encrypts the password with EncryptUtils.encrypt and posts the register form. Code 200
     * completes the login here. Code 1 hands the unencrypted password to loginOnNew, which
     * encrypts it again itself and keeps the loading dialog up until it answers. Any other code
     * shows the server message, or a network tip when the message is empty.
     */
    private fun registerOnNew(
        nickName: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val encryptPwd: String = EncryptUtils.encrypt(password) //密码加密
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username) //用户名
            .add("pwd", encryptPwd) //登录密码
            .add(
                "loginType",
                loginType
            ) //登录类型 4-华为账号  2-微信账号  5-手机一键登录
            .add("nickName", nickName) //用户昵称
            .add("appname", getString(R.string.app_name)) //应用名称
            .add("packageName", App.instance.packageName) //包名
            .asClass(ApiModel::class.java)
            .to<ObservableLife<ApiModel>>(RxLife.toMain(this))
            .subscribe({ model: ApiModel ->
                if (model.code == 200) {
                    hideLoading()
                    // Clears the LoginCache state so a later visit to this screen starts from a
                    // fresh prefetch.
                    LoginCache.getInstance().reset()
                    Toast.makeText(
                        this@LoginIndexActivity,
                        "登录成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    val user = model.obj
                    // The saved user carries the same encrypted password that was sent to the
                    // server.
                    user.setPassword(encryptPwd)
                    UserManager.getInstance().saveUser(user)
                    // For example, with fromBuy true and isVip 0, VipActivity is opened and this
                    // screen finishes. With isVip 1, or without a purchase, the screen only
                    // finishes.
                    if (fromBuy && user.getIsVip() == 0) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else if (model.code == 1) { //已存在，去登录
                    loginOnNew(username, password, loginType)
                } else {
                    hideLoading()
                    if (TextUtils.isEmpty(model.msg)) {
                        showTip(
                            (findViewCached(R.id.topBar) as QMUITopBarLayout),
                            "网络异常，请重试！"
                        )
                    } else {
                        showTip(
                            (findViewCached(R.id.topBar) as QMUITopBarLayout),
                            model.msg
                        )
                    }
                }
            }) { e: Throwable? ->
                hideLoading()
                showTip(
                    (findViewCached(R.id.topBar) as QMUITopBarLayout),
                    "网络异常，请重试！"
                )
            }
    }

    /**
     * Posts the same fields as registration except nickName. Loading is hidden before the response
     * code is examined, so every outcome clears it. Success follows the same save, optional VIP
     * and finish steps as registerOnNew.
     */
    private fun loginOnNew(username: String, password: String, loginType: String) {
        val encryptPwd: String = EncryptUtils.encrypt(password) //密码加密
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username) //用户名
            .add("pwd", encryptPwd) //登录密码
            .add(
                "loginType",
                loginType
            ) //登录类型 4-华为账号  2-微信账号  5-手机一键登录
            .add("appname", getString(R.string.app_name)) //应用名称
            .add("packageName", App.instance.packageName) //包名
            .asClass(ApiModel::class.java)
            .to<ObservableLife<ApiModel>>(RxLife.toMain(this))
            .subscribe({ model: ApiModel ->
                hideLoading()
                if (model.code == 200) {
                    LoginCache.getInstance().reset()
                    Toast.makeText(
                        this@LoginIndexActivity,
                        "登录成功",
                        Toast.LENGTH_SHORT
                    ).show()
                    val user = model.obj
                    user.setPassword(encryptPwd)
                    UserManager.getInstance().saveUser(user)
                    if (fromBuy && user.getIsVip() == 0) {
                        startActivity<VipActivity>()
                    }
                    finish()
                } else {
                    if (TextUtils.isEmpty(model.msg)) {
                        showTip(
                            (findViewCached(R.id.topBar) as QMUITopBarLayout),
                            "网络异常，请重试！"
                        )
                    } else {
                        showTip(
                            (findViewCached(R.id.topBar) as QMUITopBarLayout),
                            model.msg
                        )
                    }
                }
            }) { e: Throwable? ->
                hideLoading()
                showTip(
                    (findViewCached(R.id.topBar) as QMUITopBarLayout),
                    "登录失败"
                )
            }
    }

    /**
     * Holds the WeChat app id and secret used by initWechat, startWechatLogin and the stage-one
     * token request, plus the entry point that starts this screen.
     */
    companion object ActivityLauncher {
        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"

        /**
         * @param context 启动该Activity的上下文对象
         * @param isBuy 是否是由于购买接口触发
         */
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean) {
            // A null context makes the call a no-op. Otherwise the screen is started with the
            // purchase flag as the "isBuy" extra that init reads.
            context ?: return
            context.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }

}
