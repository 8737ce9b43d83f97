/*
 * Rows of the mine page, keyed by icon resource id. names maps each id to its label, and only the
 * task row also shows a percentage.
 */
package phone.each.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import phone.each.detail.R

/**
 * “我的”页的行：每行是一个图标 id，显示图标和名称；任务行另显示进度
 */
class LoginMineAdapter(data: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_mine, data) {
    /**
     * -1 means no progress yet, which leaves the task row's percentage empty.
     */
    private var progress = -1

    private val names = mapOf(
        R.mipmap.mine_personal to "个人信息",
        R.mipmap.mine_about to "关于我们",
        R.mipmap.mine_task to "开始任务",
        R.mipmap.mine_privacy to "隐私政策",
        R.mipmap.mine_agreement to "用户协议",
        R.mipmap.mine_ads_on to "个性化推荐：已开启",
        R.mipmap.mine_ads_off to "个性化推荐：已关闭"
    )

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_icon, item)
        holder.setText(R.id.tv_name, names[item])
        holder.setText(R.id.tv_progress, if (item == R.mipmap.mine_task && progress >= 0) "$progress%" else "")
    }

    /**
     * 任务进度（0~100）
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        // Finds the first task row and rebinds just that row; for example, progress 42 shows 42%.
        // Nothing is redrawn if the list has no task row.
        val row = data.indexOf(R.mipmap.mine_task)
        if (row >= 0) notifyItemChanged(row)
    }
}
