/*
 * Response wrapper with a code, a message and an ImageConfigObjModel payload created up front.
 */
package phone.each.detail.entity

class ImageConfigModel {
    var code: Int = 0
    var msg: String = ""
    var obj: ImageConfigObjModel = ImageConfigObjModel()
}
