/*
 * Mutable holder for app update details; isRenew starts at 1 until assigned.
 */
package phone.each.detail.entity

class AppUpdateModel {
    var appName: String = ""
    var versionName: String = ""
    var apkUrl: String = ""
    var renewContent: String = ""
    var isRenew: Int = 1
}
