/*
 * Response holder with a code, a message, a description and a string payload.
 */
package phone.each.detail.loginAndVip.model

class CodeLoginModel {
    var code: Int = 0
    var msg: String = ""
    var desc: String = ""
    var obj: String = ""

}
