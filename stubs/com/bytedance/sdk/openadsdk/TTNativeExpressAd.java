/* Stand-in for the Pangle ad SDK's TTNativeExpressAd (ads are not rebuilt). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
