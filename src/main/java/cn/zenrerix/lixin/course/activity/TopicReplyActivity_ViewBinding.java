/*
 * Attaches the reply layout's four views to the activity's fields by id and detaches them again.
 * The title view with id tv_title fills the field tv_name.
 */
package cn.zenrerix.lixin.course.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class TopicReplyActivity_ViewBinding implements Unbinder {
  private TopicReplyActivity target;

  public TopicReplyActivity_ViewBinding(TopicReplyActivity target, View source) {
    this.target = target;

    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_issue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'tv_issue'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_name'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    TopicReplyActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_issue = null;
    target.tv_name = null;
    target.et_content = null;
  }
}
