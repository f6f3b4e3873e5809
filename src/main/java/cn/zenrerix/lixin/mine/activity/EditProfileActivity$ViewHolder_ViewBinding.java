/*
 * Binds EditProfileActivity.ViewHolder to the gender popup. It fills the holder's three label
 * fields and attaches debounced click listeners to four views, each calling one of the holder's
 * select methods. Each clicked view is kept in a field so unbind can later detach its listener and
 * drop the reference. unbind also nulls the holder's labels and throws if called a second time.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class EditProfileActivity$ViewHolder_ViewBinding implements Unbinder {
  private EditProfileActivity.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener it set on this view; the same holds for the three
   * view fields below.
   */
  private View maleView;

  private View femaleView;

  private View secretView;

  private View cancelView;

  public EditProfileActivity$ViewHolder_ViewBinding(final EditProfileActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tv_male = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tv_male'", TextView.class);
    target.tv_female = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tv_female'", TextView.class);
    target.tv_secret = Utils.findRequiredViewAsType(source, R.id.tv_secret, "field 'tv_secret'", TextView.class);
    // The description string is used by ButterKnife in its failure message when R.id.rl_male is
    // not found under source.
    view = Utils.findRequiredView(source, R.id.rl_male, "method 'selectMale'");
    maleView = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one it has just
    // handled, so a double tap does not send two gender updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_female, "method 'selectFemale'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFemale();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secret, "method 'selectSecret'");
    secretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSecret();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'selectCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCancel();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_male = null;
    target.tv_female = null;
    target.tv_secret = null;

    // Each listener holds the holder through target, so listeners are detached before the view
    // references are dropped.
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    secretView.setOnClickListener(null);
    secretView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
