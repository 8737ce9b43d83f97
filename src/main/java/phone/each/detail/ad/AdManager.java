/*
 * Eager singleton holding one interstitial switch that AdSdkHelper.showInterstitial reads. init
 * only turns the switch back on, whatever Activity is passed.
 */
package phone.each.detail.ad;

import android.app.Activity;

/**
 * 插屏广告开关：init 时为新的宿主页面打开，关闭时 showInterstitial 直接继续
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean enabled = true;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
