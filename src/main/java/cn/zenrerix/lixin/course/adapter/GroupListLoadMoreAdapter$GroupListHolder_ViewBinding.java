/*
 * Fills and clears the four view fields of GroupListLoadMoreAdapter.GroupListHolder from the
 * item_group_list row. The holder's ButterKnife.bind call constructs this binding, and unbind
 * nulls the fields, which may happen only once.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class GroupListLoadMoreAdapter$GroupListHolder_ViewBinding implements Unbinder {
  private GroupListLoadMoreAdapter.GroupListHolder target;

  public GroupListLoadMoreAdapter$GroupListHolder_ViewBinding(GroupListLoadMoreAdapter.GroupListHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, naming the field from
    // the quoted string.
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tv_team'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupListLoadMoreAdapter.GroupListHolder target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_head = null;
    target.iv_icon = null;
    target.tv_team = null;
    target.tv_number = null;
  }
}
