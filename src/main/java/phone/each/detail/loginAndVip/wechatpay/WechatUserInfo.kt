package phone.each.detail.loginAndVip.wechatpay

/**
 * 微信用户信息；出错时 errcode 非空
 */
class WechatUserInfo {
    /**
     * Null on success; a non-null value marks an error reply.
     */
    val errcode: String? = null
    var nickname: String = ""
    var openid: String = ""
}
