/*
 * Runs the "mine" tab. Its menu entries are drawable resource ids held by a LoginMineAdapter, and
 * the click handler picks an action by comparing the tapped id. The header text shows the username
 * or nickname and refreshes on each UserEvent from EventBus. Starting the task entry sets
 * isPolling, so the handler loop begun in initData begins passing TaskManager progress to the
 * adapter; releaseResources drops pending messages.
 */
package phone.each.detail.loginAndVip.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import phone.each.detail.R
import phone.each.detail.activity.AboutUsActivity
import phone.each.detail.activity.PrivacyActivity
import phone.each.detail.ad.AdSdkHelper
import phone.each.detail.adapter.LoginMineAdapter
import phone.each.detail.base.BaseFragment
import phone.each.detail.loginAndVip.model.User
import phone.each.detail.loginAndVip.model.UserEvent
import phone.each.detail.support.UserManager
import phone.each.detail.task.TaskManager

class MineFragment : BaseFragment() {
   private lateinit var mineAdapter: LoginMineAdapter
   /**
    * Set to true only when a logged-in user starts the task, and never cleared in this class.
    */
   private var isPolling = false

   // Re-posts itself every 3 seconds; once a task was started, its progress is passed to the adapter
   private val pollHandler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
         super.handleMessage(msg)
         if (isPolling && ::mineAdapter.isInitialized) {
            TaskManager.getInstance().queryProgress { index ->
               mineAdapter.updateProgress(index)
            }
         }
         // Reschedules whether or not a query ran, so the loop continues until its messages are
         // removed.
         this.schedulePoll()
      }

      // Uses message code 258 with a 3000 ms delay, and returns the Handler's result, which is
      // false if the looper is exiting.
      fun schedulePoll(): Boolean {
         return this.sendEmptyMessageDelayed(258, 3000L)
      }
   }

   private fun openUserPage() {
      if (UserManager.getInstance().isLogin()) {
         this.requireActivity().startActivity(Intent(this.requireActivity(), UserActivity::class.java))
      } else {
         // openVipPage passes true to this same launch call.
         LoginIndexActivity.launch(this.context, false)
      }

   }

   private fun openVipPage() {
      if (UserManager.getInstance().isLogin()) {
         this.requireActivity().startActivity(Intent(this.requireActivity(), VipActivity::class.java))
      } else {
         LoginIndexActivity.launch(this.context, true)
      }

   }

   private fun onMineItemClick(position: Int) {
      // The icon id doubles as the action key; for example, position 2 of the initial list holds
      // R.mipmap.mine_task.
      val data: Int? = this.mineAdapter.getItem(position)
      if (data == R.mipmap.mine_personal) {
         this.openUserPage()
      } else if (data == R.mipmap.mine_about) {
         this.requireActivity().startActivity(Intent(this.requireActivity(), AboutUsActivity::class.java))
      } else if (data == R.mipmap.mine_task) {
         if (UserManager.getInstance().isLogin()) {
            TaskManager.getInstance().startTask()
            this.isPolling = true
         } else {
            LoginIndexActivity.launch(this.mActivity, false)
         }
      } else if (data == R.mipmap.mine_privacy) {
         PrivacyActivity.start(this.activity, 0)
      } else if (data == R.mipmap.mine_agreement) {
         PrivacyActivity.start(this.activity, 1)
      } else if (data == R.mipmap.mine_ads_on || data == R.mipmap.mine_ads_off) {
         // The branch follows AdSdkHelper's current state rather than the tapped id, then swaps
         // the item's icon to match the new setting.
         if (AdSdkHelper.isAdNoticeOpen()) {
            this.mineAdapter.setData(position, R.mipmap.mine_ads_off)
            AdSdkHelper.setPersonalAds(false)
            Toast.makeText(this.requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
         } else {
            this.mineAdapter.setData(position, R.mipmap.mine_ads_on)
            AdSdkHelper.setPersonalAds(true)
            Toast.makeText(this.requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
         }
      }

   }

   private fun refreshUserName() {
      if (UserManager.getInstance().isLogin()) {
         val userBean: User = UserManager.getInstance().getUser()
         // "1" is the loginType value LoginPasswordActivity sends; those users see their username,
         // all others see their nickName.
         if ("1" == userBean.loginType) {
            this.requireView().findViewById<TextView>(R.id.tv_personal).text = userBean.username
         } else {
            this.requireView().findViewById<TextView>(R.id.tv_personal).text = userBean.nickName
         }
      } else {
         this.requireView().findViewById<TextView>(R.id.tv_personal).text = "登录/注册"
      }

   }

   /**
    * MAIN thread mode is needed because refreshUserName writes to views.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   fun doEventMessage(event: UserEvent) {
      this.refreshUserName()
   }

   override fun initData() {
      this.registerEventBus()
      this.refreshUserName()
      this.requireView().findViewById<TextView>(R.id.tv_personal).setOnClickListener { this.openUserPage() }
      this.requireView().findViewById<ImageView>(R.id.iv_vip).setOnClickListener { this.openVipPage() }
      // Five fixed entries; a sixth ads toggle is added only when opNoticeState is true, and its
      // icon shows the current setting.
      val list = arrayListOf(R.mipmap.mine_personal, R.mipmap.mine_about, R.mipmap.mine_task, R.mipmap.mine_privacy, R.mipmap.mine_agreement)
      if (AdSdkHelper.opNoticeState()) {
         if (AdSdkHelper.isAdNoticeOpen()) {
            list.add(R.mipmap.mine_ads_on)
         } else {
            list.add(R.mipmap.mine_ads_off)
         }
      }

      this.mineAdapter = LoginMineAdapter(list)
      this.mineAdapter.setOnItemClickListener { _, _, position -> this.onMineItemClick(position) }
      val recyclerView: RecyclerView = this.requireView().findViewById(R.id.recycler_mine)
      recyclerView.layoutManager = LinearLayoutManager(this.context)
      (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
      recyclerView.adapter = this.mineAdapter
      // The loop starts now but queries nothing until isPolling becomes true.
      this.pollHandler.schedulePoll()
   }

   // The poll loop ends with the view; initData starts it again when the view is recreated.
   override fun releaseResources() {
      this.pollHandler.removeCallbacksAndMessages(null)
   }

   override fun getLayoutId(): Int {
      return R.layout.login_fragment_mine
   }
}
