/*
 * Wraps the QuickLogin SDK in one eagerly created singleton whose constructor initializes the SDK
 * with the application, so App must exist before getInstance is first called. prefetch asks the
 * SDK for the device's number and publishes the outcome, success or failure, both to a plain field
 * and to LiveData. getToken and quitLogin pass straight through to the SDK. reset discards the
 * last prefetch so the next one starts fresh.
 */
package phone.each.detail.support;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import phone.each.detail.App;
import phone.each.detail.loginAndVip.model.MobileLoginModel;

/**
 * 本机号码一键登录：预取号结果与取 token
 */
public class LoginCache {
    private static final LoginCache instance = new LoginCache();
    private final MutableLiveData<MobileLoginModel> prefetchLiveData = new MutableLiveData<>();
    private MobileLoginModel prefetchResult = new MobileLoginModel();

    private LoginCache() {
        QuickLogin.getInstance().init(App.getInstance(), "YOUR_BUSINESS_ID");
    }

    public static LoginCache getInstance() {
        return instance;
    }

    public LiveData<MobileLoginModel> getPrefetchLiveData() {
        return prefetchLiveData;
    }

    public MobileLoginModel getPrefetchResult() {
        return prefetchResult;
    }

    public void prefetch() {
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                MobileLoginModel model = new MobileLoginModel();
                model.setToken(YDToken);
                model.setMobile(mobileNumber);
                // Only the success path marks the model as a prefetch result; the error path keeps
                // whatever default a new MobileLoginModel has.
                model.setPrefetchResult(true);
                publish(model);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                MobileLoginModel model = new MobileLoginModel();
                model.setToken(YDToken);
                model.setMsg(msg);
                publish(model);
            }
        });
    }

    private void publish(MobileLoginModel model) {
        // The field updates immediately, while postValue delivers later on the main thread, so
        // getPrefetchResult can be ahead of what observers have seen.
        prefetchResult = model;
        prefetchLiveData.postValue(model);
    }

    public void getToken(QuickLoginTokenListener listener) {
        QuickLogin.getInstance().onePass(listener);
    }

    public void quitLogin() {
        QuickLogin.getInstance().quitActivity();
    }

    /**
     * 清除预取结果，下次重新取号
     */
    public void reset() {
        prefetchResult = new MobileLoginModel();
        // Unlike postValue in publish, setValue must run on the main thread. Observers receive
        // null here and must handle it.
        prefetchLiveData.setValue(null);
    }
}
