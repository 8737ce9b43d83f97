/*
 * Shows a four-column grid of local images or videos and opens a viewer or player when an item is
 * tapped. Which kind is shown depends on the integer "type" extra that start puts on the intent.
 * init builds the top bar, adapter and banner, then asks for storage permission; a full grant
 * loads media through MediaLoader, and anything else shows a rationale with a settings button in
 * place of the grid. Each load callback stores the list in mediaList, hands it to the adapter and
 * refreshes the empty view, so the click handler reads from the same list the grid shows. adapter
 * must be set in init before any load or click.
 */
package phone.each.detail.activty

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import com.zendarel.media.picker.model.MediaModel
import phone.each.detail.adapter.MediaAdapter
import phone.each.detail.util.MediaLoader

class DetailssActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, DetailssActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Defaults match type 1; init switches the title to video text when the extra is anything
     * but 1.
     */
    private var title = "图片"
    private var type = 1
    /**
     * Kept in step with the adapter by each load callback, because the click handler indexes it by
     * adapter position; replacing one list without the other would open the wrong item.
     */
    private var mediaList = ArrayList<MediaModel>()
    private lateinit var adapter: MediaAdapter

    /**
     * Checks the adapter rather than mediaList, so it follows what the grid actually shows; an
     * empty list shows a no-data message ending in title, with no button.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        } else {
            findViewById<QMUIEmptyView>(R.id.empty_view).show(false, "暂无$title", null, null, null)
        }
    }

    private fun loadImages() {
        MediaLoader.loadImages(this, object : MediaLoader.MediaCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                mediaList = data
                // replace the adapter's data with the loaded media
                adapter.setList(data)
                updateEmptyView()
            }
        })
    }

    private fun loadVideos() {
        MediaLoader.loadVideos(this, object : MediaLoader.MediaCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                mediaList = data
                // replace the adapter's data with the loaded media
                adapter.setList(data)
                updateEmptyView()
            }
        })
    }

    /**
     * Shows a plain message naming title and a button that opens the settings for write and read
     * storage; it does not retry loading by itself.
     */
    private fun showStoragePermissionRationale() {
        findViewById<QMUIEmptyView>(R.id.empty_view).show(
            false,
            "未授予访问存储权限，无法访问本地$title！",
            "",
            "去授权",
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    XXPermissions.startPermissionActivity(
                        this@DetailssActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The field's current value 1 is the fallback, so a missing extra gives images.
        type = intent.getIntExtra("type", type)
        if (type != 1) {
            title = "视频"
        }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(title)

        adapter = MediaAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        registerForAds()
        showBanner(findViewById<FrameLayout>(R.id.ad_container))

        // Only MANAGE_EXTERNAL_STORAGE is requested, and a partial grant (all false) is handled
        // like a denial.
        val request = XXPermissions.with(this)
        request.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        request.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String?>?, all: Boolean) {
                if (all) {
                    if (type == 1) loadImages() else loadVideos()
                } else {
                    showStoragePermissionRationale()
                }
            }

            override fun onDenied(permissions: List<String?>?, never: Boolean) {
                showStoragePermissionRationale()
            }
        })

        // item click: images open the detail viewer, videos open the player
        adapter.setOnItemClickListener { _, _, position ->
            when (type) {
                // Type 1 passes only the position, type 2 passes the name and path from mediaList
                // at that position, and any other type ignores the click.
                1 -> ImageDetailsActivity.Companion.start(mActivity, position)
                2 -> SimplePlayer.start(mActivity, mediaList[position].name, mediaList[position].path)
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Loads again here when permission is already held, so media may be loaded both here and
        // from the request callback in init.
        if (XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The first argument true shows a loading indicator, which stays until a load callback
            // calls updateEmptyView.
            findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在加载...", null, null, null)
            if (type == 1) loadImages() else loadVideos()
        }
    }
}
