/*
 * Connects the activity to its layout. The constructor looks up each required view in source,
 * stores four of them in the target's fields and attaches debouncing click listeners that call
 * sendVerifyCode, deleteVerifyCode, onFinish and onBack. It also keeps the four clickable views so
 * that unbind can detach their listeners and clear the target's fields. unbind works once; a
 * second call throws.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class EnterVerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EnterVerifyCodeActivity target;

  /**
   * Kept so unbind can remove this view's listener.
   */
  private View obtainVerifyCodeView;

  private View deleteVerifyCodeView;

  private View finishView;

  private View titleBackView;

  public EnterVerifyCodeActivity_ViewBinding(final EnterVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source, or for typed lookups if the view is
    // of another class; the quoted description appears in that error.
    target.et_enter_verify_code = Utils.findRequiredViewAsType(source, R.id.et_enter_verify_code, "field 'et_enter_verify_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain_verify_code, "field 'tv_obtain_verify_code' and method 'sendVerifyCode'");
    target.tv_obtain_verify_code = Utils.castView(view, R.id.tv_obtain_verify_code, "field 'tv_obtain_verify_code'", TextView.class);
    obtainVerifyCodeView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_verify_code, "field 'iv_delete_verify_code' and method 'deleteVerifyCode'");
    target.iv_delete_verify_code = Utils.castView(view, R.id.iv_delete_verify_code, "field 'iv_delete_verify_code'", ImageView.class);
    deleteVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onFinish'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
    // The back area has a handler but no field, so it is not cast to a type.
    view = Utils.findRequiredView(source, R.id.title_back_rl, "method 'onBack'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    EnterVerifyCodeActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_enter_verify_code = null;
    target.tv_obtain_verify_code = null;
    target.iv_delete_verify_code = null;
    target.tv_finish = null;

    // Listeners are removed so the views hold no reference back to the activity after unbinding.
    obtainVerifyCodeView.setOnClickListener(null);
    obtainVerifyCodeView = null;
    deleteVerifyCodeView.setOnClickListener(null);
    deleteVerifyCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
