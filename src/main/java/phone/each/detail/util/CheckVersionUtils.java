/*
 * Asks the server for the newest version of this package and shows a dialog on the current top
 * activity when that version is higher than the installed versionName. Versions are compared
 * numerically, one dot-separated segment at a time. An exception thrown inside the success
 * handler, such as an unparsable segment or a missing package, ends the subscription through the
 * error handler, which does nothing.
 */
package phone.each.detail.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import phone.each.detail.App;
import phone.each.detail.entity.AppUpdateModel;
import phone.each.detail.entity.AppUpdateResp;
import rxhttp.wrapper.param.RxHttp;

/**
 * 检查新版本：服务端版本高于本机时在当前页面提示更新
 */
public class CheckVersionUtils {
    public static void checkAppVersion() {
        RxHttp.postForm("api/queryAppVersion")
                .add("packageName", App.getInstance().getPackageName())
                .asClass(AppUpdateResp.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // With no top activity, the update prompt is skipped until the next check.
                    Activity activity = App.getInstance().getTopActivity();
                    if (resp.getCode() == 200 && activity != null && isNewer(resp.getObj().getVersionName(), currentVersion())) {
                        showUpdateDialog(activity, resp.getObj());
                    }
                }, e -> {
                    // 下次启动再查
                });
    }

    private static String currentVersion() throws PackageManager.NameNotFoundException {
        App app = App.getInstance();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    /**
     * 按点分的数字逐段比较，如 2.10.0 高于 2.9.1
     */
    static boolean isNewer(String server, String current) {
        String[] a = server.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing segments count as zero, so 1.2 and 1.2.0 are equal. trim tolerates spaces,
            // but a segment such as 2-beta throws NumberFormatException.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            // The first differing segment decides; equal versions fall through to false.
            if (x != y) return x > y;
        }
        return false;
    }

    private static void showUpdateDialog(Activity activity, AppUpdateModel update) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("发现新版本 V" + update.getVersionName())
                .setMessage(update.getRenewContent())
                .addAction("以后再说", (dialog, index) -> dialog.dismiss())
                .addAction("立即更新", (dialog, index) -> {
                    dialog.dismiss();
                    // Opens the APK URL with ACTION_VIEW, leaving the download to whichever app
                    // handles it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getApkUrl())));
                })
                .show();
    }
}
