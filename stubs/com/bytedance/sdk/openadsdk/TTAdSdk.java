/*
 * Stand-in for the Pangle ad SDK (ads are not rebuilt): init succeeds, and every ad load reports
 * no fill, so the app goes on as without an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static boolean started;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        // Any config passes, and the answer comes inside the call.
        started = config != null;
        if (started) {
            callback.success();
        } else {
            callback.fail(4000, "init first");
        }
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }
}
