/*
 * Starts the ad SDK, shows full-screen interstitials and stores the personalised-ads choice in
 * SharedPreferences. initAd and setPersonalAds both build the SDK config from that stored choice
 * through buildConfig, so the SDK and the saved setting stay in step. showInterstitial checks
 * AdConfig, the SDK state and AdManager first. It calls onDismissed at once when any of these
 * blocks ads, and otherwise after a load error or after the ad closes.
 */
package phone.each.detail.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import phone.each.detail.App;
import phone.each.detail.R;

/**
 * 广告 SDK 的初始化与个性化推荐开关
 */
public class AdSdkHelper {
    private static final String PREFS = "AdSetting";
    private static final String KEY_PERSONAL = "personalAds";

    public static void initAd(TTAdSdk.Callback callback) {
        // Init reads AdConfig.getAppId, so the app id has to be set before this call.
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

    /**
     * 展示插屏广告；广告关闭、未填充或不展示广告时都执行 onDismissed
     */
    public static void showInterstitial(Activity activity, Runnable onDismissed) {
        // Any blocking condition runs onDismissed synchronously on the caller's thread, so the
        // page flow continues without an ad.
        if (AdConfig.adsHidden || !isSdkInitialized() || !AdManager.getInstance().isEnabled()) {
            onDismissed.run();
            return;
        }
        AdActivity.lastAdRequestTime = System.currentTimeMillis();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getNativeCodeId()).build();
        getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load still continues the flow, posted to the UI thread.
                activity.runOnUiThread(onDismissed);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdActivity.lastAdShowTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClose() {
                        // The continuation runs only once the shown ad is closed.
                        onDismissed.run();
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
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
        // Defaults to true when nothing has been saved.
        return prefs().getBoolean(KEY_PERSONAL, true);
    }

    public static void setPersonalAds(boolean open) {
        // apply writes to disk in the background, but the new value is readable at once. The SDK
        // config is then rebuilt with it.
        prefs().edit().putBoolean(KEY_PERSONAL, open).apply();
        TTAdSdk.updateAdConfig(buildConfig(open));
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
