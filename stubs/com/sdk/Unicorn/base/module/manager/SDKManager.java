/* Stand-in for the Unicom number SDK's SDKManager (bundled with the one-click sign-in; not rebuilt). */
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public class SDKManager {
    /** Releases the carrier connection; the stand-in holds none. */
    public static void releaseConnect(Context context) {
    }
}
