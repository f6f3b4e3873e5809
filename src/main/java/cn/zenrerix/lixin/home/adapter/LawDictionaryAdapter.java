/*
 * Shows LawListBean entries in list_item_firstnews rows on top of BaseRecyclerViewAdapter, whose
 * inherited _data list and mContext supply the items and context. onCreateItemView inflates a row,
 * onCreateItemViewHolder wraps it in a TemplateHolder that binds its views with ButterKnife, and
 * onBindItemViewHolder fills the image, title, publish time and click count for one position.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.LawListBean;
import cn.zenrerix.lixin.util.ImageLoader;

public class LawDictionaryAdapter extends BaseRecyclerViewAdapter {
    public LawDictionaryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with a null root and attachToRoot false, so the row is not attached to the
        // RecyclerView here and its root layout_ attributes are not applied.
        View view = getLayoutInflater(parent.getContext()).inflate(
                R.layout.list_item_firstnews, null, false);
        return view;
    }

    @Override
    protected TemplateHolder onCreateItemViewHolder(View view, int viewType) {
        return new TemplateHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Every element of _data must be a LawListBean, or this cast throws a ClassCastException.
        LawListBean entry = (LawListBean) _data.get(position);
        // The holder is the TemplateHolder built by onCreateItemViewHolder, which is what makes
        // this cast hold.
        TemplateHolder templateHolder = (TemplateHolder) holder;
        ImageLoader.loadImage(mContext, templateHolder.news_item_iv, entry.getImage_url());
        templateHolder.news_item_title.setText(entry.getTitle());
        templateHolder.news_item_time.setText(entry.getPublished_at());
        // String concatenation hands the click count to setText as text, whatever its numeric
        // type.
        templateHolder.news_item_num.setText(entry.getClicks() + "");
    }

    class TemplateHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.rl_entry)
        RelativeLayout fl_entry;
        @BindView(R.id.cover)
        ImageView news_item_iv;
        @BindView(R.id.videoMark)
        ImageView videoMark;
        @BindView(R.id.news_title)
        TextView news_item_title;
        @BindView(R.id.news_item_type)
        TextView news_item_type;
        @BindView(R.id.news_time)
        TextView news_item_time;
        @BindView(R.id.news_item_num)
        TextView news_item_num;

        public TemplateHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds LawDictionaryAdapter$TemplateHolder_ViewBinding by class name
            // and fills the @BindView fields; it throws if the row lacks any bound id.
            ButterKnife.bind(this, itemView);
        }
    }

}
