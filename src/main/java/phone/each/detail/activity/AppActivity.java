/*
 * Lets the user pick one launchable app from a five-column grid and hands its APK back to the
 * calling screen as a MediaModel. The app list is loaded on a background thread and then put into
 * the adapter on the UI thread. A click listener keeps at most one item checked. The save button
 * collects the checked items and returns them under the "list" extra, closing the screen only when
 * something is selected.
 */
package phone.each.detail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.media.picker.model.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.adapter.FileAdapter;
import phone.each.detail.entity.AppModel;
import phone.each.detail.util.AppUtils;
import phone.each.detail.util.FileUtils;

public class AppActivity extends AdActivity {

    @BindView(R.id.banner_view)
    FrameLayout bannerView;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private FileAdapter fileAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app;
    }

    /**
     * Gets the app list off the main thread, then posts back with runOnUiThread so that
     * hideLoading and setNewInstance run on the UI thread. fileAdapter must already exist, because
     * the background thread calls it.
     */
    private void loadApps() {
        showLoading("加载中...");
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                List<AppModel> apps = AppUtils.getLaunchableApps(AppActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        fileAdapter.setNewInstance(apps);
                    }
                });
            }
        };
        thread.start();
    }

    private void initList() {
        // The adapter is created before loadApps runs, because the worker thread's callback
        // dereferences fileAdapter.
        fileAdapter = new FileAdapter();
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(fileAdapter);
        loadApps();
        // 单选：选中一项时取消其他已选项
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the tapped item's state before the other items are cleared, so tapping a
            // checked item unchecks it. Example: item 2 is checked and the user taps 2, so nothing
            // stays selected; if the user taps 3 instead, 2 is cleared and 3 is checked.
            boolean isChecked = fileAdapter.getItem(position).isChecked();
            List<AppModel> items = fileAdapter.getData();
            for (int i = 0; i < items.size(); i++) {
                if (i != position) {
                    if (items.get(i).isChecked()) {
                        items.get(i).setChecked(false);
                        // Only rows whose state actually changed are redrawn.
                        fileAdapter.notifyItemChanged(i);
                    }
                }
            }
            fileAdapter.getItem(position).setChecked(!isChecked);
            fileAdapter.notifyItemChanged(position);
        });
    }

    @Override
    protected void init() {
        topbar.setTitle("选择常用应用");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        initList();
    }


    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btn_save})
    public void toClickView(View view) {
        if (view.getId() == R.id.btn_save) {
            ArrayList<MediaModel> mediaModels = new ArrayList<>();
            List<AppModel> items = fileAdapter.getData();
            for (int i = 0; i < items.size(); i++) {
                AppModel appModel = items.get(i);
                if (appModel.isChecked()) {
                    MediaModel mediaModel = new MediaModel();
                    String apkPath = appModel.getApkPath();
                    mediaModel.setPath(apkPath);
                    // The display name gets an ".apk" suffix, and the size is read from the file
                    // at the APK path.
                    mediaModel.setName(appModel.getName() + ".apk");
                    mediaModel.setSize(FileUtils.getFileSize(new File(apkPath)));
                    mediaModels.add(mediaModel);
                }
            }
            // With nothing checked, the method returns without a result and the screen stays open.
            if (mediaModels.size() == 0) {
                return;
            }
            Intent intent = new Intent();
            // The caller reads the selection from the "list" key with RESULT_OK.
            intent.putExtra("list", mediaModels);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
