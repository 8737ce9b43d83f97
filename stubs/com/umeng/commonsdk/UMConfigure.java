/*
 * Stand-in for the UMeng analytics SDK's UMConfigure (analytics is not rebuilt): it keeps the privacy
 * grant that the app reports, and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        // nothing is sent
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
