/*
 * Binds FileModel rows into the item_doc_data list layout: each row's path is opened as a File
 * whose name and last-modified time fill the two text views, while isSelected picks the checked or
 * normal checkbox drawable.
 */
package phone.each.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import phone.each.detail.R
import phone.each.detail.entity.FileModel

class DocAdapter : BaseQuickAdapter<FileModel, BaseViewHolder>(R.layout.item_doc_data) {
    override fun convert(holder: BaseViewHolder, item: FileModel) {
        // A new formatter is built on every bind, and a path naming a missing file gives
        // lastModified 0, shown as the epoch in local time.
        val dateFormat: SimpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
        )
        val curPath = item.filePath
        val f = File(curPath)
        if (item.isSelected) {
            holder.setImageResource(R.id.tv_file_select, R.drawable.select)
        } else {
            holder.setImageResource(R.id.tv_file_select, R.drawable.btn_checkbox_normal)
        }
        holder.setText(R.id.tv_file_name, f.name)
        holder.setText(R.id.tv_file_desc, dateFormat.format(Date(f.lastModified())))
    }
}
