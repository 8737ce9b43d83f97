/*
 * Selectable media grid. Taps add or remove items in selectedItems, capped at maxSelect, and
 * convert draws the check mark from that list.
 */
package phone.each.detail.adapter

import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaModel
import phone.each.detail.R

/**
 * 媒体选择网格：点按选中或取消，最多选 maxSelect 项
 */
class PickerMediaAdapter(data: ArrayList<MediaModel>, private val maxSelect: Int) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media, data) {
    val selectedItems = ArrayList<MediaModel>()

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            // contains uses MediaModel's default identity equality, so only the same object counts
            // as selected. Removing an item always works, even at the cap.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else if (selectedItems.size >= maxSelect) {
                // At the cap, a tap on a new item only shows a toast and returns. For example,
                // maxSelect 3 with three items chosen leaves the selection unchanged.
                Toast.makeText(view.context, "最多只能选择${maxSelect}项", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            } else {
                selectedItems.add(item)
            }
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_media))
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_check, if (selectedItems.contains(item)) R.mipmap.icon_select else R.mipmap.icon_unselect)
    }
}
