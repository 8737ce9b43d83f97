package phone.each.detail.activty;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.king.zxing.k_2;
import com.king.zxing.l;
import com.king.zxing.o;
import com.king.zxing.p;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.b;

import g.c.a.d_2;

import java.util.HashMap;
import java.util.List;

import phone.each.detail.R;
import phone.each.detail.ViewIds;
import phone.each.detail.base.BaseActivity;

/**
 * Camera QR scanner that returns a scanned IPv4 address to the caller as "ipAddress".
 */
public final class ScanActivity extends BaseActivity {
    private l scanner;
    private HashMap viewCache;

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
        // permission is granted.
        l cameraScan = new o(this, (PreviewView) this.findViewCached(ViewIds.cameraView));
        this.scanner = cameraScan;
        if (cameraScan != null) {
            cameraScan.f(new l.a() {
                @Override
                public void d() {
                    k_2.a(this);
                }

                @Override
                public final boolean g(g.b.d.o result) {
                    ScanActivity scanActivity = ScanActivity.this;
                    String text = result.f();

                    ScanActivity.onScanResult(scanActivity, text);
                    // Returning false lets the scanner keep analysing frames after a non-matching
                    // result.
                    return false;
                }
            });
        }

        p current = this.scanner;
        if (current != null) {
            current.c();
        }
    }

    private final void handleDenied() {
        b.a builder = new b.a(this.context);
        builder.B("未授予相机权限，无法进行扫描！");
        builder.c("取消", new com.qmuiteam.qmui.widget.dialog.c.b() {
            @Override
            public final void a(b dialog, int index) {
                dialog.dismiss();
                ScanActivity.this.finish();
            }
        });
        builder.c("去授权", new com.qmuiteam.qmui.widget.dialog.c.b() {
            @Override
            public final void a(b dialog, int index) {
                dialog.dismiss();
                g.c.a.j_2.l(ScanActivity.this, "android.permission.CAMERA");
            }
        });
        // Dialog cannot be dismissed by cancel or outside touch; the user must pick one of the two
        // buttons.
        builder.u(false);
        builder.t(false);
        builder.v();
    }

    private final void handleResult(String result) {
        String message = "result=" + result;
        System.out.println(message);
        // 只接受IPv4地址
        i.c0.f_2 patter = new i.c0.f_2("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
        if (patter.a(result)) {
            Intent intent = new Intent();
            intent.putExtra("ipAddress", result);
            // -1 is RESULT_OK.
            this.setResult(-1, intent);
            this.finish();
        } else {
            Toast.makeText(this, "未识别的设备！", 0).show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).p().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScanActivity.this.finish();
            }
        });
        g.d.a.o.l.m(this);
        g.c.a.j_2 permissionRequest = g.c.a.j_2.m(this);
        permissionRequest.g("android.permission.CAMERA");
        permissionRequest.h(new d_2() {
            @Override
            public void a(List<String> permissions, boolean all) {
                ScanActivity.onPermissionGranted(ScanActivity.this);
            }

            @Override
            public void b(List<String> permissions, boolean never) {
                ScanActivity.onPermissionDenied(ScanActivity.this);
            }
        });
    }

    @Override
    protected void refresh() {
        super.refresh();
        // On returning to the screen, permission is re-checked so granting it in settings restarts
        // the scanner.
        if (g.c.a.j_2.d(this, "android.permission.CAMERA")) {
            this.startScanner();
        } else {
            this.handleDenied();
        }

    }

    /**
     * Looks up views by id once and caches them; a missing id caches null and is looked up again
     * next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
