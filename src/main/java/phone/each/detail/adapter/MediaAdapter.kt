/*
 * Grid adapter for local images or videos. Each item's path is handed to Glide for the thumbnail
 * and its name is shown, with no selection state.
 */
package phone.each.detail.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaModel
import phone.each.detail.R

/**
 * 本机图片或视频的网格
 */
class MediaAdapter(data: ArrayList<MediaModel>) : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media, data) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_media))
        holder.setText(R.id.tv_name, item.name)
    }
}
