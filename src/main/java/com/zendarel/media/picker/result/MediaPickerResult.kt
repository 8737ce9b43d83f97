package com.zendarel.media.picker.result

import com.zendarel.media.picker.model.MediaModel

/**
 * 媒体选择结果：是否选择了、请求码、选中的文件
 */
class MediaPickerResult(val isPicker: Boolean, val requestCode: Int, val data: ArrayList<MediaModel>)
