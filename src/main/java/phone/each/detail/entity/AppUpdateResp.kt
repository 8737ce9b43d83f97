/*
 * Response wrapper pairing a code and message with an AppUpdateModel payload created up front.
 */
package phone.each.detail.entity

class AppUpdateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: AppUpdateModel = AppUpdateModel()
}
