/*
 * Binds every annotated Tab2Frament field to its view in the inflated source. Each line looks up
 * one id and casts the view to the field's declared type: ImageView, TextView or QMUITopBarLayout.
 * The field name is passed as text so that a failure message says which field lacked its view. No
 * click listeners are wired here, because the fragment sets its own in initData.
 */
package phone.each.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  /**
   * The constructor throws at the first id that is absent or has the wrong type, which leaves
   * every later field unassigned.
   */
  public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
    // The order of lookups does not change the result, because each line writes a different field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // ivZp and ivSp are the views to which the fragment later attaches the click listeners that
    // set pendingTarget.
    target.ivZp = Utils.findRequiredViewAsType(source, R.id.iv_zp, "field 'ivZp'", ImageView.class);
    target.ivSp = Utils.findRequiredViewAsType(source, R.id.iv_sp, "field 'ivSp'", ImageView.class);
    target.ivjbxx = Utils.findRequiredViewAsType(source, R.id.ivjbxx, "field 'ivjbxx'", ImageView.class);
    target.ivJbxx = Utils.findRequiredViewAsType(source, R.id.iv_jbxx, "field 'ivJbxx'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    // Ids without an underscore, such as sbxx and tvxtbb, are distinct from tv_sbxx and tv_xtbb
    // and bind to separate fields.
    target.sbxx = Utils.findRequiredViewAsType(source, R.id.sbxx, "field 'sbxx'", TextView.class);
    target.tvSbxx = Utils.findRequiredViewAsType(source, R.id.tv_sbxx, "field 'tvSbxx'", TextView.class);
    target.tvxtbb = Utils.findRequiredViewAsType(source, R.id.tvxtbb, "field 'tvxtbb'", TextView.class);
    target.tvXtbb = Utils.findRequiredViewAsType(source, R.id.tv_xtbb, "field 'tvXtbb'", TextView.class);
    target.tvsbzjm = Utils.findRequiredViewAsType(source, R.id.tvsbzjm, "field 'tvsbzjm'", TextView.class);
    target.ivcpu = Utils.findRequiredViewAsType(source, R.id.ivcpu, "field 'ivcpu'", ImageView.class);
    target.ivCup = Utils.findRequiredViewAsType(source, R.id.iv_cup, "field 'ivCup'", ImageView.class);
    target.tvYsy = Utils.findRequiredViewAsType(source, R.id.tv_ysy, "field 'tvYsy'", TextView.class);
    target.tvCpunum = Utils.findRequiredViewAsType(source, R.id.tv_cpunum, "field 'tvCpunum'", TextView.class);
    target.ivccbg = Utils.findRequiredViewAsType(source, R.id.ivccbg, "field 'ivccbg'", ImageView.class);
    target.ivcc = Utils.findRequiredViewAsType(source, R.id.ivcc, "field 'ivcc'", ImageView.class);
    target.tvCcysy = Utils.findRequiredViewAsType(source, R.id.tv_ccysy, "field 'tvCcysy'", TextView.class);
    target.tvCcwy = Utils.findRequiredViewAsType(source, R.id.tv_ccwy, "field 'tvCcwy'", TextView.class);
    target.ivwlbg = Utils.findRequiredViewAsType(source, R.id.ivwlbg, "field 'ivwlbg'", ImageView.class);
    target.ivwl = Utils.findRequiredViewAsType(source, R.id.ivwl, "field 'ivwl'", ImageView.class);
    target.tvWlysy = Utils.findRequiredViewAsType(source, R.id.tv_wlysy, "field 'tvWlysy'", TextView.class);
    target.ivpmbg = Utils.findRequiredViewAsType(source, R.id.ivpmbg, "field 'ivpmbg'", ImageView.class);
    target.ivpm = Utils.findRequiredViewAsType(source, R.id.ivpm, "field 'ivpm'", ImageView.class);
    target.tvPmcc = Utils.findRequiredViewAsType(source, R.id.tv_pmcc, "field 'tvPmcc'", TextView.class);
    target.ivdcbg = Utils.findRequiredViewAsType(source, R.id.ivdcbg, "field 'ivdcbg'", ImageView.class);
    target.ivdc = Utils.findRequiredViewAsType(source, R.id.ivdc, "field 'ivdc'", ImageView.class);
    target.tvDccc = Utils.findRequiredViewAsType(source, R.id.tv_dccc, "field 'tvDccc'", TextView.class);
    target.ivsxtbg = Utils.findRequiredViewAsType(source, R.id.ivsxtbg, "field 'ivsxtbg'", ImageView.class);
    target.ivsxt = Utils.findRequiredViewAsType(source, R.id.ivsxt, "field 'ivsxt'", ImageView.class);
    // tvSxtcc and tvSxtnum receive the front and back camera text only after the permission
    // request is fully granted.
    target.tvSxtcc = Utils.findRequiredViewAsType(source, R.id.tv_sxtcc, "field 'tvSxtcc'", TextView.class);
    target.tvSxtnum = Utils.findRequiredViewAsType(source, R.id.tv_sxtnum, "field 'tvSxtnum'", TextView.class);
    target.tv_sbzj = Utils.findRequiredViewAsType(source, R.id.tv_sbzj, "field 'tv_sbzj'", TextView.class);
    // tvsp_num and tvzp_num hold the video and image counts written by the MediaLoader callbacks.
    target.tvsp_num = Utils.findRequiredViewAsType(source, R.id.tvsp_num, "field 'tvsp_num'", TextView.class);
    target.tvzp_num = Utils.findRequiredViewAsType(source, R.id.tvzp_num, "field 'tvzp_num'", TextView.class);
  }

  /**
   * unbind leaves all assigned fields and views in place.
   */
  @Override
  public void unbind() {
  }
}
