/*
 * Fragment base that inflates the layout, binds views with ButterKnife, then calls setListeners
 * and initData once the view exists. Unlike the activity base, EventBus registration is opt-in
 * through registerEventBus. onDestroyView undoes resources, the loading dialog, EventBus and
 * bindings, so these follow the view's lifetime rather than the fragment's.
 */
package phone.each.detail.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Both references are cached at attach time for subclasses.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set before data loads, so callbacks exist when initData fills the views.
        setListeners();
        initData();
    }

    /**
     * 视图创建后设置监听
     */
    protected void setListeners() {
    }

    /**
     * 视图创建后加载数据
     */
    protected void initData() {
    }

    /**
     * 订阅 EventBus 事件，视图销毁时取消
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(requireContext())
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

    /**
     * 视图销毁时释放资源
     */
    protected void releaseResources() {
    }

    @Override
    public void onDestroyView() {
        // releaseResources runs before unbinding, so subclasses can still reach their bound views
        // there.
        releaseResources();
        hideLoading();
        // Because it unregisters here, a fragment that registers in initData is registered again
        // when its view is recreated, and the isRegistered check prevents a duplicate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }
}
