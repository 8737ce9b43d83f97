/*
 * Receives intents from the SDK, both at first creation and when the activity is already running.
 * It passes each intent to WechatLogin's API so the API can call onReq or onResp here, then
 * finishes at once. Requests are ignored; responses are forwarded to WechatLogin.onResp.
 */
package phone.each.detail.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import phone.each.detail.support.WechatLogin;

/**
 * 微信回调页：把授权结果交给 WechatLogin
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (WechatLogin.getInstance() != null) {
            WechatLogin.getInstance().getApi().handleIntent(intent, this);
        }
        // Finishes even when no WechatLogin instance exists, so this page never stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatLogin.getInstance().onResp(resp);
    }
}
