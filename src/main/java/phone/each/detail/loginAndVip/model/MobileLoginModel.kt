/*
 * Holds a login token, a mobile number, a message and an isPrefetchResult flag that starts false.
 */
package phone.each.detail.loginAndVip.model

class MobileLoginModel {
    var token: String = ""
    var mobile: String = ""
    var msg: String = ""
    var isPrefetchResult: Boolean = false
}
