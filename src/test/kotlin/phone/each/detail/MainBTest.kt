/*
 * Robolectric tests of the main routes, run against a local backend server. The helpers work as a
 * chain. next runs the main looper until an activity has asked to start another, then takes that
 * intent. launch runs LauncherActivity through next. host puts a fragment into a bare
 * AppCompatActivity. press clicks a view, drains the looper and returns the next started intent.
 * The tests cover first start through consent, the launcher's ad switch, home buttons while a
 * transfer is busy, and the settings rows.
 */
package phone.each.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import phone.each.detail.activity.SendMiddleActivity
import phone.each.detail.activty.FeedbackActivity
import phone.each.detail.activty.LauncherActivity
import phone.each.detail.activty.PrivacyActivity
import phone.each.detail.activty.StartActivity
import phone.each.detail.activty.TransmissionActivity
import phone.each.detail.activty.WaitingConnectionActivity
import phone.each.detail.ad.AdConfig
import phone.each.detail.entity.TypeModel
import phone.each.detail.fragment.HomeFrament
import phone.each.detail.fragment.SettingFragment
import phone.each.detail.util.TransferManager

@RunWith(RobolectricTestRunner::class)
class MainBTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test starts its own server and tearDown
     * stops it.
     */
    private val server = startBackend()

    @After
    fun tearDown() = server.stop()

    private fun next(from: android.app.Activity): Intent {
        // Peeking first leaves the intent in place; nextStartedActivity then removes it, so each
        // call consumes exactly one start.
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    private fun launch(): Intent = next(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())

    private fun host(fragment: Fragment): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    private fun press(host: AppCompatActivity, id: Int): Intent? {
        host.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when the click started nothing, which is how a refused button shows up.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstStartGoesThroughConsentToTheFourTabs() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // On first start the consent dialog shows; its positive button lets StartActivity go on to
        // the launcher.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next(start)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, next(launcher)).setup().get()
        // Four tabs means MainActivity was reached and built its full tab bar.
        assertEquals(4, main.findViewById<QMUITabSegment>(R.id.tabs)!!.tabCount)
    }

    @Test
    fun launcherClosesAdsByTheChannelsEntryAndReachesMainEvenWithTheServerDown() {
        AdConfig.setInterstitialCodeId("887001001")
        val config = server.settings().getAsJsonObject("configByKey").getAsJsonObject("phone.each.detail")
        // closeAd set to 1 alone does not hide ads: the next launch still reaches MainActivity
        // with adsHidden false.
        config.addProperty("closeAd", 1)
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        assertFalse(AdConfig.adsHidden)
        // Adding an entry under the channel's key in obj makes the following launch hide ads.
        config.getAsJsonObject("obj").addProperty("xiaomi", "1.1")
        launch()
        assertTrue(AdConfig.adsHidden)

        // With nothing answering, the launcher must still route to MainActivity.
        backendDown()
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun homeButtonsRouteAndRefuse() {
        val home = host(HomeFrament())
        assertEquals(SendMiddleActivity::class.java.name, press(home, R.id.btn_send)!!.component!!.className)
        assertEquals(WaitingConnectionActivity::class.java.name, press(home, R.id.btn_receive)!!.component!!.className)
        // With state 1, send starts nothing and shows the receiving toast.
        TransferManager.state = 1
        assertNull(press(home, R.id.btn_send))
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast())
        TransferManager.state = 0
        // Back at state 0, with one queued type and a target address, send goes straight to
        // TransmissionActivity, and receive is refused with the sending toast.
        TransferManager.typeList.add(TypeModel())
        TransferManager.targetIp = "127.0.0.1"
        assertEquals(TransmissionActivity::class.java.name, press(home, R.id.btn_send)!!.component!!.className)
        assertNull(press(home, R.id.btn_receive))
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast())
        // typeList is static and outlives the test, so it is emptied here.
        TransferManager.typeList.clear()
    }

    @Test
    fun settingsRowsOpenTheirPages() {
        val settings = host(SettingFragment())
        assertEquals(FeedbackActivity::class.java.name, press(settings, R.id.feedback)!!.component!!.className)
        // Both rows open PrivacyActivity, told apart by the type extra: policy sends 1 and
        // layoutPrivacy sends 0. The default of -1 would reveal a missing extra.
        val pages = listOf(R.id.policy, R.id.layoutPrivacy).map { press(settings, it)!! }
        assertEquals(listOf(PrivacyActivity::class.java.name), pages.map { it.component!!.className }.distinct())
        assertEquals(listOf(1, 0), pages.map { it.getIntExtra("type", -1) })
    }
}
