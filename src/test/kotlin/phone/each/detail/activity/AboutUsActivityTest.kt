/*
 * Checks that AboutUsActivity always shows its version text, and shows the customer service lines
 * only while the static switch in ErrorCodeMessages is on.
 */
package phone.each.detail.activity

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import phone.each.detail.R
import phone.each.detail.support.ErrorCodeMessages

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    @After
    fun tearDown() {
        // The switch is static and outlives the activity, so it is turned off after each test to
        // keep it from leaking into later tests.
        ErrorCodeMessages.showCustomerService = false
    }

    @Test
    fun customerServiceShownOnlyWhenSwitchedOn() {
        ErrorCodeMessages.showCustomerService = true
        ErrorCodeMessages.customerServiceQq = "10001"
        val shown = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V2.7.0", shown.findViewById<TextView>(R.id.tv_app_version)!!.text.toString())
        // The number after the label is the one set on customerServiceQq above, so the label is
        // built from that field.
        assertEquals("客服QQ: 10001", shown.findViewById<TextView>(R.id.tv_customer_service)!!.text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.tv_service_des)!!.visibility)

        // A second activity is built after the switch is flipped, because the first one has
        // already laid out its views.
        ErrorCodeMessages.showCustomerService = false
        val hidden = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.tv_customer_service)!!.visibility)
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.tv_service_des)!!.visibility)
    }
}
