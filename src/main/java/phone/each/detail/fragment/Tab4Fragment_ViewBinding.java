package phone.each.detail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;

/**
 * Binds the list and top bar; the ids must exist in fragment_tab4.
 */
public class Tab4Fragment_ViewBinding implements Unbinder {
  public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
    target.list = c.c(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }
}
