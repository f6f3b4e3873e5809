/*
 * Connects LawDictionaryAdapter.TemplateHolder fields to views in the list item by id and releases
 * them on unbind.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LawDictionaryAdapter$TemplateHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second call can be detected.
     */
    private LawDictionaryAdapter.TemplateHolder target;

    public LawDictionaryAdapter$TemplateHolder_ViewBinding(LawDictionaryAdapter.TemplateHolder target,
                                                           View source) {
        this.target = target;

        // Several field names differ from their ids: fl_entry uses rl_entry, news_item_iv uses
        // cover, news_item_title uses news_title, and news_item_time uses news_time. The ids must
        // match the holder's @BindView annotations, while the quoted text only labels errors. Any
        // lookup throws if the id is absent or the type is wrong.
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
        LawDictionaryAdapter.TemplateHolder target = this.target;
        // A repeated unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's view references.
        target.fl_entry = null;
        target.news_item_iv = null;
        target.videoMark = null;
        target.news_item_title = null;
        target.news_item_type = null;
        target.news_item_time = null;
        target.news_item_num = null;
    }
}
