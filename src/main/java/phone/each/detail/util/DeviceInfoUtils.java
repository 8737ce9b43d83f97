/*
 * Reads device facts from Build, Runtime, StatFs and BatteryManager and returns them as display
 * values, with storage sizes formatted through FileUtils.
 */
package phone.each.detail.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * 本机信息：型号、系统版本、主机、CPU、存储、电量
 */
public class DeviceInfoUtils {
    public static String getDeviceModel(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getAndroidVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceHost(Context context) {
        return Build.HOST;
    }

    public static String getCpuInfo() {
        // Core count plus the first listed ABI, which Android orders by preference, e.g. 8核
        // arm64-v8a.
        return Runtime.getRuntime().availableProcessors() + "核 " + Build.SUPPORTED_ABIS[0];
    }

    public static String getTotalStorage() {
        // Measures the data partition that holds app storage, not external storage.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return FileUtils.formatSize(stat.getTotalBytes());
    }

    public static String getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return FileUtils.formatSize(stat.getAvailableBytes());
    }

    /**
     * 电量百分比
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The CAPACITY property is the remaining charge as a whole percentage.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
