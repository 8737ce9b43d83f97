package phone.each.detail.activty;

import android.content.Intent;

import phone.each.detail.R;
import phone.each.detail.base.BaseActivity;
import phone.each.detail.view.AgreementHelper;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        // If the agreement dialog is not needed, proceed straight to the launcher; otherwise wait
        // for the user's choice.
        if (!AgreementHelper.showIfNeeded(this, new AgreementHelper.AgreementListener() {
            @Override
            public void onAgree() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDisagree() {
                // Declining closes the app entry without reaching the launcher.
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
