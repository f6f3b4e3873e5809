/*
 * Binds fourteen fields of the code-login screen and gives eleven of them click handlers that call
 * methods on the screen. Each clickable view is found once, cast into its field and also kept in a
 * private field here. unbind needs that separate reference to remove the listener after the
 * screen's own fields have been nulled. The three views without a handler are only looked up and
 * typed: the phone input, the code input and the area-code label.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * Connects the login screen's fields and click methods to views in the layout. unbind reverses
 * this exactly once.
 */
public class LoginVerifyCodeActivity_ViewBinding implements Unbinder {
  private LoginVerifyCodeActivity target;
  /**
   * Held apart from the target's fields so unbind can still reach each clickable view after
   * nulling those fields.
   */
  private View tvTermsServiceView;
  private View ivExitView;
  private View llPasswordsView;
  private View llWechatView;
  private View llQqView;
  private View tvLoginView;
  private View ivDeletePhoneNumberView;
  private View ivDeleteVerifyCodeView;
  private View tvObtainVerifyCodeView;
  private View tvObtainVmsCodeView;
  private View llAreaCodeView;

  /**
   * target is final because every anonymous listener below captures it and calls the screen's
   * method through it.
   */
  public LoginVerifyCodeActivity_ViewBinding(final LoginVerifyCodeActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id: found, cast into the field, remembered in its private
    // field, then given its listener.
    View view;
    // The description names both the field and the method, so the exception for a missing id says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_terms_service, "field 'tv_terms_service' and method 'onOpenTermsService'");
    target.tv_terms_service = Utils.castView(view, R.id.tv_terms_service, "field 'tv_terms_service'", TextView.class);
    tvTermsServiceView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // onOpenTermsService only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenTermsService();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'iv_exit' and method 'exitLogin'");
    target.iv_exit = Utils.castView(view, R.id.iv_exit, "field 'iv_exit'", ImageView.class);
    ivExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_passwords, "field 'll_passwords' and method 'loginPasswords'");
    target.ll_passwords = Utils.castView(view, R.id.ll_passwords, "field 'll_passwords'", LinearLayout.class);
    llPasswordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginPasswords();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'onLoginWechat'");
    target.ll_wechat = Utils.castView(view, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'll_qq' and method 'onLoginQQ'");
    target.ll_qq = Utils.castView(view, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginQQ();
      }
    });
    // The two inputs have no click handler, so lookup and cast happen in one step and no private
    // reference is kept.
    target.et_enter_phone_number = Utils.findRequiredViewAsType(source, R.id.et_enter_phone_number, "field 'et_enter_phone_number'", EditText.class);
    target.et_enter_verify_code = Utils.findRequiredViewAsType(source, R.id.et_enter_verify_code, "field 'et_enter_verify_code'", EditText.class);
    // The login button's clicks call onLoginVerifyCode.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onLoginVerifyCode'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_phone_number, "field 'iv_delete_phone_number' and method 'deletePhoneNumber'");
    target.iv_delete_phone_number = Utils.castView(view, R.id.iv_delete_phone_number, "field 'iv_delete_phone_number'", ImageView.class);
    ivDeletePhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_verify_code, "field 'iv_delete_verify_code' and method 'deleteVerifyCode'");
    target.iv_delete_verify_code = Utils.castView(view, R.id.iv_delete_verify_code, "field 'iv_delete_verify_code'", ImageView.class);
    ivDeleteVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_obtain_verify_code, "field 'tv_obtain_verify_code' and method 'toObtainVerifyCode'");
    target.tv_obtain_verify_code = Utils.castView(view, R.id.tv_obtain_verify_code, "field 'tv_obtain_verify_code'", TextView.class);
    tvObtainVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toObtainVerifyCode();
      }
    });
    // A second code button, bound to toObtainVmsCode, is wired separately from the one for
    // toObtainVerifyCode.
    view = Utils.findRequiredView(source, R.id.tv_obtain_vms_code, "field 'tv_obtain_vms_code' and method 'toObtainVmsCode'");
    target.tv_obtain_vms_code = Utils.castView(view, R.id.tv_obtain_vms_code, "field 'tv_obtain_vms_code'", TextView.class);
    tvObtainVmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toObtainVmsCode();
      }
    });
    // The area-code row is clickable and calls showAreaCode, while its label tv_area_code below is
    // bound without a handler.
    view = Utils.findRequiredView(source, R.id.ll_area_code, "field 'll_area_code' and method 'showAreaCode'");
    target.ll_area_code = Utils.castView(view, R.id.ll_area_code, "field 'll_area_code'", LinearLayout.class);
    llAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAreaCode();
      }
    });
    target.tv_area_code = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginVerifyCodeActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The screen's fields are nulled first; the listeners are then removed through the private
    // references, which the cleared fields no longer provide.
    target.tv_terms_service = null;
    target.iv_exit = null;
    target.ll_passwords = null;
    target.ll_wechat = null;
    target.ll_qq = null;
    target.et_enter_phone_number = null;
    target.et_enter_verify_code = null;
    target.tv_login = null;
    target.iv_delete_phone_number = null;
    target.iv_delete_verify_code = null;
    target.tv_obtain_verify_code = null;
    target.tv_obtain_vms_code = null;
    target.ll_area_code = null;
    target.tv_area_code = null;

    // Setting each listener to null removes the anonymous listener and the screen reference it
    // captured, then the private reference itself is dropped.
    tvTermsServiceView.setOnClickListener(null);
    tvTermsServiceView = null;
    ivExitView.setOnClickListener(null);
    ivExitView = null;
    llPasswordsView.setOnClickListener(null);
    llPasswordsView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivDeletePhoneNumberView.setOnClickListener(null);
    ivDeletePhoneNumberView = null;
    ivDeleteVerifyCodeView.setOnClickListener(null);
    ivDeleteVerifyCodeView = null;
    tvObtainVerifyCodeView.setOnClickListener(null);
    tvObtainVerifyCodeView = null;
    tvObtainVmsCodeView.setOnClickListener(null);
    tvObtainVmsCodeView = null;
    llAreaCodeView.setOnClickListener(null);
    llAreaCodeView = null;
  }
}
