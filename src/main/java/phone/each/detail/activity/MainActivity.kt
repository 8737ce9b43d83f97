/*
 * Hosts the app's two-page main screen, with a home page and a mine page behind a bottom tab bar.
 * init builds the tabs, then links the pager to them, then starts loading the user, the switch
 * values and the version check. onResume removes the banner views for VIP users.
 */
package phone.each.detail.activity

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import kotlinx.android.synthetic.main.activity_main.*
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.FragmentAdapter
import phone.each.detail.base.BaseFragment
import phone.each.detail.fragment.HomeFragment
import phone.each.detail.loginAndVip.ui.MineFragment
import phone.each.detail.support.UserManager
import phone.each.detail.util.CheckVersionUtils
import phone.each.detail.util.SwitchVipUtils

class MainActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Reuses one builder for every tab: each call overwrites the normal icon, the selected icon
     * and the title before building, so no setting carries over from the previous tab.
     */
    private fun buildTab(
        builder: QMUITabBuilder,
        normalRes: Int,
        selectId: Int,
        title: String
    ): QMUITab {
        builder.run {
            setNormalDrawable(
                ContextCompat.getDrawable(this@MainActivity, normalRes)
            )
            setSelectedDrawable(
                ContextCompat.getDrawable(this@MainActivity, selectId)
            )
            setText(title)
            return this.build(this@MainActivity)
        }
    }

    private fun initPager() {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(HomeFragment())
        fragments.add(MineFragment())
        pager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // The page limit equals the page count, so both fragments stay alive when the user
        // switches tabs.
        pager.offscreenPageLimit = fragments.size
        tabs.setupWithViewPager(pager, false)
    }

    private fun initTabs() {
        // Swiping is turned off, so pages change only through the tabs.
        pager.setSwipeable(false)
        // Converts 10 to the text size used for both tab states.
        val iconSize: Int = QMUIDisplayHelper.sp2px(this, 10)
        val builder: QMUITabBuilder = tabs.tabBuilder()
        builder.setSelectedIconScale(1.0f)
        builder.setTextSize(iconSize, iconSize)
        // Tab color is light gray when unselected and blue when selected.
        builder.setColor(Color.parseColor("#dbdbdb"), Color.parseColor("#2C5CCB"))
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)

        tabs.addTab(buildTab(builder, R.drawable.icon_home, R.drawable.icon_home_select, "首页"))
        tabs.addTab(buildTab(builder, R.drawable.icon_mine, R.drawable.icon_mine_select, "我的"))
        tabs.notifyDataChanged()
    }

    override fun init() {
        overridePendingTransition(
            R.anim.right_in_activity,
            R.anim.left_out_activity
        )
        //初始化tabs
        initTabs()
        //初始化viewpager
        initPager()
        //加载user的信息
        UserManager.getInstance().loadUser()
        //请求开关接口
        SwitchVipUtils.loadSwitchValues()

        CheckVersionUtils.checkAppVersion()

    }

    override fun onResume() {
        super.onResume()

        // This check runs on every resume, so a user who becomes VIP on another screen loses the
        // banner views on return.
        UserManager.getInstance().let {
            if (it.isVip()) {
                if (bannerView.childCount > 0) {
                    bannerView.removeAllViews()
                }
            }
        }


    }
}
