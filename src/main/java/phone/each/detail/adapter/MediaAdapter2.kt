/*
 * Per-file send progress over TransferManager.mediaList. Each file's share is derived from one
 * running byte count, TransferManager.sentBytes, with files taken in list order.
 */
package phone.each.detail.adapter

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaModel
import phone.each.detail.R
import phone.each.detail.util.TransferManager

/**
 * 发送中的文件：按已发送字节数算出每个文件的进度
 */
class MediaAdapter2 : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_transmission_media, TransferManager.mediaList) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val before = data.subList(0, holder.layoutPosition).sumOf { it.size }
        // The bytes of earlier rows are subtracted and the rest is clamped to this file's size.
        // For example, sizes 100, 200 and 300 with 250 bytes sent give 100%, 75% and 0%, and a
        // zero-byte file shows 100%.
        val sent = (TransferManager.sentBytes - before).coerceIn(0, item.size)
        val percent = if (item.size == 0L) 100 else (sent * 100 / item.size).toInt()
        holder.setText(R.id.tv_type, item.name)
        holder.setText(R.id.tv_num, "$percent%")
        holder.getView<ProgressBar>(R.id.progress).progress = percent
    }
}
