/*
 * Account API reply holding a numeric code, a message text and a User object.
 */
package phone.each.detail.loginAndVip.model

/**
 * 账号接口的回复：code 200 为成功，obj 为用户
 */
class ApiModel {
    var code: Int = 0
    var msg: String = ""
    var obj: User = User()
}
