/*
 * Lets the user choose local images, videos or audio files from a four-column grid and returns the
 * chosen items to a caller. A caller starts it through launch, which packs type, min and max into
 * the intent and registers a result callback that is used once. The activity reads those extras in
 * init and loads media matching type once storage permission is held. The top bar's next button
 * checks the selection count before finishing with the chosen items under the "pickerMedia" key.
 * The callback hands a non-empty list to OnMediaSelectedListener and does nothing on cancel or an
 * empty result.
 */
package phone.each.detail.activty

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import phone.each.detail.R
import phone.each.detail.ad.AdActivity
import phone.each.detail.adapter.PickerMediaAdapter
import phone.each.detail.util.MediaLoader
import com.zendarel.media.picker.model.MediaModel

class PickerMediaActivity : AdActivity() {

    companion object {
        /**
         * Fixes the minimum at 1, so the caller sets only the upper bound; launchWithMax(a, 1, 9,
         * l) allows one to nine images.
         */
        fun launchWithMax(activity: ComponentActivity?, type: Int, max: Int, listener: OnMediaSelectedListener?) {
            launch(activity, type, 1, max, listener)
        }

        /**
         * A null activity does nothing. The launcher is registered in the activity's result
         * registry on every call, so it may be called at any point, and is unregistered once its
         * result arrives.
         */
        fun launch(activity: ComponentActivity?, type: Int, min: Int, max: Int, listener: OnMediaSelectedListener?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, PickerMediaActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("max", max)
            intent.putExtra("min", min)
            // lateinit lets the callback refer to its own launcher, which is assigned only when
            // register returns; the callback runs after launch, so the variable is set by then.
            lateinit var launcher: ActivityResultLauncher<Intent>
            // The registry key is the same text as the extra that carries the result, read below
            // and written in submitSelection.
            launcher = activity.activityResultRegistry.register("pickerMedia", ActivityResultContracts.StartActivityForResult()) { result ->
                launcher.unregister()
                val data = result.data
                // A cancelled result, a missing intent, or a missing or empty list never reaches
                // the listener.
                if (result.resultCode == Activity.RESULT_OK && data != null) {
                    val selectMedia = data.getParcelableArrayListExtra<MediaModel>("pickerMedia")
                    if (!selectMedia.isNullOrEmpty()) {
                        listener?.onMediaSelected(selectMedia)
                    }
                }
            }
            launcher.launch(intent)
        }
    }

    private var type = 1
    /**
     * Type 2 switches the title to videos and type 3 to audio; loading treats every type other than
     * 1 and 3 as video.
     */
    private var title = "图片"
    /**
     * Both counts stay 1 when the extras are absent; maxCount goes only to the adapter, while
     * minCount is checked in submitSelection.
     */
    private var maxCount = 1
    private var minCount = 1
    private lateinit var adapter: PickerMediaAdapter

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
                // replace the adapter's data with the loaded media
                adapter.setList(data)
                updateEmptyView()
            }
        })
    }

    private fun loadAudios() {
        MediaLoader.loadAudios(this, object : MediaLoader.MediaCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                updateEmptyView()
            }
        })
    }

    /**
     * Called from both the permission callback and onLazyLoad, so both paths choose the loader the
     * same way.
     */
    private fun loadByType() {
        when (type) {
            1 -> loadImages()
            3 -> loadAudios()
            else -> loadVideos()
        }
    }

    private fun loadVideos() {
        MediaLoader.loadVideos(this, object : MediaLoader.MediaCallback {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                // replace the adapter's data with the loaded media
                adapter.setList(data)
                updateEmptyView()
            }
        })
    }

    /**
     * The checks run in order. Nothing selected gives a tip asking the user to choose. With
     * minCount 1, an empty selection gets that tip rather than the minimum tip. Fewer than
     * minCount gives the minimum, with one unit word for images and another for other types. For
     * example, minCount 3 with 2 selected shows the minimum tip and keeps the activity open.
     */
    private fun submitSelection() {
        if (adapter.selectedItems.isEmpty()) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请选择$title")
        } else if (adapter.selectedItems.size < minCount) {
            showTip(findViewById<QMUITopBarLayout>(R.id.topbar), "最少${minCount}${if (type == 1) "张" else "个"}$title")
        } else {
            val intent = Intent()
            // The launch callback reads this back under the same key as a list of MediaModel.
            intent.putExtra("pickerMedia", adapter.selectedItems)
            // RESULT_OK together with a data intent is what the launch callback requires before it
            // calls the listener.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Same rationale as in the viewer activity: a message naming title and a button that opens the
     * write and read storage settings, with no automatic reload.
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
                        this@PickerMediaActivity,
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
        // This button is the only path that returns a selection; back finishes without setting a
        // result, which the platform reports as cancelled and the launch callback ignores.
        findViewById<QMUITopBarLayout>(R.id.topbar).addRightTextButton("下一步", R.id.topbar_right_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submitSelection()
            }
        })

        type = intent.getIntExtra("type", type)
        if (type == 2) {
            title = "视频"
        } else if (type == 3) {
            title = "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(title)

        // launch always supplies both extras, so the defaults matter only for other starters.
        maxCount = intent.getIntExtra("max", maxCount)
        minCount = intent.getIntExtra("min", minCount)

        adapter = PickerMediaAdapter(ArrayList(), maxCount)
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        registerForAds()
        showBanner(findViewById<FrameLayout>(R.id.ad_container))

        // A partial grant (all false) is handled like a denial and shows the rationale instead of
        // loading.
        val request = XXPermissions.with(this)
        request.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        request.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String?>?, all: Boolean) {
                if (all) {
                    loadByType()
                } else {
                    showStoragePermissionRationale()
                }
            }

            override fun onDenied(permissions: List<String?>?, never: Boolean) {
                showStoragePermissionRationale()
            }
        })
    }

    /**
     * Checks write and read storage, not the permission requested in init; when they are held it
     * shows a loading indicator and loads by type.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        if (XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty_view).show(true, "正在加载...", null, null, null)
            loadByType()
        }
    }

    /**
     * Receives only non-empty selections, delivered by the result callback registered in launch.
     */
    interface OnMediaSelectedListener {
        fun onMediaSelected(media: ArrayList<MediaModel>)
    }
}
