/*
 * Screen that sets its top bar title in initData; releaseResources and afterViews are empty
 * overrides.
 */
package phone.each.detail.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;
import phone.each.detail.ad.AdFragment;

public class Tab4Fragment extends AdFragment {

    /**
     * Bound together with topbar by Tab4Fragment_ViewBinding.
     */
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initData() {
        topbar.setTitle("语录");
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void afterViews() {

    }
}
