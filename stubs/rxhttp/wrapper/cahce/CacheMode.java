/* Stand-in for RxHttp's CacheMode (RxHttp is not served here). */
package rxhttp.wrapper.cahce;

/**
 * RxHttp has more cache modes than these two.
 */
public enum CacheMode {
    ONLY_NETWORK,
    /** Ask the network; when it fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
