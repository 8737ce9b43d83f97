/*
 * Declares no methods; Response only stores and returns it as the listener.
 */
package phone.each.detail.loginAndVip.alipay.net;

public interface HttpListener {
}
