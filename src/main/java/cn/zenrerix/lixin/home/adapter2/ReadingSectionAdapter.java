/*
 * Supplies one section of a sectioned RecyclerView: a section_home header with the section name
 * and title, then one list_item_reading row per reading item, showing its title, author and
 * description. The section library obtains holders from getHeaderViewHolder and getItemViewHolder
 * and passes them to the bind methods, which cast them back to these types. The list is kept by
 * reference, so its size at call time gives the row count.
 */
package cn.zenrerix.lixin.home.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.ReadingBean;

import com.makeramen.roundedimageview.RoundedImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class ReadingSectionAdapter extends StatelessSection {
    private String sectionTitle;
    private String sectionName;

    /**
     * May be null. The section then reports zero rows.
     */
    private List<ReadingBean> items;

    public ReadingSectionAdapter(String sectionName, String sectionTitle, List<ReadingBean> items) {
        super(SectionParameters.builder().headerResourceId(R.layout.section_home).itemResourceId(R.layout.list_item_reading).build());
        this.sectionTitle = sectionTitle;
        this.sectionName = sectionName;

        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new ReadingSectionHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        // The cast relies on the holder being the ReadingSectionHolder created in getHeaderViewHolder(View).
        ReadingSectionHolder sectionHolder = (ReadingSectionHolder) holder;
        sectionHolder.label.setText(sectionName);
        sectionHolder.title.setText(sectionTitle);
    }

    @Override
    public int getContentItemsTotal() {
        // Null is treated as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new ReadingItemHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts rows within this section only, so it indexes items directly.
        ReadingBean item = items.get(position);

        ReadingItemHolder bookHolder = (ReadingItemHolder) holder;
        bookHolder.title.setText(item.getTitle());
        bookHolder.author.setText(item.getAuthor());
        bookHolder.description.setText(item.getDesc());
    }

    /**
     * Header holder that finds the label and title views once, at creation.
     */
    class ReadingSectionHolder extends RecyclerView.ViewHolder {
        public TextView label, title;

        public ReadingSectionHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.tv_section);
            title = (TextView) v.findViewById(R.id.tv_section_title);
        }
    }

    class ReadingItemHolder extends RecyclerView.ViewHolder {
        public View root;
        public RoundedImageView icon;
        public TextView title;
        public TextView author;
        public TextView description;

        /**
         * Caches the row's child views once, so binding only sets text.
         */
        public ReadingItemHolder(View v) {
            super(v);
            root = v;
            icon = (RoundedImageView) v.findViewById(R.id.iv_icon);
            title = (TextView) v.findViewById(R.id.tv_title);
            author = (TextView) v.findViewById(R.id.tv_author);
            description = (TextView) v.findViewById(R.id.tv_description);
        }
    }
}
