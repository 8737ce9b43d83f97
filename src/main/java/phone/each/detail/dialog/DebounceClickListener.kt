/*
 * Throttles a click callback by storing the last fire time as a long tag on the target view; the
 * event runs, always with 1, once more than interval ms have passed.
 */
package phone.each.detail.dialog

import android.view.View
import android.widget.Checkable
import phone.each.detail.util.viewtag.ViewTags.getViewTagLong
import phone.each.detail.util.viewtag.ViewTags.setViewTagLong

class DebounceClickListener(
    private val target: View, private val interval: Long, private val event: (pos: Int) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable targets bypass the throttle, so every click on them fires.
        if (currentTime - target.getViewTagLong() > interval || target is Checkable) {
            target.setViewTagLong(currentTime)
            event(1)
        }
    }
}
