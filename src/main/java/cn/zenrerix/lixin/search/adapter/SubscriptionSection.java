/*
 * Shows column search hits in one SearchSection, using the shop hit row layout with the column
 * title and icon as its header. Each row renders the title and summary as HTML, fills the
 * subscriber count into a string resource and loads the cover image. Tapping a row opens the
 * column's detail page with the hit's id as a string.
 */
package cn.zenrerix.lixin.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.search.model.SearchSubBean;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

/**
 * 显示专栏搜索结果{@link SearchSubBean}的Section
 */
public class SubscriptionSection extends SearchSection<SearchSubBean> {

    public SubscriptionSection() {
        this(null);
    }

    public SubscriptionSection(List<SearchSubBean> data) {
        // The row layout is shared with shop hits, so it must contain every view id looked up in
        // ItemViewHolder.
        super(buildParams(R.layout.item_search_shop), data);
        setTitleAndIcon(R.string.search_column, R.drawable.search_column_icon);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected int getSectionType() {
        // Overrides the default 0 so this section reports type 3.
        return 3;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        // The position is the index within this section's own list, not within the whole adapter.
        final SearchSubBean item = mData.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Html.fromHtml turns any markup in the returned text into styled spans; a plain string
        // shows as it is.
        holder.tv_title.setText(Html.fromHtml(item.title));
        holder.tv_des.setText(Html.fromHtml(item.summary));
        // For example, subscribes 1200 is formatted as the string "1200" into the
        // search_subscribe_num resource.
        holder.tv_registration_number.setText(holder.tv_title.getResources()
                .getString(R.string.search_subscribe_num, String.valueOf(item.subscribes)));
        ImageLoader.loadImage(holder.tv_title.getContext(), holder.iv_course, item.image_url);

        // A new listener is set on every bind, so a recycled row always opens the hit it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed as a string; for example, id 42 starts the detail page with
                // "42".
                SubscribeDetailActivity.start(ActivityStackUtils.getActivity(view), String.valueOf(item.id));
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_course;
        TextView tv_title;
        TextView tv_des;
        TextView tv_registration_number;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_course = (ImageView) itemView.findViewById(R.id.iv_course);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_registration_number = (TextView) itemView.findViewById(R.id.tv_registration_number);
        }
    }
}
