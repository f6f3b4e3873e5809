/*
 * Adds a headerless section to a sectioned RecyclerView with exactly one row, inflated from
 * list_item_banner. onBindItemViewHolder sets nothing, so the row shows the layout as inflated.
 * The holder only keeps references to views found by id.
 */
package cn.zenrerix.lixin.home.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class HomeBannerAdapter extends StatelessSection {

    public HomeBannerAdapter() {
        // No header layout is set, so the section consists of the single banner row.
        super(SectionParameters.builder().itemResourceId(R.layout.list_item_banner).build());
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new BannerViewHolder(v);
    }

    @Override
    public int getContentItemsTotal() {
        // Always one row, whatever the data.
        return 1;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public RoundedImageView icon;
        public TextView title;
        public TextView price;
        public TextView count;
        public TextView reviews;
        public TextView description;

        /**
         * Looks the child views up by id once. findViewById yields null for ids that
         * list_item_banner does not define.
         */
        public BannerViewHolder(View v) {
            super(v);
            root = v;
            icon = (RoundedImageView) v.findViewById(R.id.iv_icon);
            title = (TextView) v.findViewById(R.id.tv_title);
            price = (TextView) v.findViewById(R.id.tv_price);
            count = (TextView) v.findViewById(R.id.tv_numb);
            reviews = (TextView) v.findViewById(R.id.tv_review);
            description = (TextView) v.findViewById(R.id.tv_description);
        }
    }
}
