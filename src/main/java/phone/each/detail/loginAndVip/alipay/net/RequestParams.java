/*
 * Has no fields or methods; Response only stores and returns it.
 */
package phone.each.detail.loginAndVip.alipay.net;

public class RequestParams {
}
