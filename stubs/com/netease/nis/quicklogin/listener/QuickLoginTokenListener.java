/* Stand-in for NetEase quick login's QuickLoginTokenListener (the sign-in SDK is not rebuilt). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    default void onCancelGetToken() {
    }
}
