/*
 * Holds one image URL string, empty by default, for JSON mapping.
 */
package phone.each.detail.entity

/**
 * 安装引导图的地址
 */
class ImageConfigObjModel {
    var url: String = ""
}
