/*
 * Keeps the current User in memory and as Gson JSON in a private SharedPreferences file. loadUser
 * restores it and can log in again in the background to pick up fresh data. saveUser and logout
 * change memory and storage together. Each of loadUser, saveUser and logout posts a UserEvent on
 * EventBus so screens can redraw.
 */
package phone.each.detail.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import phone.each.detail.App;
import phone.each.detail.loginAndVip.model.ApiModel;
import phone.each.detail.loginAndVip.model.User;
import phone.each.detail.loginAndVip.model.UserEvent;
import rxhttp.wrapper.param.RxHttp;

/**
 * 登录用户：本地保存、刷新与退出，变化时发出 UserEvent
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String PREFS = "UserInfo";
    private static final String KEY_USER = "user";
    private User user;

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void loadUser() {
        loadUser(true);
    }

    /**
     * 读出保存的用户；refresh 时再向服务器登录一次，取回最新的会员状态
     */
    public void loadUser(boolean refresh) {
        String json = prefs().getString(KEY_USER, null);
        // No saved JSON means logged out: user becomes null and isLogin returns false.
        user = json == null ? null : new Gson().fromJson(json, User.class);
        if (refresh && user != null) {
            User saved = user;
            RxHttp.postForm("api/doLoginOnNew")
                    .add("appid", "YOUR_APP_ID")
                    .add("username", saved.getUsername())
                    .add("pwd", saved.getPassword())
                    .add("loginType", saved.getLoginType())
                    .add("packageName", App.getInstance().getPackageName())
                    .asClass(ApiModel.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        // The user == saved check drops a late reply if the user logged out or
                        // another user was saved in the meantime, so a stale account cannot come
                        // back.
                        if (model.getCode() == 200 && user == saved) {
                            // Copies the stored password onto the returned User so the next
                            // refresh can authenticate again.
                            model.getObj().setPassword(saved.getPassword());
                            saveUser(model.getObj());
                        }
                    }, e -> {
                        // 离线时沿用本地保存的用户
                    });
        }
        // Posted straight after reading, before the refresh replies; a successful refresh posts a
        // second event through saveUser.
        EventBus.getDefault().post(new UserEvent());
    }

    public void saveUser(User user) {
        this.user = user;
        // apply writes asynchronously, but memory already holds the new user, so reads right after
        // the call see it.
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * 退出登录或注销后清除本地用户
     */
    public void logout() {
        user = null;
        prefs().edit().remove(KEY_USER).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public boolean isLogin() {
        return user != null;
    }

    public boolean isVip() {
        return user != null && user.getIsVip() != 0;
    }

    public User getUser() {
        return user;
    }
}
