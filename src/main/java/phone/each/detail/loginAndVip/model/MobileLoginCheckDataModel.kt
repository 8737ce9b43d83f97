/*
 * Pairs a phone number with a result code, both held as strings.
 */
package phone.each.detail.loginAndVip.model

class MobileLoginCheckDataModel {
    var phone: String = ""
    var resultCode: String = ""
}
