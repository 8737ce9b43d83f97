package phone.each.detail.loginAndVip.wechatpay

/**
 * 微信授权换取的 access_token
 */
class WechatLoginModel {
    var openid: String = ""
    /**
     * Underscore names match the JSON keys, so Gson maps them without annotations.
     */
    var access_token: String = ""
}
