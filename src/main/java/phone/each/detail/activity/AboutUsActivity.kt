/*
 * Fills the about screen with a titled top bar whose back button acts like the system back key and
 * a fixed version label. Customer-service contact lines are shown only when
 * ErrorCodeMessages.showCustomerService is set.
 */
package phone.each.detail.activity

import android.annotation.SuppressLint
import android.view.View
import kotlinx.android.synthetic.main.activity_about_us.*
import phone.each.detail.R
import phone.each.detail.base.BaseActivity
import phone.each.detail.support.ErrorCodeMessages

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        tv_app_version.text = "V2.7.0"

        // Both views are set explicitly in each branch; GONE also removes their space from the
        // layout.
        if (ErrorCodeMessages.showCustomerService) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE

            tv_customer_service.text = "客服QQ: ${ErrorCodeMessages.customerServiceQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }
}
