/*
 * Abstract search section that shows SearchLawDicBean items as article rows with title, read count
 * and image, inflated from item_search_law_dic. Subclasses supply the title and icon resources
 * used at construction, plus a search type string. Tapping a row opens NewsDetailActivity with the
 * item id and that type.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.search.model.SearchLawDicBean;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

/**
 * 基于新闻展示数据的Section
 */
public abstract class BaseArticleSection extends SearchSection<SearchLawDicBean> {
    public BaseArticleSection(List<SearchLawDicBean> data) {
        super(buildParams(R.layout.item_search_law_dic), data);
        // This runs while the superclass chain is still being constructed, so subclass overrides
        // of getTitleRes and getIconRes see their own fields uninitialised and should return
        // constants.
        setTitleAndIcon(getTitleRes(), getIconRes());
    }

    protected abstract int getTitleRes();

    protected abstract int getIconRes();

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    protected abstract String getSearchType();

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        // position indexes mData directly, so it must be a position within this section's own
        // list.
        final SearchLawDicBean item = mData.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The title is parsed as HTML, so tags in it render as styling rather than as literal
        // text.
        holder.tv_title.setText(Html.fromHtml(item.title));
        // clicks fills the read_num placeholder; for example, 120 clicks is passed in as the
        // string "120".
        String numStr = holder.tv_title.getResources().getString(R.string.read_num, String.valueOf(item.clicks));
        holder.tv_registration_number.setText(numStr);
        ImageLoader.loadImage(holder.tv_title.getContext(), holder.iv_course, item.image_url);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is resolved from the clicked view at tap time, so the intent starts
                // from whichever activity currently hosts the row.
                final Context context = ActivityStackUtils.getActivity(view);
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Both extras are strings: the numeric id is converted with String.valueOf, and
                // mType carries the subclass's getSearchType value.
                intent.putExtra("ID", String.valueOf(item.id));
                intent.putExtra("mType", getSearchType());
                context.startActivity(intent);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView iv_course;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_registration_number)
        TextView tv_registration_number;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
