/*
 * Shows a modal dialog that neither the back key nor an outside touch can dismiss; the positive
 * button takes the caller's background resource and runs the event callback through a 200 ms
 * debounce.
 */
package phone.each.detail.dialog

import android.app.Dialog
import android.content.Context
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import phone.each.detail.R

class ActionDialog(context: Context, resbg: Int, event: (pos: Int) -> Unit) : Dialog(context, R.style.Dialog) {
    init {
        setContentView(R.layout.dialog_each_clean)
        setCancelable(false)// 禁用返回键取消
        setCanceledOnTouchOutside(false) // 禁用外部点击取消
        findViewById<QMUIAlphaTextView>(R.id.tvPositive).setBackgroundResource(resbg)
        val positive = findViewById<QMUIAlphaTextView>(R.id.tvPositive)
        positive.setOnClickListener(DebounceClickListener(positive, 200L, event))
    }
}
