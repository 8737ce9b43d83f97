package phone.each.detail.ad;

import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import phone.each.detail.App;
import phone.each.detail.R;

/**
 * 广告 SDK 的初始化与个性化推荐开关
 */
public class AdSdkHelper {
    private static final String PREFS = "AdSetting";
    private static final String KEY_PERSONAL = "personalAds";

    public static void initAd(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getInstance(), buildConfig(isAdNoticeOpen()));
        TTAdSdk.start(callback);
    }

    private static TTAdConfig buildConfig(boolean personal) {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .appName(App.getInstance().getString(R.string.app_name))
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (personal ? 1 : 0) + "\"}]")
                .build();
    }

    public static boolean isSdkInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 是否展示个性化推荐的说明与开关：仅在展示广告时
     */
    public static boolean opNoticeState() {
        return !AdConfig.adsHidden;
    }

    /**
     * 个性化推荐是否开启，默认开启
     */
    public static boolean isAdNoticeOpen() {
        return prefs().getBoolean(KEY_PERSONAL, true);
    }

    public static void setPersonalAds(boolean open) {
        prefs().edit().putBoolean(KEY_PERSONAL, open).apply();
        TTAdSdk.updateAdConfig(buildConfig(open));
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, 0);
    }
}
