/* Stand-in for HMS's AccountAuthManager (HMS sign-in is not rebuilt): no account is ever signed in. */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** HMS's status code for a sign-in that did not happen. */
    public static final int SIGN_IN_FAILED = 2001;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        // The intent is ignored; HMS reads the result from it.
        return Task.failed(new ApiException(SIGN_IN_FAILED, "not signed in"));
    }
}
