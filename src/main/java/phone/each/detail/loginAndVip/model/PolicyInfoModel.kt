/*
 * Response wrapper for policy page info; toString nests the payload's own string form, which shows
 * only pageUrl.
 */
package phone.each.detail.loginAndVip.model

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
