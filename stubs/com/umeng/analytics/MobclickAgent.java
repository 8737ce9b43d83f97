/* Stand-in for the UMeng analytics SDK's MobclickAgent (analytics is not rebuilt): sends nothing. */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        // pages are not collected by the stand-in
    }
}
