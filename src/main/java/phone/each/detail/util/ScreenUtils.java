/*
 * Estimates the physical screen diagonal in inches from the system display metrics, as a string
 * with one decimal.
 */
package phone.each.detail.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 屏幕尺寸（对角线英寸）
 */
public class ScreenUtils {
    public static String getScreenSizeInches() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        // For example, 1080 px at 400 dpi is 2.7 in and 1920 px at 400 dpi is 4.8 in, which gives
        // sqrt(30.33) = 5.5. Locale.US keeps the decimal separator a dot.
        return String.format(Locale.US, "%.1f", Math.sqrt(width * width + height * height));
    }
}
