package phone.each.detail.ad;

/**
 * 广告开关与广告位，由启动页按服务端配置填写
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    public static boolean adsHidden = false;
    public static boolean adsAutoShow = true;
    public static int adStyle = 0;
    private static String appId = "";
    private static String interstitialCodeId = "";
    private static String rewardCodeId = "";
    private static String nativeCodeId = "";
    private static String bannerCodeId = "";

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
}
