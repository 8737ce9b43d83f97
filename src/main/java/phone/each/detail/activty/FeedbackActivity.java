/*
 * Feedback form screen with one text input and a submit button. The submit click, wired through
 * FeedbackActivity_ViewBinding, shows a success tip anchored on the input, clears the input and
 * finishes the activity. The right top-bar button also finishes it.
 */
package phone.each.detail.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;
import phone.each.detail.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClick(v));
        topBar.setBackgroundResource(R.color.nowhite);
    }

    private void onBackClick(View v) {
        finish();
    }

    @OnClick
    public void onViewClick(View view) {
        // Only btnSubmit is wired to this handler, so the switch has a single case and any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.btnSubmit:
                showSuccessTip(etContent, "提交成功");
                etContent.setText("");
                finish();
                break;
        }
    }
}
