/*
 * Shows one of three documents in a WebView, chosen by the int "type" extra that start passes in.
 * Type 0 asks the server for the privacy policy page, type 2 loads a bundled purchase-notice
 * asset, and any other value loads the bundled user agreement. When a page finishes loading, the
 * listener uses type and loadFailed to decide whether setPageText injects app-specific text
 * through JavaScript. Bundled pages always get that text, and the server page never does.
 * getPolicyInfo sets loadFailed before loading the fallback asset, so the listener already sees
 * the flag when that page finishes.
 */
package phone.each.detail.activity

import android.content.Context
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.ad.AdSdkHelper
import phone.each.detail.base.BaseActivity
import phone.each.detail.entity.ApiConfig
import phone.each.detail.loginAndVip.model.ChannelIdConfig
import phone.each.detail.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {

    private var type = 0
    /**
     * Set only by getPolicyInfo when it falls back to the bundled privacy asset. For type 0, the
     * page-finished listener fills in the text only when this is true.
     */
    private var loadFailed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra yields 0, so the privacy policy is shown by default.
        type = intent.getIntExtra("type", 0)
        webView!!.settings.defaultTextEncodingName = "UTF-8"
        // Local pages are filled in by JavaScript once loaded; the remote policy page is used as is.
        webView!!.setOnPageFinishedListener {
            if (type == 0) {
                if (loadFailed) {
                    setPageText()
                }
            } else {
                setPageText()
            }
        }
        // For example, type 1 or 5 both reach the else branch and show the user agreement.
        when (type) {
            0 -> {
                topBar.setTitle("隐私政策")
                getPolicyInfo()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView!!.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView!!.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    private fun getPolicyInfo() {
        // The loading indicator is hidden in both the success and the error callback.
        showLoading("加载中...")
        // Posts a form with the app identifier and the channel id, then parses the reply into
        // PolicyInfoModel.
        val request = RxHttp.postForm("api/getPolicyInfo")
        request.add("umengid", "phone.each.detail")
        request.add("channelId", ChannelIdConfig.getValue())
        // RxLife.toMain ties the subscription to this activity's lifecycle and delivers the
        // callbacks on the main thread, where the WebView can be touched.
        request.asParser(object : SimpleParser<PolicyInfoModel>() {})
            .to(RxLife.toMain(this))
            .subscribe(Consumer { policyInfoModel: PolicyInfoModel? ->
                hideLoading()
                println("onNext: " + policyInfoModel)
                // Only code 200 loads the server page, at baseUrl plus the returned pageUrl. Any
                // other code falls back to the bundled asset.
                if (policyInfoModel!!.code == 200) {
                    webView!!.loadUrl(ApiConfig.baseUrl + policyInfoModel.obj.pageUrl)
                } else {
                    // The flag is set before loadUrl so the page-finished listener sees it and
                    // fills in the asset's placeholders.
                    loadFailed = true
                    webView!!.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, Consumer { e: Throwable? ->
                hideLoading()
                // A network or parse error takes the same fallback as a non-200 code.
                loadFailed = true
                println("onError: " + e!!.printStackTrace())
                webView!!.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    /**
     * Calls JavaScript functions that the loaded page must define, passing the app's company, app
     * name, VIP description and optional lines. The results are ignored.
     */
    private fun setPageText() {
        webView!!.evaluateJavascript("setCompany('" + getString(R.string.app_company) + "')") { value: String? -> }
        webView!!.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')") { value: String? -> }
        webView!!.evaluateJavascript("setVipContent('一键迁移手机数据、文件随时传送、传输次数不限、无广告打扰')") { value: String? -> }
        val opNoticeState = AdSdkHelper.opNoticeState()
        // The personalised-ad notice line is added only when AdSdkHelper reports that the notice
        // state is on.
        if (opNoticeState) {
            webView!!.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") { value: String? -> }
        }
        // The extra contact line is added only for this one channel id resource value.
        if ("xiaomi" == getString(R.string.channel_id)) {
            webView!!.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") { value: String? -> }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context is silently ignored, and no activity is started.
            if (context == null) return
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
