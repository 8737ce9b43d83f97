/*
 * Builds the OkHttp client shared by RxHttp, with a file-backed cookie store, ten-second timeouts
 * and two interceptors, and sets up a response cache. init must run before any RxHttp request,
 * because those requests use the client registered here.
 */
package phone.each.detail.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import phone.each.detail.base.InnerInterceptor;
import phone.each.detail.base.OuterInterceptor;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

/**
 * 即 RxHttp 相关操作
 */
public class HttpConfig {
    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * RxHttp 初始化
     */
    public static void init(Application app) {
        // getExternalCacheDir can return null when external storage is unavailable; File then
        // resolves the name with no parent directory.
        File cookieFile = new File(app.getExternalCacheDir(), "RxHttpCookie");

        // Interceptors run in the order they are added, so OuterInterceptor handles each request
        // before InnerInterceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new OuterInterceptor())
                .addInterceptor(new InnerInterceptor())
                .build();

        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true, true);
        //配置缓存路径
        RxHttpPlugins.setCache(new File(app.getExternalCacheDir(), "RxHttpCache"), 100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The cache is capped at 100 × 1000 bytes and is read only when the network request fails;
        // a parameter named time is left out of the cache key, so requests that differ only in it
        // share one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");


    }

}
