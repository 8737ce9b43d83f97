/*
 * Home screen whose four buttons route to transfer screens based on shared TransferManager state.
 * btn1 and ib_get both lead to the waiting-connection screen unless a send is active. btn2 resumes
 * an active send on the transmission screen, refuses while a receive is running, and otherwise
 * opens the send-middle screen. ib_send always opens file selection.
 */
package phone.each.detail.fragment

import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import org.jetbrains.anko.startActivity
import phone.each.detail.R
import phone.each.detail.activity.SendFileActivity
import phone.each.detail.activity.SendMiddleActivity
import phone.each.detail.activity.TransmissionActivity
import phone.each.detail.activity.WaitingConnectionActivity
import phone.each.detail.base.BaseFragment
import phone.each.detail.util.TransferManager
import android.view.View

class HomeFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Uses view!!, so this must run only after the fragment's view has been created.
     */
    override fun setListeners() {
        view!!.findViewById<QMUIAlphaImageButton>(R.id.btn1).setOnClickListener(this)
        view!!.findViewById<QMUIAlphaImageButton>(R.id.btn2).setOnClickListener(this)
        view!!.findViewById<QMUIAlphaImageButton>(R.id.ib_get).setOnClickListener(this)
        view!!.findViewById<QMUIAlphaImageButton>(R.id.ib_send).setOnClickListener(this)
    }

    /**
     * Each branch compares the clicked view with a lookup by id; if the fragment's view is gone,
     * every lookup is null and no branch runs.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<QMUIAlphaImageButton>(R.id.ib_get) || v == view?.findViewById<QMUIAlphaImageButton>(
                R.id.btn1
            )
        ) {
            // A send counts as active only when typeList and targetIp are both non-null and
            // non-empty; in that case receiving is refused with a toast.
            if (TransferManager.typeList?.isNotEmpty() == true && TransferManager.targetIp?.isNotEmpty() == true) {
                Toast.makeText(context, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show()
                return
            }
            requireActivity().startActivity<WaitingConnectionActivity>()
        } else if (v == view?.findViewById<QMUIAlphaImageButton>(R.id.btn2)) {
            if (TransferManager.typeList?.isNotEmpty() == true && TransferManager.targetIp?.isNotEmpty() == true) {
                requireActivity().startActivity<TransmissionActivity>()
            } else if (TransferManager.state == 1) {
                Toast.makeText(context, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show()
            } else {
                requireActivity()
                    .startActivity<SendMiddleActivity>()
            }
        } else if (v == view?.findViewById<QMUIAlphaImageButton>(R.id.ib_send)) {
            requireActivity()
                .startActivity<SendFileActivity>()
        }
    }
}
