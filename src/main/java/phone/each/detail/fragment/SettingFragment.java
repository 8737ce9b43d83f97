/*
 * Settings screen that sets its bound top bar's background in initData and sends three clickable
 * rows through one viewClick switch.
 */
package phone.each.detail.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;
import phone.each.detail.activty.FeedbackActivity;
import phone.each.detail.activty.PrivacyActivity;
import phone.each.detail.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initData() {
        topBar.setBackgroundResource(R.color.nowhite);
    }

    @OnClick({R.id.feedback, R.id.policy,R.id.layoutPrivacy})
    public void viewClick(View view) {
        // Feedback opens FeedbackActivity; the two privacy rows open PrivacyActivity with argument
        // 1 for policy and 0 for layoutPrivacy, and any other id does nothing.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity() ,FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext() ,1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext() ,0);
                break;
        }
    }
}
