/*
 * Holds a policy id and a page URL; toString leaves the id out.
 */
package phone.each.detail.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var pageUrl: String = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
