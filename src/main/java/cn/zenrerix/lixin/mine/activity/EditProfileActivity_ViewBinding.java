/*
 * Looks up eight views of the profile-editing layout and stores each in the matching field of the
 * screen, failing at once if any id is missing or has another view class. unbind clears the same
 * fields and can run only once.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Each lookup is required: the quoted description goes into the exception thrown when the id is
   * absent or the cast fails, naming the field at fault.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.rl_nick = Utils.findRequiredViewAsType(source, R.id.rl_nick, "field 'rl_nick'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.rl_birthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.mine_head_img = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mine_head_img'", ImageView.class);
    target.fl_load = Utils.findRequiredViewAsType(source, R.id.fl_load, "field 'fl_load'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_nick = null;
    target.rl_sex = null;
    target.rl_birthday = null;
    target.tv_nick = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.mine_head_img = null;
    target.fl_load = null;
  }
}
