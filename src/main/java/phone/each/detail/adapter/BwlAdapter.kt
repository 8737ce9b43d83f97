/*
 * List adapter that binds each Bwlmodel's title and content into the two text views of item_bwl.
 * It has no click handling or state of its own.
 */
package phone.each.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import phone.each.detail.R
import phone.each.detail.entity.Bwlmodel

/**
 * 备忘录列表：标题和内容
 */
class BwlAdapter(data: ArrayList<Bwlmodel>) : BaseQuickAdapter<Bwlmodel, BaseViewHolder>(R.layout.item_bwl, data) {
    override fun convert(holder: BaseViewHolder, item: Bwlmodel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
    }
}
