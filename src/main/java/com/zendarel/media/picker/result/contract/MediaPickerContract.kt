/*
 * Turns picker options into an Intent for PickerMediaActivity and turns its result into a
 * MediaPickerResult. The request code is kept in the contract between createIntent and
 * parseResult, so each result reports the code from the latest launch.
 */
package com.zendarel.media.picker.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.zendarel.media.picker.model.MediaModel
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import phone.each.detail.activty.PickerMediaActivity

/**
 * 打开媒体选择页，带回选中的文件和请求码
 */
class MediaPickerContract : ActivityResultContract<MediaPickerParameter?, MediaPickerResult>() {
    private var requestCode = 0

    override fun createIntent(context: Context, input: MediaPickerParameter?): Intent {
        // Null input falls back to the defaults: type 1, max 1, request code 0.
        val parameter = input ?: MediaPickerParameter()
        requestCode = parameter.requestCode
        return Intent(context, PickerMediaActivity::class.java)
            .putExtra("type", parameter.type)
            .putExtra("max", parameter.max)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val list = intent?.getParcelableArrayListExtra<MediaModel>("pickerMedia")
        // isPicker needs both RESULT_OK and a list; data is never null and is an empty list when
        // none came back.
        return MediaPickerResult(resultCode == Activity.RESULT_OK && list != null, requestCode, list ?: ArrayList())
    }
}
