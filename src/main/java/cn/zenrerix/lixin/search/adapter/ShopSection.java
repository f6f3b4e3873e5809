/*
 * Shows mall search results (SearchShopBean) as rows with image, title, summary and sales count,
 * inflated from item_search_shop, under section type 6. Tapping a row opens the item's
 * h5_detail_url in WebViewActivity instead of a native page.
 */
package cn.zenrerix.lixin.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.search.model.SearchShopBean;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

/**
 * 显示商城搜索结果{@link SearchShopBean}的Section
 */
public class ShopSection extends SearchSection<SearchShopBean> {

    public ShopSection() {
        this(null);
    }

    public ShopSection(List<SearchShopBean> data) {
        super(buildParams(R.layout.item_search_shop), data);
        setTitleAndIcon(R.string.shop_mall, R.drawable.search_shop_icon);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected int getSectionType() {
        // Section type 6 marks mall results; the other sections in this package use 2, 4 and 5.
        return 6;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        final SearchShopBean item = mData.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.tv_title.setText(Html.fromHtml(item.title));
        // Both the title and the summary are parsed as HTML, so tags in the result text render as
        // styling.
        holder.tv_des.setText(Html.fromHtml(item.summary));
        // sell_num fills the sell_num string placeholder; for example, 42 sales is passed as "42".
        String enrollNumStr = holder.tv_title.getResources().getString(R.string.sell_num, String.valueOf(item.sell_num));
        holder.tv_registration_number.setText(enrollNumStr);
        ImageLoader.loadImage(holder.tv_title.getContext(), holder.iv_course, item.image_url);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail URL is passed through as it stands, and the activity is resolved from
                // the tapped view.
                WebViewActivity.start(ActivityStackUtils.getActivity(view), item.h5_detail_url);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView iv_course;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_des)
        TextView tv_des;
        @BindView(R.id.tv_registration_number)
        TextView tv_registration_number;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
