/*
 * Holds the system splash screen while keepVisible is true, then shows a privacy dialog on resume.
 * It moves on to LauncherActivity when the user accepts or when no dialog is shown, and finishes
 * when the user declines. init starts a main-immediate coroutine that sets agreed and releases the
 * splash, and onResume then calls checkPrivacy. installSplash must run before init, because init
 * reads splashScreen.
 */
package phone.each.detail.activity

import android.content.Intent
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import phone.each.detail.App
import phone.each.detail.R
import phone.each.detail.base.BaseActivity
import phone.each.detail.view.PrivacyDialog

/**
 * 启动页 - 协议弹窗
 *
 * 流程：
 *   SplashScreen → 隐私协议弹窗 → LauncherActivity
 */
class StartActivity : BaseActivity() {

    private lateinit var scope: CoroutineScope
    private lateinit var splashScreen: SplashScreen
    /**
     * Read by the splash keep-on-screen condition; the splash stays up until this turns false.
     */
    private val keepVisible = AtomicBoolean(true)
    private var agreed = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun installSplash() {
        super.installSplash()
        splashScreen = installSplashScreen()
    }

    override fun init() {
        splashScreen.setKeepOnScreenCondition { keepVisible.get() }

        // SupervisorJob keeps one failing child from cancelling the others; the scope is cancelled
        // in onDestroy.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // Runs at once on the main thread, so agreed is set before onResume reads it.
        scope.launch(Dispatchers.Main.immediate) {
            agreed=true
            keepVisible.compareAndSet(true, false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (agreed)checkPrivacy(null)
    }

    /**
     * Called with a null provider from onResume, so the remove calls have no effect there. A false
     * result from showPrivacy is handled the same as acceptance.
     */
    private fun checkPrivacy(provider: SplashScreenViewProvider?) {
        val shown = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        provider?.remove()
                        navigateToLauncher()
                    }
                    override fun onNegtiveClick() {
                        provider?.remove()
                        finish()
                    }
                })
        if (!shown) {
            provider?.remove()
            navigateToLauncher()
        }
    }

    /**
     * Reports the policy grant to UMConfigure before leaving. overridePendingTransition(0, 0)
     * after finish suppresses the transition animation.
     */
    private fun navigateToLauncher() {
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        startActivity(Intent(this, LauncherActivity::class.java))
        finish()
        overridePendingTransition(0, 0)
    }
}
