/*
 * Grid adapter for AppModel items that shows the icon and name and draws the check mark from
 * isChecked. A change to isChecked shows only after the item is rebound.
 */
package phone.each.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import phone.each.detail.R
import phone.each.detail.entity.AppModel

/**
 * 应用网格：图标、名称、是否选中
 */
class FileAdapter : BaseQuickAdapter<AppModel, BaseViewHolder>(R.layout.item_app) {
    override fun convert(holder: BaseViewHolder, item: AppModel) {
        holder.setImageDrawable(R.id.iv_icon, item.img)
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_check, if (item.isChecked) R.mipmap.icon_select else R.mipmap.icon_unselect)
    }
}
