package cn.zenrerix.lixin.home.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

import com.makeramen.roundedimageview.RoundedImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.a;
import io.github.luizgrp.sectionedrecyclerviewadapter.c;

/**
 * Holds one banner row, and no data is bound to it.
 */
public class HomeBannerAdapter extends c {

    public HomeBannerAdapter() {
        super(a.a().a(R.layout.list_item_banner).a());
    }

    @Override
    public RecyclerView.ViewHolder a(View v) {
        return new BannerViewHolder(v);
    }

    @Override
    public int a() {
        // A fixed 1, independent of any data.
        return 1;
    }

    /**
     * Left empty, so the row shows the layout exactly as inflated.
     */
    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {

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
         * Each field is null when the inflated layout has no view with that id.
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
