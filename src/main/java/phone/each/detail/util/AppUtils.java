/*
 * Formats a duration given in seconds, lists the installed apps that have a launcher entry, and
 * hands an APK file to the system installer. The app list comes from a package manager query for
 * launcher activities. Some package-name prefixes are filtered out, and each remaining entry
 * becomes an AppModel with its label, package name, APK source path and two icon forms. installApk
 * uses a FileProvider content URI from API 24 on and a plain file URI before that.
 */
package phone.each.detail.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import phone.each.detail.entity.AppModel;

public class AppUtils {

    static {
        new ArrayList<>();
        new ArrayList<>();
        new HashMap<>();
        new HashMap<>();
        new SimpleDateFormat("hh:mm:ss", Locale.CHINA);
    }
    /**
     * 格式化
     */
    public static String formatDuration(float value) {
        // Values under one minute keep the s unit, and the replace strips a trailing ".00": 5f
        // prints "5 s" while 5.5f prints "5.50 s".
        if (value < 60) {
            return String.format("%.2f s", value).replace(".00", "");
        } else if (value < 60 * 60) {
            // Example: 90 seconds becomes 1.5 and prints "1.50 m"; zeros are not stripped in this
            // branch.
            value = value / 60;
            return String.format("%.2f m", value);
        } else {
            // Example: 5400 seconds becomes 1.5 and prints "1.50 h".
            value = value / 3600;
            return String.format("%.2f h", value);
        }
    }

    /**
     * 返回可启动的应用列表
     *
     * @param context 上下文
     */
    @SuppressLint("WrongConstant")
    public static List<AppModel> getLaunchableApps(Context context) {
        List<AppModel> appModels = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches only activities shown in a launcher, so a
        // package with no launcher entry is never listed, and a package with several launcher
        // activities yields one model per activity.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 判断是否是应用程序，可以根据包名和是否有主入口来判断
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String name = info.activityInfo.applicationInfo.packageName + ".png";
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            String pkgName = applicationInfo.packageName;
            String sourceDir = applicationInfo.sourceDir;
            //过滤一些系统应用
            if (pkgName.contains("com.android") ||
                    pkgName.startsWith("com.miui") ||
                    pkgName.startsWith("com.vivo") ||
                    pkgName.startsWith("com.huawei")
            ) {
                // A package is skipped if its name contains com.android anywhere, or if it starts
                // with one of the listed vendor prefixes.
                continue;
            }
            AppModel appModel = new AppModel();
            appModel.setName(name);
            // The path field holds the package name, not a file path; the APK location goes in
            // apkPath.
            appModel.setPath(pkgName);
            appModel.setApkPath(sourceDir);
            // 应用名
            appModel.setName(packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString());
            // Two icon forms are stored: the converted application icon, and the activity's own
            // icon from loadIcon, which can differ when the activity declares its own icon.
            appModel.setIcon(DrawableUtils.toIcon(packageManager.getApplicationIcon(info.activityInfo.applicationInfo)));
            appModel.setImg(info.loadIcon(packageManager));
            appModels.add(appModel);
        }

        return appModels;
    }

    /**
     * Returns without doing anything if the file does not exist.
     */
    public static void installApk(String path, Context context) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the app's package name plus ".fileprovider" and must match a
            // FileProvider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, authority, file);
            // NEW_TASK lets a non-Activity context start the installer, and the grant flags let
            // the installer read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Before API 24 the current process is killed right after the installer starts, so no
            // caller code after this call runs.
            int processId = android.os.Process.myPid();
            android.os.Process.killProcess(processId);
        }
    }
}
