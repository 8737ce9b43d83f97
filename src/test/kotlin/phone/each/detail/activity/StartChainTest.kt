/*
 * Walks the start-up chain from the consent screen through the launcher to the main tabs, and
 * checks the update prompt and the home buttons. A fake backend is started with each test instance
 * and stopped after each test. The update test edits the backend's settings JSON and counts its
 * requests. Screens are followed with next(), which waits for the started intent, checks its
 * target class and builds that activity.
 */
package phone.each.detail.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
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
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.backendDown
import phone.each.detail.fragment.HomeFragment
import phone.each.detail.latestDialogTexts
import phone.each.detail.settle
import phone.each.detail.startBackend
import phone.each.detail.support.ErrorCodeMessages
import phone.each.detail.util.TransferManager

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = startBackend()

    @After
    fun tearDown() = server.stop()

    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    /** Builds the activity that the given one went on to, once it has. */
    private inline fun <reified T : android.app.Activity> next(from: android.app.Activity): T {
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun firstStartGoesThroughConsentToTheMainTabs() {
        val start = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive)!!.performClick()
        // Accepting the consent dialog must grant the SDK's policy flag before the chain moves on.
        assertTrue(UMConfigure.isPolicyGranted())
        val main = next<MainActivity>(next<LauncherActivity>(start))
        assertEquals("stub-umeng-key", ErrorCodeMessages.UMENG_KEY)
        assertEquals(2, main.findViewById<QMUITabSegment>(R.id.tabs)!!.tabCount)
    }

    @Test
    fun refusalClosesAndAnAgreedStartAsksNoMore() {
        val refused = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_negtive)!!.performClick()
        assertTrue(refused.isFinishing)
        // A refused start finishes without opening anything.
        assertNull(shadowOf(refused).nextStartedActivity)

        // commit() writes synchronously, so the next start already sees the saved choice and the
        // dialog count stays the same.
        app.getSharedPreferences("LuckyPrivacy", 0).edit().putBoolean("first", false).commit()
        val shownBefore = ShadowDialog.getShownDialogs().size
        next<LauncherActivity>(start())
        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun launcherReachesMainWithTheServerDown() {
        // The launcher must still reach the main screen when the backend is unreachable.
        backendDown()
        next<MainActivity>(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
    }

    @Test
    fun updateDialogOnlyForANewerVersion() {
        // The version object is edited in place, so later requests return whichever versionName
        // was set last.
        val version = server.settings().getAsJsonObject("queryAppVersion").getAsJsonObject("obj")
        version.addProperty("versionName", "2.8.0")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitMain { latestDialogTexts().any { it.startsWith("发现新版本 V2.8.0") } }

        version.addProperty("versionName", "2.7.0")
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for the second version request to reach the backend, then settle gives a dialog
        // 500 ms to appear. The dialog count must not grow for 2.7.0.
        awaitMain { server.requests().count { it == "api/queryAppVersion" } == 2 }
        settle(500)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun homeButtonsRouteAndRefuse() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = HomeFragment()
        // commitNow attaches the fragment at once, so requireView works inside press().
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Clicks a button and returns the class the application was asked to start, or null when
        // nothing was started.
        fun press(id: Int): String? {
            home.requireView().findViewById<View>(id).performClick()
            return shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(WaitingConnectionActivity::class.java.name, press(R.id.btn1))
        assertEquals(WaitingConnectionActivity::class.java.name, press(R.id.ib_get))
        assertEquals(SendMiddleActivity::class.java.name, press(R.id.btn2))
        assertEquals(SendFileActivity::class.java.name, press(R.id.ib_send))

        // With state set to 1, btn2 starts nothing and shows a toast instead.
        TransferManager.state = 1
        assertNull(press(R.id.btn2))
        assertEquals("正在接收中，请稍后...", ShadowToast.getTextOfLatestToast())
        TransferManager.state = 0

        // A queued type plus a target address make btn1 refuse and btn2 reopen the transmission
        // screen. The list is cleared afterwards.
        TransferManager.typeList.add(phone.each.detail.entity.TypeModel())
        TransferManager.targetIp = "127.0.0.1"
        assertNull(press(R.id.btn1))
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast())
        assertEquals(TransmissionActivity::class.java.name, press(R.id.btn2))
        TransferManager.typeList.clear()
    }
}
