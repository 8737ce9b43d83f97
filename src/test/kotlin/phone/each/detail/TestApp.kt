package phone.each.detail

import org.greenrobot.eventbus.EventBus
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as the tests host it. Robolectric clears the main looper between tests, which would
 * strand a delivery that EventBus had queued there, so each test gets a fresh default bus.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {}
}
