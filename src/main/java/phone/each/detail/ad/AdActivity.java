/*
 * Base page for interstitial and banner ads. registerForAds hands onAdDismissed to
 * AdSdkHelper.showInterstitial as the continuation. The two static timestamps are written there,
 * one when the request starts and one when the ad shows.
 */
package phone.each.detail.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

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
        AdSdkHelper.showInterstitial(this, this::onAdDismissed);
    }

    /**
     * 在容器中展示横幅广告；未填充时容器保持为空
     */
    protected void showBanner(ViewGroup container) {
        // Returns without loading when ads are hidden or the SDK has not finished init, leaving
        // the container untouched.
        if (AdConfig.adsHidden || !AdSdkHelper.isSdkInitialized()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) return;
                // View changes are posted with runOnUiThread. The container is cleared so only the
                // first ad's view remains, and then that ad renders.
                runOnUiThread(() -> {
                    container.removeAllViews();
                    container.addView(ads.get(0).getExpressAdView());
                    ads.get(0).render();
                });
            }
        });
    }
}
