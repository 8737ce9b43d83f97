/* Stand-in for HMS's AccountAuthParams (HMS sign-in is not rebuilt). */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
