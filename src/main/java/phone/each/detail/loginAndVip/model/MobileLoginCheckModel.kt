/*
 * Response wrapper with a code, a message and a MobileLoginCheckDataModel payload created up
 * front.
 */
package phone.each.detail.loginAndVip.model

class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String = ""
    var data: MobileLoginCheckDataModel = MobileLoginCheckDataModel()
}
