/*
 * Connects the views of one LawListAdapter row to the fields of its TemplateHolder for
 * ButterKnife.bind. The constructor looks up each view by id in the row's root view and assigns it
 * to its field. unbind clears those fields and drops the holder, so each binding can be unbound
 * only once.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LawListAdapter$TemplateHolder_ViewBinding implements Unbinder {
  private LawListAdapter.TemplateHolder target;

  public LawListAdapter$TemplateHolder_ViewBinding(LawListAdapter.TemplateHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.fl_entry = Utils.findRequiredViewAsType(source, R.id.rl_entry, "field 'fl_entry'", RelativeLayout.class);
    target.news_item_iv = Utils.findRequiredViewAsType(source, R.id.cover, "field 'news_item_iv'", ImageView.class);
    target.videoMark = Utils.findRequiredViewAsType(source, R.id.videoMark, "field 'videoMark'", ImageView.class);
    target.news_item_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_item_title'", TextView.class);
    target.news_item_type = Utils.findRequiredViewAsType(source, R.id.news_item_type, "field 'news_item_type'", TextView.class);
    target.news_item_time = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'news_item_time'", TextView.class);
    target.news_item_num = Utils.findRequiredViewAsType(source, R.id.news_item_num, "field 'news_item_num'", TextView.class);
  }

  @Override
  public void unbind() {
    LawListAdapter.TemplateHolder target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_entry = null;
    target.news_item_iv = null;
    target.videoMark = null;
    target.news_item_title = null;
    target.news_item_type = null;
    target.news_item_time = null;
    target.news_item_num = null;
  }
}
