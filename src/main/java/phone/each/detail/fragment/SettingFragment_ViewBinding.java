package phone.each.detail.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;

/**
 * Binds the top bar and sends all three clicks to one handler, which dispatches on the view id.
 * Ids added here must also be listed in the handler's switch.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View clickView;
    clickView = c.b(source, R.id.feedback, "method 'viewClick'");
    clickView.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.viewClick(p0);
      }
    });
    clickView = c.b(source, R.id.policy, "method 'viewClick'");
    clickView.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.viewClick(p0);
      }
    });
    clickView = c.b(source, R.id.layoutPrivacy, "method 'viewClick'");
    clickView.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.viewClick(p0);
      }
    });
  }
}
