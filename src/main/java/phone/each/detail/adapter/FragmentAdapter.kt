/*
 * Pager adapter over a fixed list of tab fragments that already exist. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches onResume, and the others stay
 * started.
 */
package phone.each.detail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import phone.each.detail.base.BaseFragment

/**
 * 主页各个标签页
 */
class FragmentAdapter(manager: FragmentManager, private val fragments: ArrayList<BaseFragment>) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
