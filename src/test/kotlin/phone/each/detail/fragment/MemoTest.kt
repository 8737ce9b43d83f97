/*
 * Robolectric tests for the memo list Tab3Frament and its editor AddBwlActivity. A memo is saved
 * by filling both edit texts and clicking save. The list is re-read after a pause and resume of
 * its host. The tests expect newest-first order, editing in place, and refusal of an empty field
 * with a toast.
 */
package phone.each.detail.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import phone.each.detail.R
import phone.each.detail.activty.AddBwlActivity
import phone.each.detail.awaitMain

@RunWith(RobolectricTestRunner::class)
class MemoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh editor from the given intent, so one helper can create a memo or, with an
     * intent from a row click, edit that memo.
     */
    private fun save(intent: Intent, title: String, content: String): AddBwlActivity {
        val editor = Robolectric.buildActivity(AddBwlActivity::class.java, intent).setup().get()
        editor.findViewById<EditText>(R.id.edTitle)!!.setText(title)
        editor.findViewById<EditText>(R.id.edContent)!!.setText(content)
        editor.findViewById<View>(R.id.btnSave)!!.performClick()
        return editor
    }

    @Test
    fun memosListNewestFirstAndEditKeepsTheRow() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, Tab3Frament()).commitNow()
        val list = host.get().findViewById<RecyclerView>(R.id.list)!!
        fun titles(): List<String> {
            // Pausing and resuming the host runs the fragment's resume callback, which the test
            // relies on to show saves made in other activities.
            host.pause().resume()
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            return (0 until list.adapter!!.itemCount).map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString()
            }
        }

        host.get().findViewById<View>(R.id.topbar_right_btn)!!.performClick()
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // The first editor comes from the top bar button's intent and the second from a plain
        // intent; the later memo, 开会, must be listed first.
        save(shadowOf(app).nextStartedActivity, "买菜", "鸡蛋")
        save(Intent(app, AddBwlActivity::class.java), "开会", "三点")
        assertEquals(listOf("开会", "买菜"), titles())

        // Position 1 holds the older memo, and the editor opened from its intent must show its
        // title.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals("买菜", Robolectric.buildActivity(AddBwlActivity::class.java, edit).setup().get()
            .findViewById<EditText>(R.id.edTitle)!!.text.toString())
        save(edit, "买水果", "苹果")
        // Saving through the edit intent replaces that row's title in its place instead of adding
        // a third row.
        assertEquals(listOf("开会", "买水果"), titles())
    }

    @Test
    fun emptyTitleOrContentIsRefused() {
        val intent = Intent(app, AddBwlActivity::class.java)
        // An editor that refuses to save stays open: the title check shows its toast first, and
        // with a title given the content check shows its own.
        assertFalse(save(intent, "", "内容").isFinishing)
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(save(intent, "标题", "").isFinishing)
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
    }
}
