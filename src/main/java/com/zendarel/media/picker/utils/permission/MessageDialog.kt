/*
 * A top-anchored dialog with a white box that holds a title line and a message line, used to
 * explain a permission while it is being requested.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 申请权限时顶部的权限说明
 */
class MessageDialog(activity: Activity) : Dialog(activity) {
    private val titleView = TextView(activity)
    private val messageView = TextView(activity)

    init {
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        box.setPadding(40, 30, 40, 30)
        box.setBackgroundColor(Color.WHITE)
        titleView.setTextColor(Color.BLACK)
        titleView.textSize = 16f
        messageView.setTextColor(Color.DKGRAY)
        box.addView(titleView)
        box.addView(messageView)
        setContentView(box)
        // The transparent window background and top gravity leave only the padded white box
        // visible, at the top of the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.TOP)
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text goes
     * into titleView rather than the window title.
     */
    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setMessage(message: String) {
        messageView.text = message
    }
}
