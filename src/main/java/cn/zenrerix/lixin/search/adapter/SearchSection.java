/*
 * Builds one block of a sectioned search result list on top of the library Section class: a header
 * row, one row per hit held in mData, an optional footer row and an empty layout. A subclass
 * passes its item layout through buildParams, sets its title and icon, and overrides
 * createViewHolder and bindViewHolder. The library's item callbacks are forwarded to these two
 * hooks. The footer's visibility, text and spinner are held in fields and applied only when the
 * footer row is bound, so setters take effect on the next bind.
 */
package cn.zenrerix.lixin.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of search hit in the result list: a header with the kind's title and icon, the hits,
 * and a load-more footer. Subclasses give the item holder and bind the hits.
 */
public abstract class SearchSection<T> extends Section {
    /**
     * Never null: the constructor swaps a null list for an empty one, and the other methods only
     * clear or add to it.
     */
    protected List<T> mData;
    private int titleRes;
    private int iconRes;
    /**
     * The footer starts visible with empty text and no spinner until reset or setFooterVisible
     * changes it.
     */
    private boolean footerVisible = true;
    private String footerText = "";
    private boolean footerLoading;

    public SearchSection(SectionParameters params, List<T> data) {
        super(params);
        mData = data != null ? data : new ArrayList<T>();
    }

    /**
     * Only the item layout varies between sections; header, footer and empty layouts are the same
     * for every section.
     */
    protected static SectionParameters buildParams(int itemRes) {
        return SectionParameters.builder()
                .itemResourceId(itemRes)
                .headerResourceId(R.layout.section_search_header)
                .footerResourceId(R.layout.item_footer)
                .emptyResourceId(R.layout.section_search_empty)
                .build();
    }

    protected void setTitleAndIcon(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /**
     * The search type this section shows (the codes of SearchSectionFactory).
     */
    protected int getSectionType() {
        // Defaults to 0 for subclasses that do not override it.
        return 0;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    /**
     * A no-op by default, so a subclass that skips overriding it shows rows with unbound views.
     */
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getContentItemsTotal() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TextView title = (TextView) holder.itemView;
        // A title resource of 0 leaves the header layout's own text in place, while an icon of 0
        // clears the left drawable.
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // INVISIBLE keeps the footer's space in the list, so hiding it does not shift the rows
        // above.
        holder.itemView.setVisibility(footerVisible ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.findViewById(R.id.progressbar).setVisibility(footerLoading ? View.VISIBLE : View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.text)).setText(footerText);
    }

    public int getCount() {
        return mData.size();
    }

    public void clear() {
        mData.clear();
    }

    /**
     * The list is cleared before appending, so passing the section's own mData back in leaves the
     * section empty; a null list also ends with an empty section.
     */
    public void replaceData(List<T> data) {
        mData.clear();
        appendData(data);
    }

    public void appendData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    // the load-more row at the end of the section
    public void setFooterEnabled(boolean enabled) {
        // Adds or removes the footer row in the library's count; setFooterVisible only hides a
        // footer that is still counted.
        setHasFooter(enabled);
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Sets the load-more row's text and whether it shows the loading spinner.
     */
    public void reset(String footerText, boolean loading) {
        this.footerText = footerText;
        this.footerLoading = loading;
    }
}
