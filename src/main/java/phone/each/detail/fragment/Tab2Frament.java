/*
 * Device-information screen: initData fills the bound text views from DeviceInfoUtils,
 * NetworkUtils and ScreenUtils. It then requests storage and camera permissions and, only when
 * both are granted, counts images and videos through MediaLoader and writes camera pixel figures.
 * The ivZp and ivSp icons store a target code in pendingTarget and call showAd. afterViews posts a
 * runnable that opens DetailssActivity with that code and then clears it.
 */
package phone.each.detail.fragment;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zendarel.media.picker.model.MediaModel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import phone.each.detail.R;
import phone.each.detail.activty.DetailssActivity;
import phone.each.detail.ad.AdFragment;
import phone.each.detail.util.CameraUtils;
import phone.each.detail.util.DeviceInfoUtils;
import phone.each.detail.util.MediaLoader;
import phone.each.detail.util.NetworkUtils;
import phone.each.detail.util.ScreenUtils;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_zp)
    ImageView ivZp;
    @BindView(R.id.iv_sp)
    ImageView ivSp;
    @BindView(R.id.ivjbxx)
    ImageView ivjbxx;
    @BindView(R.id.iv_jbxx)
    ImageView ivJbxx;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.sbxx)
    TextView sbxx;
    @BindView(R.id.tv_sbxx)
    TextView tvSbxx;
    @BindView(R.id.tvxtbb)
    TextView tvxtbb;
    @BindView(R.id.tv_xtbb)
    TextView tvXtbb;
    @BindView(R.id.tvsbzjm)
    TextView tvsbzjm;
    @BindView(R.id.ivcpu)
    ImageView ivcpu;
    @BindView(R.id.iv_cup)
    ImageView ivCup;
    @BindView(R.id.tv_ysy)
    TextView tvYsy;
    @BindView(R.id.tv_cpunum)
    TextView tvCpunum;
    @BindView(R.id.ivccbg)
    ImageView ivccbg;
    @BindView(R.id.ivcc)
    ImageView ivcc;
    @BindView(R.id.tv_ccysy)
    TextView tvCcysy;
    @BindView(R.id.tv_ccwy)
    TextView tvCcwy;
    @BindView(R.id.ivwlbg)
    ImageView ivwlbg;
    @BindView(R.id.ivwl)
    ImageView ivwl;
    @BindView(R.id.tv_wlysy)
    TextView tvWlysy;
    @BindView(R.id.ivpmbg)
    ImageView ivpmbg;
    @BindView(R.id.ivpm)
    ImageView ivpm;
    @BindView(R.id.tv_pmcc)
    TextView tvPmcc;
    @BindView(R.id.ivdcbg)
    ImageView ivdcbg;
    @BindView(R.id.ivdc)
    ImageView ivdc;
    @BindView(R.id.tv_dccc)
    TextView tvDccc;
    @BindView(R.id.ivsxtbg)
    ImageView ivsxtbg;
    @BindView(R.id.ivsxt)
    ImageView ivsxt;
    @BindView(R.id.tv_sxtcc)
    TextView tvSxtcc;
    @BindView(R.id.tv_sxtnum)
    TextView tvSxtnum;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_sbzj)
    TextView tv_sbzj;
    @BindView(R.id.tvsp_num)
    TextView tvsp_num;
    @BindView(R.id.tvzp_num)
    TextView tvzp_num;
    /**
     * -1 means nothing pending; ivZp sets 1 and ivSp sets 2, and the runnable posted by afterViews
     * consumes the value and resets it.
     */
    private int pendingTarget = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData() {
        topbar.setTitle("设备信息");
        tvSbxx.setText(DeviceInfoUtils.getDeviceModel(getContext()));
        // The version is appended directly after "android" with no separator.
        tvXtbb.setText("android" + DeviceInfoUtils.getAndroidVersion(getContext()));
        tv_sbzj.setText(DeviceInfoUtils.getDeviceHost(getContext()));
        tvCpunum.setText(DeviceInfoUtils.getCpuInfo());
        tvCcysy.setText(DeviceInfoUtils.getTotalStorage() + "(全部)");
        tvCcwy.setText(DeviceInfoUtils.getAvailableStorage() + "(可用)");
        // The address line is written only when a local address is found; otherwise it keeps its
        // layout text.
        InetAddress address =  NetworkUtils.getLocalInetAddress();
        if(address != null){
            tvWlysy.setText(address.getHostAddress());
        }
        tvPmcc.setText(ScreenUtils.getScreenSizeInches() + "寸");
        tvDccc.setText(DeviceInfoUtils.getBatteryLevel(getContext()) + "%");

        // Both permissions go into one request, so the callbacks report on the pair together.
        XXPermissions permissionHelper = XXPermissions.with(this);
        permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionHelper.permission(Manifest.permission.CAMERA);
        permissionHelper.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermission, boolean isAllGranted) {
                // A partial grant leaves the media counts and camera lines unset, and onDenied
                // does nothing either.
                if (isAllGranted) {
                    // Both loads start together and each callback calls hideLoading, so
                    // hideLoading runs twice per grant.
                    showLoading("加载中");
                    loadPhotos();
                    loadVideos();

                    // The front and back camera ids from CameraUtils are passed straight to
                    // getCameraPixels.
                    tvSxtcc.setText("前:" + CameraUtils.getCameraPixels(CameraUtils.getFrontCameraId()));
                    tvSxtnum.setText("后:" + CameraUtils.getCameraPixels(CameraUtils.getBackCameraId()));
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission, boolean isAllGranted) {
            }
        });

        ivSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video icon opens the video grid (2).
                pendingTarget = 2;
                showAd();
            }
        });
        ivZp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTarget = 1;
                showAd();
            }
        });


    }

    @Override
    protected void releaseResources() {

    }

    private void loadPhotos() {
        MediaLoader.loadImages(getActivity(), new MediaLoader.MediaCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                // A null or empty image list leaves the count text unchanged; a list of 12 images
                // would show "12张".
                if (list != null && list.size() != 0) {
                    tvzp_num.setText(list.size() + "张");
                }
                hideLoading();
            }
        });
    }

    private void loadVideos() {
        MediaLoader.loadVideos(getActivity(), new MediaLoader.MediaCallback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> list) {
                // The video count is written even when it is zero, for example "0张".
                tvsp_num.setText(list.size() + "张");
                hideLoading();
            }
        });
    }


    @Override
    protected void afterViews() {
        // post delays the check until the top bar's queued runnable runs on the main thread.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // Only a tapped icon leads to DetailssActivity; resetting to -1 afterwards stops a
                // later afterViews call from reopening it.
                if(pendingTarget != -1){
                    DetailssActivity.start(getActivity(), pendingTarget);
                }
                pendingTarget = -1;
            }
        });
    }
}
