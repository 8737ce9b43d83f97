/*
 * Starts WeChat OAuth login and routes the answer to one pending Callback. init must run before
 * getInstance, which otherwise returns null, and it builds the SDK API from the application
 * context. login stores the callback and sends an auth request. onResp, called with the SDK's
 * response, picks success, cancel or error and then forgets the callback.
 */
package phone.each.detail.support;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：发起授权，由 WXEntryActivity 交回结果
 */
public class WechatLogin {
    public abstract static class Callback {
        public abstract void onSuccess(String code);

        public abstract void onError();

        public abstract void onCancel();
    }

    private static WechatLogin instance;
    private final IWXAPI api;
    private Callback callback;

    private WechatLogin(Activity activity, String appId) {
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public static void init(Activity activity, String appId) {
        instance = new WechatLogin(activity, appId);
    }

    public static WechatLogin getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void login(Callback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // If the WeChat app is missing or sendReq is refused, onError is reported at once.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            callback.onError();
        }
    }

    /**
     * 微信返回的授权结果
     */
    public void onResp(BaseResp resp) {
        if (callback == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            callback.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError();
        }
        // Clearing the callback makes a duplicate or late response a no-op through the null check
        // above.
        callback = null;
    }
}
