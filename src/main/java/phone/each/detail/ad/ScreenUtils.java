/*
 * Screen size in pixels or dp, taken from the Resources display metrics, for sizing ad slots.
 */
package phone.each.detail.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 广告位尺寸用的屏幕尺寸
 */
public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides pixels by density; for example, a 1080 px wide screen at density 3.0 is 360 dp
        // wide.
        return px / metrics.density;
    }
}
