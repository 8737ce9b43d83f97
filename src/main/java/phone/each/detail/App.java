package phone.each.detail;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import phone.each.detail.util.FileUtils;
import phone.each.detail.util.HttpConfig;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpConfig.init(this);
        FileUtils.createFolder(getDownloadPath2());
        FileUtils.createFolder(getDocumentsPath2());
    }

    /**
     * 接收的文件保存目录
     */
    public String getDownloadPath2() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getPackageName();
    }

    /**
     * 本应用的文档目录，其上两级即共享存储根目录
     */
    public String getDocumentsPath2() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getPackageName();
    }

    /**
     * 可在任意线程调用
     */
    public void showToast(String msg) {
        mainHandler.post(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }
}
