/*
 * A static about screen: it sets the title, adds a right-side image button that finishes the
 * activity, and shows the version label; the views come from fields bound by
 * AboutActivity_ViewBinding.
 */
package phone.each.detail.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;
import phone.each.detail.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;



    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClick(v));
        // The version text is a fixed literal here, not read from the installed package.
        version.setText("V1.1");
    }

    private void onBackClick(View v) {
        finish();
    }
}
