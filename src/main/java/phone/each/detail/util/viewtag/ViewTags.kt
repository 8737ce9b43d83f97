/*
 * Stores a Long on a view under one resource id, and reads it back. Reading gives 0 when no Long
 * was stored.
 */
package phone.each.detail.util.viewtag

import android.view.View
import phone.each.detail.R

/**
 * 挂在视图上的数值标签
 */
object ViewTags {
    fun View.getViewTagLong(): Long = getTag(R.id.view_tag_long) as? Long ?: 0L

    fun View.setViewTagLong(value: Long) = setTag(R.id.view_tag_long, value)
}
