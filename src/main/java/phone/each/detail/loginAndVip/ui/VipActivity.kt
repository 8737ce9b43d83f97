/*
 * Membership screen that lists VIP products fetched from the server by package name and lets the
 * user select one at a time. Selection lives in each VipGoodsModel's isSelect field: 1 for the
 * chosen item and 0 for the rest. The adapter renders that field as the item view's selected
 * state. pay requires a login, takes the first selected product and posts it to modifyVip. It then
 * saves the returned User, so UserManager and its listeners see the new VIP status.
 */
package phone.each.detail.loginAndVip.ui

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import phone.each.detail.R
import phone.each.detail.activity.PrivacyActivity
import phone.each.detail.base.BaseActivity
import phone.each.detail.entity.ApiConfig
import phone.each.detail.loginAndVip.model.ApiModel
import phone.each.detail.loginAndVip.model.VipConfigModel
import phone.each.detail.loginAndVip.model.VipGoodsModel
import phone.each.detail.support.UserManager
import rxhttp.wrapper.param.RxHttp

/**
 * 会员：服务端的会员商品，选中后支付开通
 */
class VipActivity : BaseActivity() {
    private val goodsAdapter = object : BaseQuickAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_goods) {
        override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
            holder.setText(R.id.tv_goods_name, item.name)
            holder.setText(R.id.tv_goods_price, "￥${item.productPrice}")
            // The item view's selected state mirrors isSelect, so redrawing after a click moves
            // the highlight.
            holder.itemView.isSelected = item.isSelect == 1
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

    private fun topBar() = findViewById<QMUITopBarLayout>(R.id.topBar)

    override fun init() {
        topBar().addLeftBackImageButton().setOnClickListener { finish() }
        topBar().setTitle("开通会员")
        findViewById<TextView>(R.id.tv_vip_state).text = if (UserManager.getInstance().isVip) "您已是会员" else "开通会员，传输不限次数、无广告"
        findViewById<RecyclerView>(R.id.recycler_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_goods).adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener { _, _, position ->
            goodsAdapter.data.forEachIndexed { i, goods -> goods.isSelect = if (i == position) 1 else 0 }
            // A full refresh is needed because the previously selected row changes too.
            goodsAdapter.notifyDataSetChanged()
        }
        findViewById<android.view.View>(R.id.tv_notice).setOnClickListener { PrivacyActivity.start(this, 2) }
        findViewById<android.view.View>(R.id.btn_pay).setOnClickListener { pay() }
        RxHttp.postForm(ApiConfig.queryVipPriceByKey).add("key", packageName)
            .asClass(VipConfigModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { model ->
                if (model.code == 200 && model.obj != null) goodsAdapter.setList(model.obj) else showErrorTip(topBar(), model.msg)
            }, Consumer { showErrorTip(topBar(), "网络异常，请重试！") })
    }

    private fun pay() {
        // When not logged in, this opens the login flow and stops here; the current selection
        // stays in the adapter.
        if (!UserManager.getInstance().isLogin) return LoginIndexActivity.launch(this, true)
        val goods = goodsAdapter.data.firstOrNull { it.isSelect == 1 } ?: return showNormalTip(topBar(), "请选择会员类型")
        showLoading("正在支付")
        RxHttp.postForm(ApiConfig.modifyVip).add("username", UserManager.getInstance().user.username)
            .add("productKey", goods.productKey)
            .asClass(ApiModel::class.java).to(RxLife.toMain(this))
            .subscribe(Consumer { model ->
                hideLoading()
                if (model.code != 200) return@Consumer showErrorTip(topBar(), model.msg)
                // The server's User receives the locally stored password before saving, so later
                // requests built from UserManager still carry it.
                model.obj.password = UserManager.getInstance().user.password
                UserManager.getInstance().saveUser(model.obj)
                showSuccessTip(topBar(), "开通成功")
                finish()
            }, Consumer {
                hideLoading()
                showErrorTip(topBar(), "网络异常，请重试！")
            })
    }
}
