/*
 * Supplies one section of a sectioned RecyclerView: a section_home header with the section name
 * and title, then one list_item_home_evaluation row per evaluation. The section library creates
 * holders through getHeaderViewHolder and getItemViewHolder and hands them back to the bind
 * methods, which cast them to the types built here. The list is kept by reference, so its current
 * size decides how many rows are bound.
 */
package cn.zenrerix.lixin.home.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.EvaluationBean;

import com.makeramen.roundedimageview.RoundedImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class EvaluationSectionAdapter extends StatelessSection {
    private String sectionTitle;
    private String sectionName;

    /**
     * May be null. getContentItemsTotal then reports zero rows.
     */
    private List<EvaluationBean> evaluations;

    public EvaluationSectionAdapter(String sectionName, String sectionTitle, List<EvaluationBean> evaluations) {
        super(SectionParameters.builder().headerResourceId(R.layout.section_home).itemResourceId(R.layout.list_item_home_evaluation).build());
        this.sectionTitle = sectionTitle;
        this.sectionName = sectionName;

        this.evaluations = evaluations;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new EvaluationSectionHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        // The cast relies on the holder being the EvaluationSectionHolder created in getHeaderViewHolder(View).
        EvaluationSectionHolder sectionHolder = (EvaluationSectionHolder) holder;
        sectionHolder.label.setText(sectionName);
        sectionHolder.title.setText(sectionTitle);
    }

    @Override
    public int getContentItemsTotal() {
        // Counts a null list as empty instead of calling size() on it.
        return evaluations == null ? 0 : evaluations.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new EvaluationItemHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is relative to this section and indexes the list directly.
        EvaluationBean item = evaluations.get(position);

        EvaluationItemHolder evaluationHolder = (EvaluationItemHolder) holder;
        evaluationHolder.title.setText(item.getTitle());
        evaluationHolder.description.setText(item.getDesc());
        // Price and count go through String.valueOf so that setText gets text; an int argument
        // would be treated as a string resource id.
        evaluationHolder.price.setText(String.valueOf(item.getPrice()));
        evaluationHolder.count.setText(String.valueOf(item.getNumb()));
    }

    /**
     * Header holder that finds the label and title views once, at creation.
     */
    class EvaluationSectionHolder extends RecyclerView.ViewHolder {
        public TextView label, title;

        public EvaluationSectionHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.tv_section);
            title = (TextView) v.findViewById(R.id.tv_section_title);
        }
    }

    class EvaluationItemHolder extends RecyclerView.ViewHolder {
        public View root;
        public RoundedImageView icon;
        public TextView title;
        public TextView price;
        public TextView count;
        public TextView reviews;
        public TextView description;

        /**
         * Looks up every child view once, when the row view is created, and keeps the references
         * for binding.
         */
        public EvaluationItemHolder(View v) {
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
