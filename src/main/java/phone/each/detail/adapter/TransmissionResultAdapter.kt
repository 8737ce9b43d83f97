/*
 * Result list over TransferManager.resultTypes: one row per file type, with its name and how many
 * of its files were sent successfully.
 */
package phone.each.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import phone.each.detail.R
import phone.each.detail.entity.TypeModel
import phone.each.detail.util.TransferManager

/**
 * 发送结果：各类文件成功发送的数量
 */
class TransmissionResultAdapter :
    BaseQuickAdapter<TypeModel, BaseViewHolder>(R.layout.item_transmission_result, TransferManager.resultTypes) {
    override fun convert(holder: BaseViewHolder, item: TypeModel) {
        holder.setText(R.id.tv_type, item.typeName)
        holder.setText(R.id.tv_num, "已发送${item.successCount}项")
    }
}
