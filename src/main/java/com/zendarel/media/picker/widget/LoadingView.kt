/*
 * An overlay that covers content with a spinner, a tip text, or a tip with a button. Every public
 * show method goes through one private show, which sets all three children at once, so a new state
 * never keeps parts of the previous one. hide only makes the overlay gone.
 */
package com.zendarel.media.picker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 覆盖在内容上的加载/提示视图：加载中、提示文字、带按钮的提示（如去授权）
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val tip = TextView(context)
    private val button = Button(context)

    init {
        // Being clickable makes the overlay take touches, so views beneath it cannot be tapped
        // while it is visible.
        isClickable = true
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        box.addView(progress)
        box.addView(tip)
        box.addView(button)
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        tip.visibility = View.GONE
        button.visibility = View.GONE
    }

    private fun show(loading: Boolean, text: String?, btn: String?) {
        visibility = View.VISIBLE
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        // A null text or button label hides that child. For example, showTip sets the text but
        // passes a null button, so only the tip shows.
        tip.visibility = if (text == null) View.GONE else View.VISIBLE
        tip.text = text
        button.visibility = if (btn == null) View.GONE else View.VISIBLE
        button.text = btn
    }

    fun showLoading() = show(true, null, null)

    fun showTip(text: String) = show(false, text, null)

    fun showTipBtn(text: String, btn: String) = show(false, text, btn)

    fun setBtnClickListener(listener: View.OnClickListener) = button.setOnClickListener(listener)

    fun setPermissionBtnColor(color: Int) = button.setTextColor(color)

    fun hide() {
        visibility = View.GONE
    }
}
