/*
 * Response wrapper with a code, a message and a SwitchSetData payload created up front.
 */
package phone.each.detail.entity

class SwitchSetModel {
    var code: Int = 0
    var msg: String = ""
    var data: SwitchSetData = SwitchSetData()
}
