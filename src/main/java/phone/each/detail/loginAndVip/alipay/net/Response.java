/*
 * Holds the outcome of one HTTP request: body text, status code, any exception, the listener, the
 * request parameters and the URL. Each property uses one name for both forms of access, where the
 * no-argument version reads and the one-argument version writes. The writers return void, so calls
 * cannot be chained.
 */
package phone.each.detail.loginAndVip.alipay.net;

import java.io.Serializable;

public class Response implements Serializable {
    private String body;
    private int code;
    private Exception exception;
    private HttpListener httpListener;
    private RequestParams requestParams;
    private String url;

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Exception exception() {
        return exception;
    }

    public HttpListener listener() {
        return httpListener;
    }

    public void requestParams(RequestParams requestParams) {

    }

    public RequestParams requestParams() {
        return this.requestParams;
    }

    public String url() {
        return url;
    }

    public void body(String body) {
        this.body = body;
    }

    public void code(int code) {
        this.code = code;
    }

    public void exception(Exception exception) {
        this.exception = exception;
    }

    public void listener(HttpListener httpListener) {
        this.httpListener = httpListener;
    }

    public void url(String url) {
        this.url = url;
    }
}
