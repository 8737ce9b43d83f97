/*
 * Builds a readable list of permission names for the permission explanation.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity

/**
 * 权限名称，用于权限说明
 */
object PermissionDescUtils {
    private val names = linkedMapOf(
        "android.permission.MANAGE_EXTERNAL_STORAGE" to "文件管理",
        "android.permission.READ_EXTERNAL_STORAGE" to "存储",
        "android.permission.WRITE_EXTERNAL_STORAGE" to "存储",
        "android.permission.READ_MEDIA_IMAGES" to "存储",
        "android.permission.READ_MEDIA_VIDEO" to "存储",
        "android.permission.READ_MEDIA_AUDIO" to "存储",
        "android.permission.CAMERA" to "相机",
        "android.permission.WRITE_CONTACTS" to "通讯录"
    )

    fun getPermissionDesc(activity: Activity, permissions: List<String>): String {
        // Unknown permissions fall back to the text after the last dot, and distinct merges
        // repeats. For example, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and
        // android.permission.RECORD_AUDIO give 存储、RECORD_AUDIO, and an empty list gives an empty
        // string.
        return permissions.map { names[it] ?: it.substringAfterLast('.') }.distinct().joinToString("、")
    }
}
