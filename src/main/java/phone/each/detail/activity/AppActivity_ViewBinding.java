/*
 * Binds AppActivity's top bar, grid list and banner container by view ID, and routes clicks on
 * btn_save to toClickView. The findRequired helpers fail when a view is missing from the layout.
 */
package phone.each.detail.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;

public class AppActivity_ViewBinding implements Unbinder {


    @UiThread
    public AppActivity_ViewBinding(AppActivity target, View view) {
        target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(view, R.id.banner_view, "field 'bannerView'", FrameLayout.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps saves only
        // once.
        Utils.findRequiredView(view, R.id.btn_save, "method 'toClickView'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toClickView(clickedView);
            }
        });

    }

    /**
     * Unbinding does nothing, so the bound fields keep their view references.
     */
    @Override
    public void unbind() {
    }
}
