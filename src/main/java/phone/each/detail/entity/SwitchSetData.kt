/*
 * Holds the if_need_vip switch, off until set, and a payReferer string.
 */
package phone.each.detail.entity

class SwitchSetData {
    var if_need_vip: Boolean = false
    var payReferer: String = ""
}
