/*
 * Fluent options for the media picker. Each call changes one field and returns the same object,
 * and the private setters make these calls the only way to change them.
 */
package com.zendarel.media.picker.model

/**
 * 媒体选择参数：类型（1 图片，2 视频，3 音频）、最多可选数量、请求码
 */
class MediaPickerParameter {
    var type = 1
        private set
    var max = 1
        private set
    var showSelectAll = false
        private set
    var requestCode = 0
        private set

    fun max(max: Int) = apply { this.max = max }

    fun showSelectAll(show: Boolean) = apply { showSelectAll = show }

    fun requestCode(code: Int) = apply { requestCode = code }

    fun video() = apply { type = 2 }

    fun audio() = apply { type = 3 }
}
