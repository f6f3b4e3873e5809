/*
 * Wires a MineAdapter.HeadViewHolder to the views of its header layout, and later removes that
 * wiring. The constructor finds each required view by id in the source view, casts it to the
 * field's widget type and stores it on the holder. The five clickable containers also get a
 * DebouncingOnClickListener that forwards to the holder's matching handler, and their views are
 * kept in this object's own fields. unbind may run only once: it nulls every holder field, then
 * detaches the listeners from the kept views.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.CircleImageView;

public class MineAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private MineAdapter.HeadViewHolder target;

  /**
   * This and the four fields below keep the clickable views only so unbind can remove the
   * listeners installed here. The holder's fields are cleared first, so they cannot be used for
   * that step.
   */
  private View rlLineView;

  private View llLevelView;

  private View llBalanceView;

  private View llIntegralView;

  private View llRecordView;

  public MineAdapter$HeadViewHolder_ViewBinding(final MineAdapter.HeadViewHolder target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method. If the id is absent from the
    // layout, findRequiredView throws an exception whose message uses this text, so a bad layout
    // fails during binding rather than at first use.
    view = Utils.findRequiredView(source, R.id.rl_line, "field 'rl_line' and method 'onPortrait'");
    target.rl_line = Utils.castView(view, R.id.rl_line, "field 'rl_line'", RelativeLayout.class);
    rlLineView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap runs
    // onPortrait once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPortrait();
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, because
    // unbind has no listener to remove from them.
    target.iv_login_out = Utils.findRequiredViewAsType(source, R.id.iv_login_out, "field 'iv_login_out'", ImageView.class);
    target.iv_login = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'iv_login'", CircleImageView.class);
    target.iv_vip_tag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'iv_vip_tag'", ImageView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    // Same pattern as rl_line: find, cast, keep for unbind, and forward debounced clicks to
    // onLevel.
    view = Utils.findRequiredView(source, R.id.ll_level, "field 'll_level' and method 'onLevel'");
    target.ll_level = Utils.castView(view, R.id.ll_level, "field 'll_level'", LinearLayout.class);
    llLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevel();
      }
    });
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'll_balance' and method 'onBalance'");
    target.ll_balance = Utils.castView(view, R.id.ll_balance, "field 'll_balance'", LinearLayout.class);
    llBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalance();
      }
    });
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_integral, "field 'll_integral' and method 'onIntegral'");
    target.ll_integral = Utils.castView(view, R.id.ll_integral, "field 'll_integral'", LinearLayout.class);
    llIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntegral();
      }
    });
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'll_record' and method 'onRecord'");
    target.ll_record = Utils.castView(view, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecord();
      }
    });
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.iv_head_port_prompt = Utils.findRequiredViewAsType(source, R.id.iv_head_port_prompt, "field 'iv_head_port_prompt'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineAdapter.HeadViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the check above catches any later call.
    this.target = null;

    target.rl_line = null;
    target.iv_login_out = null;
    target.iv_login = null;
    target.iv_vip_tag = null;
    target.tv_login = null;
    target.ll_level = null;
    target.tv_level = null;
    target.ll_balance = null;
    target.tv_balance = null;
    target.ll_integral = null;
    target.tv_integral = null;
    target.ll_record = null;
    target.tv_record = null;
    target.iv_head_port_prompt = null;

    // Removing the listeners stops these views from holding references back to the holder through
    // the anonymous listener classes.
    rlLineView.setOnClickListener(null);
    rlLineView = null;
    llLevelView.setOnClickListener(null);
    llLevelView = null;
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    llIntegralView.setOnClickListener(null);
    llIntegralView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
  }
}
