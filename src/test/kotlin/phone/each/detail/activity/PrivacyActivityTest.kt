/*
 * Tests which page PrivacyActivity loads for each type extra, and what it runs once a page
 * finishes. open builds the activity with the extra and keeps its controller so tearDown can
 * destroy it. Robolectric loads no pages, so finishPage calls the view's WebViewClient by hand
 * with the last loaded URL. Type 0 asks the server for the policy page and falls back to the
 * bundled asset on a bad code or no answer. Types 1 and 2 load bundled assets directly.
 */
package phone.each.detail.activity

import android.content.Intent
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import phone.each.detail.R
import phone.each.detail.awaitMain
import phone.each.detail.backendDown
import phone.each.detail.startBackend
import phone.each.detail.view.ProgressWebView

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private var controller: ActivityController<PrivacyActivity>? = null

    private fun open(type: Int): ProgressWebView {
        val intent = Intent().putExtra("type", type)
        controller = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup()
        // The id points to the ProgressWebView in the activity's layout, whose client finishPage
        // later triggers.
        return controller!!.get().findViewById<ProgressWebView>(R.id.webView)!!
    }

    private fun title() = controller!!.get().findViewById<QMUITopBarLayout>(R.id.topBar)!!.titleView!!.text.toString()

    private fun finishPage(webView: ProgressWebView) {
        val web = shadowOf(webView)
        // Runs the client the view holds as if loading had ended, which is what sets off any
        // script the activity evaluates.
        web.webViewClient.onPageFinished(webView, web.lastLoadedUrl)
    }

    @After
    fun tearDown() {
        // controller is null when a test failed before open. Destroying it otherwise ends the
        // activity before the next test.
        controller?.destroy()
    }

    @Test
    fun policyPageComesFromTheServer() {
        val server = startBackend()
        try {
            val webView = open(0)
            // The URL is set only once the server's answer is handled, so the test waits for it.
            awaitMain { shadowOf(webView).lastLoadedUrl != null }
            assertEquals("隐私政策", title())
            // A successful answer loads the page hosted on the server, and finishing it evaluates
            // no script.
            assertEquals(server.baseUrl() + "page/privacy.html", shadowOf(webView).lastLoadedUrl)
            finishPage(webView)
            assertNull(shadowOf(webView).lastEvaluatedJavascript)
        } finally {
            server.stop()
        }
    }

    @Test
    fun otherCodeLoadsTheBundledPolicyFilledIn() {
        val server = startBackend()
        // Code 500 makes the answer count as a failure even though the server does reply.
        server.settings().getAsJsonObject("policy").addProperty("code", 500)
        try {
            val webView = open(0)
            awaitMain { shadowOf(webView).lastLoadedUrl != null }
            assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
            finishPage(webView)
            // the channel is xiaomi, so the last text filled in is the QQ line
            assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("setQQ("))
        } finally {
            server.stop()
        }
    }

    @Test
    fun serverDownLoadsTheBundledPolicy() {
        // With no answer at all, the page falls back to the same bundled file.
        backendDown()
        val webView = open(0)
        awaitMain { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun agreementAndPurchaseNoticeAreBundled() {
        // Type 1 loads its asset without asking any server, so none is started and no waiting is
        // needed.
        val agreement = open(1)
        assertEquals("用户协议", title())
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(agreement).lastLoadedUrl)
        finishPage(agreement)
        assertTrue(shadowOf(agreement).lastEvaluatedJavascript.startsWith("setQQ("))
        // The first activity is destroyed here because open replaces the controller, and tearDown
        // sees only the last one.
        controller!!.destroy()

        val notice = open(2)
        assertEquals("购买须知", title())
        // No page finish is simulated for the notice, so only its title and asset are checked.
        assertEquals("file:///android_asset/vip.html", shadowOf(notice).lastLoadedUrl)
    }
}
