/*
 * Produces lowercase hex MD5 digests with okio: one for a single string, and a request signature
 * over sorted parameters plus a key.
 */
package phone.each.detail.support;

import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

/**
 * 密码摘要与接口签名
 */
public class EncryptUtils {
    /**
     * 密码只以摘要形式发送和保存
     */
    public static String encrypt(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /**
     * 参数按名称排序，名称与值依次相接，末尾加密钥，取 MD5
     */
    public static String sign(String secretKey, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by natural string order. For example, params {b=2, a=1} with key k
        // are hashed as the text a1b2k.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        return encrypt(text.append(secretKey).toString());
    }
}
