/*
 * Robolectric tests for sign-in, the mine tab and VIP purchase, run against a local BackendServer
 * that each test starts in setUp and stops in tearDown. setUp also logs out and registers the
 * account amy over plain HTTP, with the password passed through EncryptUtils.encrypt, so login
 * tests have a known account on the server. Helpers host MineFragment in a bare activity, build
 * the login screen with filled fields and read the newest dialog text after an action. The server
 * records each request path, which one test uses to check the order of register and login calls.
 */
package phone.each.detail.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import phone.each.detail.R
import phone.each.detail.activity.AboutUsActivity
import phone.each.detail.activity.PrivacyActivity
import phone.each.detail.ad.AdSdkHelper
import phone.each.detail.awaitMain
import phone.each.detail.latestDialogTexts
import phone.each.detail.startBackend
import phone.each.detail.support.EncryptUtils
import phone.each.detail.support.UserManager

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = startBackend()
        // Logging out first makes every test begin signed out, as the first assertion in the mine
        // test expects.
        UserManager.getInstance().logout()
        // an account made earlier, on another phone
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "api/doRegisterOnNew").post(
            FormBody.Builder().add("username", "amy").add("pwd", EncryptUtils.encrypt("secret"))
                .add("nickName", "Amy").add("loginType", "1").build()).build()).execute().close()
    }

    @After
    fun tearDown() = server.stop()

    private fun mine(): MineFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun name(mine: MineFragment) = mine.requireView().findViewById<TextView>(R.id.tv_personal).text.toString()

    private fun passwordLogin(account: String, password: String, agree: Boolean = true): LoginPasswordActivity {
        val login = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_account)!!.setText(account)
        login.findViewById<EditText>(R.id.login_password)!!.setText(password)
        // One click on the policy view marks agreement; agree = false skips it so that the policy
        // check is reached.
        if (agree) login.findViewById<View>(R.id.login_policy)!!.performClick()
        login.findViewById<View>(R.id.login)!!.performClick()
        return login
    }

    /**
     * Runs the action, waits until latestDialogTexts is not empty and returns its last entry as
     * the tip to compare.
     */
    private fun tipAfter(click: () -> Unit): String {
        click()
        awaitMain { latestDialogTexts().size > 0 }
        return latestDialogTexts().last()
    }

    @Test
    fun passwordLoginShowsInMineAndLogoutClearsIt() {
        val mine = mine()
        assertEquals("登录/注册", name(mine))
        val login = passwordLogin("amy", "secret")
        awaitMain { login.isFinishing }
        // A correct password must finish the login screen with RESULT_OK, and the mine tab then
        // shows the username amy rather than the nickname Amy.
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        awaitMain { name(mine) == "amy" }

        // signed in, the task row starts the task and its progress is polled into the row
        val rows = mine.requireView().findViewById<RecyclerView>(R.id.recycler_mine)
        fun taskRow(): View {
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 2000)
            // Position 2 is the task row; measuring and laying out first creates its view holder.
            return rows.findViewHolderForAdapterPosition(2)!!.itemView
        }
        taskRow().performClick()
        // A progress text ending in % shows that a polled value has reached the row.
        awaitMain { taskRow().findViewById<TextView>(R.id.tv_progress).text.endsWith("%") }

        // Logout happens in a separately built UserActivity, and the mine tab already on screen
        // must switch back to the sign-in label.
        Robolectric.buildActivity(UserActivity::class.java).setup().get().findViewById<View>(R.id.btn_logout)!!.performClick()
        awaitMain { name(mine) == "登录/注册" }
        assertFalse(UserManager.getInstance().isLogin)

        // the poll ends with the tab's view
        val poll = MineFragment::class.java.getDeclaredField("pollHandler").apply { isAccessible = true }.get(mine) as Handler
        mine.parentFragmentManager.beginTransaction().remove(mine).commitNow()
        assertFalse(poll.hasMessages(258))
    }

    @Test
    fun loginChecksComeInOrderAndWrongPasswordShowsTheServersMessage() {
        // Each check must pass before the next is reached: empty account, empty password, the
        // unticked policy, and only then the server, whose doLoginOnNew answers a wrong pwd with
        // 账号或密码错误.
        assertEquals("请输入账号", tipAfter { passwordLogin("", "") })
        assertEquals("请输入密码", tipAfter { passwordLogin("amy", "") })
        assertEquals("请阅读并同意隐私政策和用户协议", tipAfter { passwordLogin("amy", "x", agree = false) })
        assertEquals("账号或密码错误", tipAfter { passwordLogin("amy", "wrong") })
        assertFalse(UserManager.getInstance().isLogin)
    }

    @Test
    fun loginButtonsNeedThePolicyThenEndInTheirFailureTips() {
        val index = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()
        val buttons = listOf(R.id.login_huawei, R.id.login_wechat, R.id.login_mobile)
        // Without agreement each of the three buttons must show the policy tip; after one click on
        // login_policy each ends in its own failure tip, in the order of the list.
        buttons.forEach { id ->
            assertEquals("请阅读并同意隐私政策和用户协议", tipAfter { index.loginIndexBtnClick(index.findViewById(id)!!) })
        }
        index.loginIndexBtnClick(index.findViewById(R.id.login_policy)!!)
        assertEquals(listOf("华为账号登录失败", "登录失败", "本机号码一键登录不可用"),
            buttons.map { id -> tipAfter { index.loginIndexBtnClick(index.findViewById(id)!!) } })

        index.loginIndexBtnClick(index.findViewById(R.id.login_other)!!)
        // login_other needs no agreement check here and must open LoginCodeActivity.
        assertEquals(LoginCodeActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInForAnExistingAccountRegistersThenLogsIn() {
        // the step after a sign-in SDK hands over an account (the SDK stand-ins never do)
        val index = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()
        // registerOnNew is private, so it is called by reflection with four strings.
        LoginIndexActivity::class.java.getDeclaredMethod("registerOnNew", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(index, "Amy", "amy", "secret", "5")
        awaitMain { index.isFinishing }
        assertEquals("amy", UserManager.getInstance().user.username)
        // amy already exists from setUp, so the server answers the app's register with code 1; the
        // expected paths are setUp's register, the app's register and then a login that signs amy
        // in.
        assertEquals(listOf("api/doRegisterOnNew", "api/doRegisterOnNew", "api/doLoginOnNew"), server.requests().filter { it.startsWith("api/do") })
    }

    @Test
    fun mineRowsGoWhereTheySay() {
        val mine = mine()
        val rows = mine.requireView().findViewById<RecyclerView>(R.id.recycler_mine)
        fun row(position: Int): View {
            rows.measure(0, 0)
            rows.layout(0, 0, 1000, 2000)
            return rows.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun click(position: Int): Intent? {
            row(position).performClick()
            return shadowOf(app).nextStartedActivity
        }
        // While signed out, positions 0 and 2 both lead to LoginIndexActivity, and 3 and 4 open
        // PrivacyActivity with type 0 and 1.
        assertEquals(LoginIndexActivity::class.java.name, click(0)!!.component!!.className)
        assertEquals(AboutUsActivity::class.java.name, click(1)!!.component!!.className)
        assertEquals(LoginIndexActivity::class.java.name, click(2)!!.component!!.className)
        val privacy = click(3)!!
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)
        assertEquals(listOf(0, 1), listOf(privacy, click(4)!!).map { it.getIntExtra("type", -1) })

        // Position 5 switches the ad notice off: open before the click, closed after, with a toast
        // and the row's label both saying it is off.
        assertTrue(AdSdkHelper.isAdNoticeOpen())
        click(5)
        assertFalse(AdSdkHelper.isAdNoticeOpen())
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast())
        assertEquals("个性化推荐：已关闭", row(5).findViewById<TextView>(R.id.tv_name).text)
    }

    @Test
    fun vipPurchaseStaysUnpaid() {
        val login = passwordLogin("amy", "secret")
        awaitMain { login.isFinishing }
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val goods = vip.findViewById<RecyclerView>(R.id.recycler_goods)!!
        // The goods list must load 3 items; the second is picked before paying.
        awaitMain { goods.adapter!!.itemCount == 3 }
        goods.measure(0, 0)
        goods.layout(0, 0, 1000, 2000)
        goods.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The server's updateVip answers code 0 with 支付未完成, so the tip shows and the user must
        // stay non-VIP.
        assertEquals("支付未完成", tipAfter { vip.findViewById<View>(R.id.btn_pay)!!.performClick() })
        assertFalse(UserManager.getInstance().isVip)
    }
}
