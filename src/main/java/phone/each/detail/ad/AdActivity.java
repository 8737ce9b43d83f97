package phone.each.detail.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import phone.each.detail.base.BaseActivity;

/**
 * 带插屏广告的页面：registerForAds 请求广告，广告关闭、未填充或不展示广告时都回到 onAdDismissed
 */
public abstract class AdActivity extends BaseActivity {
    public static long lastAdRequestTime = 0;
    public static long lastAdShowTime = 0;

    /**
     * 广告结束后继续页面流程
     */
    protected void onAdDismissed() {
    }

    protected void registerForAds() {
        if (AdConfig.adsHidden || !AdSdkHelper.isSdkInitialized()) {
            onAdDismissed();
            return;
        }
        lastAdRequestTime = System.currentTimeMillis();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getNativeCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                runOnUiThread(() -> onAdDismissed());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        lastAdShowTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdClose() {
                        onAdDismissed();
                    }
                });
                ad.showFullScreenVideoAd(AdActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }
}
