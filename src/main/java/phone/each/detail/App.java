/*
 * Application that publishes itself as a static instance, sets up the HTTP config and LitePal,
 * creates the download and documents folders at start, and tracks the last resumed Activity for
 * global prompts. The instance is set first in onCreate, so getInstance returns null before then.
 */
package phone.each.detail;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.litepal.LitePal;

import java.lang.ref.WeakReference;

import phone.each.detail.util.FileUtils;
import phone.each.detail.util.HttpConfig;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so a finished Activity can still be collected; get may then return null.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpConfig.init(this);
        LitePal.initialize(this);
        FileUtils.createFolder(getDownloadPath());
        FileUtils.createFolder(getDocumentsPath());
        // Only onActivityResumed updates the reference, and nothing clears it on pause or destroy,
        // so it points at the last resumed Activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 当前显示的页面，用于弹出全局提示
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * 接收的文件保存目录
     */
    public String getDownloadPath() {
        // Appends the package name as a subfolder of the public Downloads directory; onCreate
        // creates this folder at start.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getPackageName();
    }

    /**
     * 本应用的文档目录，其上两级即共享存储根目录
     */
    public String getDocumentsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getPackageName();
    }

    /**
     * 可在任意线程调用
     */
    public void showToast(String msg) {
        // Posting to the main-looper handler lets background threads show a Toast, which needs a
        // Looper thread.
        mainHandler.post(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }
}
