/*
 * Robolectric tests for Tab2Frament and the screens it opens: the DetailssActivity grid, the
 * ImageDetailsActivity pager and SimplePlayer. setUp seeds a fake media store with two 100-byte
 * images and no videos, and grants storage and camera permissions, so counts and grids have known
 * contents. Values that appear later are checked through awaitMain with a condition. Each started
 * activity is read from the shadow application and then built by hand from its intent.
 */
package phone.each.detail.fragment

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.xiao.nicevideoplayer.NiceVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.each.detail.FakeMediaProvider
import phone.each.detail.R
import phone.each.detail.activty.DetailssActivity
import phone.each.detail.activty.ImageDetailsActivity
import phone.each.detail.activty.SimplePlayer
import phone.each.detail.awaitMain
import phone.each.detail.grant
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeviceTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Real files in the cache directory, so the seeded media rows point at files that exist; the
     * tab and the grid both expect exactly these two.
     */
    private val photos = listOf("a.jpg", "b.jpg").map { File(app.cacheDir, it).apply { writeBytes(ByteArray(100)) } }

    @Before
    fun setUp() {
        FakeMediaProvider.install()
        // Only the image URI gets entries, which is why the tab is expected to read 0张 for videos
        // and the video grid to stay empty.
        FakeMediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, *photos.toTypedArray())
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /**
     * Collects, depth first, the text of every TextView under a view, so a message inside a
     * composite view such as QMUIEmptyView can be found without knowing its child ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun row(recycler: RecyclerView, position: Int): View {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out in a 1000 by 2000 box first; a row with no holder makes the !! throw.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun deviceTabShowsThePlatformsValuesAndOpensTheGrids() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, Tab2Frament()).commitNow()
        fun text(id: Int) = host.findViewById<TextView>(id)!!.text.toString()
        assertEquals(Build.BRAND + " " + Build.MODEL, text(R.id.tv_sbxx))
        assertEquals("android" + Build.VERSION.RELEASE, text(R.id.tv_xtbb))
        assertEquals(Build.HOST, text(R.id.tv_sbzj))
        // Only the suffix is pinned, the text ending in 核, a space and the first supported ABI;
        // whatever comes before it is not checked.
        assertTrue(text(R.id.tv_cpunum).endsWith("核 " + Build.SUPPORTED_ABIS[0]))
        assertTrue(text(R.id.tv_pmcc).endsWith("寸") && text(R.id.tv_dccc).endsWith("%"))
        // The photo count fills in later, so the test waits for 2张, matching the two seeded
        // images; the video count and camera text are then read directly.
        awaitMain { text(R.id.tvzp_num) == "2张" }
        assertEquals("0张", text(R.id.tvsp_num))
        assertEquals("前:无", text(R.id.tv_sxtcc))

        // Clicks the two icons in turn and records the type extra of each started activity;
        // nextStartedActivity removes the intent it returns, so the second peek sees only the
        // second click's intent.
        val targets = listOf(R.id.iv_zp, R.id.iv_sp).map { id ->
            host.findViewById<View>(id)!!.performClick()
            awaitMain { shadowOf(app).peekNextStartedActivity() != null }
            shadowOf(app).nextStartedActivity.getIntExtra("type", 0)
        }
        // Type 1 for the photo icon and 2 for the video icon, the same values the grid test passes
        // to DetailssActivity.
        assertEquals(listOf(1, 2), targets)
    }

    @Test
    fun gridOpensThePagerAtTheTappedImageAndShowsEmptyVideos() {
        val videos = Robolectric.buildActivity(DetailssActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        val empty = videos.findViewById<QMUIEmptyView>(R.id.empty_view)!!
        // With type 2 and no seeded videos, the empty view must turn visible and contain the 暂无视频
        // text.
        awaitMain { empty.visibility == View.VISIBLE && texts(empty).contains("暂无视频") }

        val images = Robolectric.buildActivity(DetailssActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        val grid = images.findViewById<RecyclerView>(R.id.recycler_picker_media)!!
        awaitMain { grid.adapter!!.itemCount == 2 }
        // Tapping the second image must start the pager with position 1.
        row(grid, 1).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(1, intent.getIntExtra("position", -1))

        val pager = Robolectric.buildActivity(ImageDetailsActivity::class.java, intent).setup().get()
        val pages = pager.findViewById<RecyclerView>(R.id.recyclerView)!!
        awaitMain { pages.adapter!!.itemCount == 2 }
        // Exact 1000 by 1000 specs give the pager a fixed size, so after layout the first visible
        // item shows where it opened; opening at the start would read 0.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1000, 1000)
        assertEquals(1, (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val blurred = pager.findViewById<ImageView>(R.id.imageView)!!
        // Clicking the current page is expected to put a drawable into the imageView behind it.
        awaitMain { blurred.drawable != null }
    }

    @Test
    fun playerPlaysThePathAndBackLeavesFullScreenFirst() {
        val grid = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Passes a title and a path; the player built from the started intent must take the path
        // as its url and already be playing.
        SimplePlayer.start(grid, "movie.mp4", "/sdcard/DCIM/movie.mp4")
        val player = Robolectric.buildActivity(SimplePlayer::class.java, shadowOf(grid).nextStartedActivity).setup().get()
        val video = player.findViewById<NiceVideoPlayer>(R.id.video_player)!!
        assertEquals("/sdcard/DCIM/movie.mp4", video.url)
        assertTrue(video.isPlaying)
        video.enterFullScreen()
        // The first back press only leaves full screen and keeps the activity open; the second
        // finishes it.
        player.onBackPressed()
        assertFalse(video.isFullScreen || player.isFinishing)
        player.onBackPressed()
        assertTrue(player.isFinishing)
    }
}
