/* Stand-in for NetEase quick login's QuickLoginPreMobileListener (the sign-in SDK is not rebuilt). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
