/*
 * Opens LauncherActivity and finishes, either at once when PrivacyDialog.showPrivacy returns false
 * or after the user accepts the dialog. Declining only finishes. Both the listener path and the
 * direct path finish this activity.
 */
package phone.each.detail.activty;

import android.content.Intent;

import phone.each.detail.R;
import phone.each.detail.base.BaseActivity;
import phone.each.detail.view.PrivacyDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
