/*
 * Scans codes with the camera and returns an IPv4 address to the caller. init requests camera
 * permission. A grant starts the CameraScan on the preview view. A denial shows a dialog that
 * either closes the screen or opens the system permission page. refreshPage rechecks the
 * permission and makes the same choice. Each decoded text goes to handleResult, which finishes
 * with RESULT_OK and an ipAddress extra on a match, and shows a toast otherwise.
 */
package phone.each.detail.activty;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import kotlin.text.Regex;

import java.util.HashMap;
import java.util.List;

import phone.each.detail.R;
import phone.each.detail.base.BaseActivity;

public final class ScanActivity extends BaseActivity {
    private CameraScan scanner;
    private HashMap<Integer, View> viewCache;

    /**
     * Static relays that the permission and scan callbacks use to reach the private handlers.
     */
    public static final void onPermissionGranted(ScanActivity activity) {
        activity.startScanner();
    }

    public static final void onPermissionDenied(ScanActivity activity) {
        activity.handleDenied();
    }

    public static final void onScanResult(ScanActivity activity, String result) {
        activity.handleResult(result);
    }

    private final void startScanner() {
        // The preview is found through the view cache; scanning starts only after camera
        // permission is granted. A scanner from an earlier start is released first.
        if (this.scanner != null) {
            this.scanner.release();
        }
        CameraScan cameraScan = new DefaultCameraScan(this, (PreviewView) this.findViewCached(R.id.preview_view));
        this.scanner = cameraScan;
        if (cameraScan != null) {
            // Each decoded result's text is passed to handleResult.
            cameraScan.setOnScanResultCallback(new CameraScan.OnScanResultCallback() {

                @Override
                public final boolean onScanResultCallback(Result result) {
                    ScanActivity.onScanResult(ScanActivity.this, result.getText());
                    return false;
                }
            });
        }

        CameraScan current = this.scanner;
        if (current != null) {
            current.startCamera();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must choose to
     * close or to go to the permission page.
     */
    private final void handleDenied() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.mContext);
        builder.setMessage("未授予相机权限，无法进行扫描！");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                ScanActivity.this.finish();
            }
        });
        builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    private final void handleResult(String result) {
        System.out.println("result=" + result);
        // 只接受IPv4地址
        Regex pattern = new Regex("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
        if (pattern.matches(result)) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", result);
            // The caller reads the address from the ipAddress extra of the RESULT_OK intent.
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findViewCached(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScanActivity.this.finish();
            }
        });
        QMUIStatusBarHelper.translucent(this);
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission("android.permission.CAMERA");
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                ScanActivity.onPermissionGranted(ScanActivity.this);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ScanActivity.onPermissionDenied(ScanActivity.this);
            }
        });
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
        // Rechecks the permission on refresh, then either restarts the scanner, releasing any
        // earlier one, or shows the denial dialog again.
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            this.startScanner();
        } else {
            this.handleDenied();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the camera scanner if one was started.
        if (this.scanner != null) {
            this.scanner.release();
        }
        super.onDestroy();
    }

    /**
     * Looks each id up once and memoises the view. A null result is stored, but get then returns
     * null, so it is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
