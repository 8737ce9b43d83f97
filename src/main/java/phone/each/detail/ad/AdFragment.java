/*
 * Fragment base for interstitials. showAd continues with afterViews once the ad ends, while
 * showPopupAd passes an empty continuation, so nothing follows it.
 */
package phone.each.detail.ad;

import phone.each.detail.base.BaseFragment;

/**
 * 带插屏广告的标签页：showAd 请求广告，广告结束后回到 afterViews
 */
public abstract class AdFragment extends BaseFragment {
    protected void showAd() {
        AdSdkHelper.showInterstitial(requireActivity(), this::afterViews);
    }

    /**
     * 弹出一条插屏广告，不接后续操作
     */
    protected void showPopupAd() {
        AdSdkHelper.showInterstitial(requireActivity(), () -> {
        });
    }

    /**
     * 广告结束后继续
     */
    protected void afterViews() {
    }
}
