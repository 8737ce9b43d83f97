/*
 * Activity base that sets the layout, binds views with ButterKnife, registers with EventBus only
 * when a subclass declares a subscriber, and then calls init. It adds hooks for splash install,
 * first show and return from another page, plus loading and timed tip dialogs. onDestroy undoes
 * the dialog, EventBus and binding state.
 */
package phone.each.detail.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        installSplash();
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        // Both happen before init so that subclasses can use the views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // EventBus.register throws when a class has no @Subscribe methods, so registration is
        // skipped for pages without any. The isRegistered check stops a double registration.
        if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    private static boolean hasSubscriber(Class<?> clazz) {
        // Walks from the concrete class up to, but not including, BaseActivity, checking the
        // declared methods of every level, private ones too.
        for (; clazz != null && clazz != BaseActivity.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    /**
     * 在 super.onCreate 之前调用，用于安装启动页
     */
    protected void installSplash() {
    }

    /**
     * 从其他页面（如授权设置页）返回时刷新
     */
    protected void refreshPage() {
    }

    /**
     * 从其他页面返回时检查相机权限
     */
    protected void checkCameraPermission() {
    }

    /**
     * 页面第一次显示时加载
     */
    protected void onLazyLoad() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes onLazyLoad run on the first onResume only, not on later returns to the
        // page.
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the page comes back from being stopped, such as after returning from a
        // settings page, and not on first start.
        refreshPage();
        checkCameraPermission();
    }

    public void showLoading(String msg) {
        // Dismisses any existing loading dialog first, so at most one is tracked and shown.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showTipDialog(View view, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
        dialog.show();
        // The tip closes itself 1500 ms later through a post on the passed view.
        view.postDelayed(dialog::dismiss, 1500);
    }

    public void showTip(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void showNormalTip(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }

    public void showErrorTip(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showSuccessTip(View view, String msg) {
        showTipDialog(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
