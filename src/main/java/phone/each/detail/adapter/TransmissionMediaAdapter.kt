/*
 * Per-type send progress over TransferManager.typeList, shown as successCount/selectCount in the
 * text and on the bar.
 */
package phone.each.detail.adapter

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import phone.each.detail.R
import phone.each.detail.entity.TypeModel
import phone.each.detail.util.TransferManager

/**
 * 发送中的各类文件：已发送数/选中数
 */
class TransmissionMediaAdapter :
    BaseQuickAdapter<TypeModel, BaseViewHolder>(R.layout.item_transmission_media, TransferManager.typeList) {
    override fun convert(holder: BaseViewHolder, item: TypeModel) {
        holder.setText(R.id.tv_type, item.typeName)
        holder.setText(R.id.tv_num, "${item.successCount}/${item.selectCount}")
        val progress = holder.getView<ProgressBar>(R.id.progress)
        // Max goes first because setProgress clamps to the current max; for example, 3 of 5 sent
        // fills the bar to 60%.
        progress.max = item.selectCount
        progress.progress = item.successCount
    }
}
