/*
 * Shows an install screen whose image comes from the server. On init it posts the channel and key
 * to the image-config endpoint. A code of 200 loads the returned URL into iv_waiting_connection;
 * any other code draws a QR code of a message asking the user to install the app. The loading
 * dialog is hidden on every outcome.
 */
package phone.each.detail.activity

import com.bumptech.glide.Glide
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_app_installs.*
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.entity.ImageConfigModel
import rxhttp.wrapper.param.RxHttp

class AppInstallsActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_app_installs
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        loadImageConfig()
    }

    private fun loadImageConfig() {

        showLoading("请稍等...")

        val request = RxHttp.postForm("/api/vip/queryImageConfig")
        request.add("channel", getString(R.string.umeng_channel))
        request.add("key", "YOUR_APP_KEY")
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views.
        request.asClass(ImageConfigModel::class.java).to(RxLife.toMain(this))
                .subscribe({

                    if (it.code == 200) {
                        val url = it.obj.url
                        Glide.with(this)
                                .load(url)
                                .into(iv_waiting_connection)

                        hideLoading()

                    } else {
                        showQrCode("应用未安装，请前往应用市场搜索“${resources.getString(R.string.app_name)}”,安装应用")
                        hideLoading()
                    }
                }, {
                    // A network or parse error only hides the loading dialog, leaving the image
                    // view as the layout set it.
                    hideLoading()
                })
    }

    private fun showQrCode(content: String) {
        // The QR bitmap is 210 dp square, converted to pixels for the current screen density.
        val dp = QMUIDisplayHelper.dpToPx(210)
        iv_waiting_connection.setImageBitmap(CodeUtils.createQRCode(
                content,
                dp,
                -16777216
        ))
    }

}
