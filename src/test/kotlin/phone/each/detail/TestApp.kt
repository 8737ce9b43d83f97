package phone.each.detail

import butterknife.internal.DebouncingOnClickListener
import org.greenrobot.eventbus.EventBus
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app as the tests host it. Robolectric clears the main looper between tests, which would
 * strand what was queued there: a delivery of EventBus (so each test gets a fresh default bus) and
 * ButterKnife's re-enabling of debounced clicks.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {
        // Clearing defaultInstance makes EventBus.getDefault() build a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Re-enables clicks that a debounced click left disabled when its queued re-enable was
        // cleared.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.set(null, true)
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {}
}
