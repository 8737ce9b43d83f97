/*
 * Checks PrivacyDialog.showPrivacy on an AboutUsActivity: while the user has not agreed it returns
 * true and shows the dialog, each button closes it and reports to the listener, and after agreeing
 * it returns false and shows nothing.
 */
package phone.each.detail.view

import android.app.Dialog
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import phone.each.detail.R
import phone.each.detail.activity.AboutUsActivity

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {
    private val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
    private val clicks = ArrayList<String>()
    private val listener = object : PrivacyDialog.OnClickBottomListener {
        override fun onPositiveClick() {
            clicks.add("agree")
        }

        override fun onNegtiveClick() {
            clicks.add("refuse")
        }
    }

    private fun click(id: Int): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(id)!!.performClick()
        return dialog
    }

    @Test
    fun refusedAskAgainAgreedNeverAgain() {
        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
        // A refusal closes the dialog but leaves it to be offered again on the next call.
        assertFalse(click(R.id.tv_negtive).isShowing)
        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
        assertFalse(click(R.id.tv_positive).isShowing)
        assertEquals(listOf("refuse", "agree"), clicks)

        // Counting shown dialogs proves the third call shows none, not only that it returns false.
        val before = ShadowDialog.getShownDialogs().size
        assertFalse(PrivacyDialog.showPrivacy(activity, listener))
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }
}
