/*
 * OkHttp interceptor that passes every request down the chain unmodified and returns whatever
 * response comes back.
 */
package phone.each.detail.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 应用层拦截器：请求原样发出
 */
public class InnerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
