/*
 * Stand-in for the RxHttp class that RxHttp's annotation processor generates (RxHttp is not served
 * here): requests on OkHttp, answers read with Gson, as RxJava 3 Observables on the io scheduler.
 * A path without a scheme goes to the app's default domain, ApiConfig.baseUrl, as in the generated
 * class.
 */
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;
import okio.Okio;
import phone.each.detail.entity.ApiConfig;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.parse.Parser;

public abstract class RxHttp {
    private final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected RxHttp(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            this.url = url;
        } else {
            String domain = ApiConfig.baseUrl;
            this.url = domain.endsWith("/") && url.startsWith("/") ? domain + url.substring(1) : domain + url;
        }
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static void init(okhttp3.OkHttpClient client) {
        RxHttpPlugins.init(client);
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        // segmentPrint is ignored here; in RxHttp it splits long log output into several segments.
        RxHttpPlugins.setDebug(debug);
    }

    protected void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    protected String getUrl() {
        return url;
    }

    protected abstract Request buildRequest();

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(response -> new Gson().fromJson(response.body().string(), type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Response execute() throws IOException {
        Request request = buildRequest();
        File cache = cacheFile();
        // Only the method, URL and parameters are logged in this stub, whereas RxHttp's debug log
        // also prints the response.
        if (RxHttpPlugins.isDebug()) Log.d("RxHttp", request.method() + " " + request.url() + " " + params);
        try {
            Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            MediaType type = response.body().contentType();
            byte[] body = response.body().bytes();
            if (cache != null) {
                Okio.buffer(Okio.sink(cache)).write(body).close();
                trimCache();
            }
            return response.newBuilder().body(ResponseBody.create(body, type)).build();
        } catch (IOException e) {
            if (cache == null || !cache.exists()) throw e;
            byte[] body = Okio.buffer(Okio.source(cache)).readByteArray();
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("cache").body(ResponseBody.create(body, null)).build();
        }
    }

    /** The cache file of this request, or null when nothing is cached. */
    private File cacheFile() {
        File dir = RxHttpPlugins.getCacheDir();
        if (dir == null || RxHttpPlugins.getCacheMode() != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
            return null;
        }
        TreeMap<String, String> keyParams = new TreeMap<>(params);
        keyParams.keySet().removeAll(RxHttpPlugins.getExcludeCacheKeys());
        dir.mkdirs();
        return new File(dir, ByteString.encodeUtf8(getClass().getSimpleName() + url + keyParams).md5().hex());
    }

    /** Drops the oldest entries while the cache is over its size. */
    private static void trimCache() {
        File[] files = RxHttpPlugins.getCacheDir().listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; i < files.length - 1 && total > RxHttpPlugins.getCacheMaxSize(); i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
