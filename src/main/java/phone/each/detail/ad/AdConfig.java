/*
 * Process-wide ad settings kept in static fields: switches, the SDK app id, ad slot code ids and
 * per-channel config values. Setters and direct field writes store the values. AdSdkHelper and
 * AdActivity read them when building the SDK config and the ad slots.
 */
package phone.each.detail.ad;

/**
 * 广告开关与广告位，由启动页按服务端配置填写
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    /**
     * When true, AdSdkHelper.showInterstitial and AdActivity.showBanner skip ads, and
     * opNoticeState hides the personal-ads switch.
     */
    public static boolean adsHidden = false;
    public static boolean adsAutoShow = true;
    public static int adStyle = 0;
    /**
     * Read by AdSdkHelper.buildConfig, so it must be set before AdSdkHelper.initAd; it is an empty
     * string until then.
     */
    private static String appId = "";
    private static String interstitialCodeId = "";
    private static String rewardCodeId = "";
    /**
     * Used as the slot code for the full-screen interstitial in AdSdkHelper.showInterstitial.
     */
    private static String nativeCodeId = "";
    /**
     * Used by AdActivity.showBanner for the banner slot.
     */
    private static String bannerCodeId = "";
    /** 服务端按渠道下发的配置 */
    public static String appName, huaweiConfig, vivoConfig, xiaomiConfig, oppoConfig;
    public static int meizuConfig = 0;
    public static int baiduConfig = 0;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static String getInterstitialCodeId() {
        return interstitialCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId) {
        AdConfig.interstitialCodeId = interstitialCodeId;
    }

    public static void setRewardCodeId(String rewardCodeId) {
        AdConfig.rewardCodeId = rewardCodeId;
    }

    public static String getNativeCodeId() {
        return nativeCodeId;
    }

    public static void setNativeCodeId(String nativeCodeId) {
        AdConfig.nativeCodeId = nativeCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setAppName(String appName) {
        AdConfig.appName = appName;
    }

    public static void setHuaweiConfig(String config) {
        huaweiConfig = config;
    }

    public static void setVivoConfig(String config) {
        vivoConfig = config;
    }

    public static void setXiaomiConfig(String config) {
        xiaomiConfig = config;
    }

    public static void setOppoConfig(String config) {
        oppoConfig = config;
    }
}
