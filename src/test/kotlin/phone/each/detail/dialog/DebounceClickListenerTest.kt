/*
 * Checks DebounceClickListener with a 60-second window: a second quick click on a plain TextView
 * is dropped, but every click on a CheckBox still reaches the callback.
 */
package phone.each.detail.dialog

import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebounceClickListenerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun clicksWithinTheIntervalCountOnceButCheckablesAlways() {
        var count = 0
        val button = TextView(app)
        button.setOnClickListener(DebounceClickListener(button, 60_000L) { count++ })
        button.performClick()
        button.performClick()
        assertEquals(1, count)

        val box = CheckBox(app)
        box.setOnClickListener(DebounceClickListener(box, 60_000L) { count++ })
        box.performClick()
        box.performClick()
        // count carries over from the TextView part, so 1 plus two CheckBox clicks gives 3.
        assertEquals(3, count)
    }
}
