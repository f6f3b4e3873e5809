/*
 * Supplies one section of a sectioned RecyclerView: a section_home header showing the section name
 * and title, then one list_item_home_course row per course. The section library gets holders from
 * getHeaderViewHolder and getItemViewHolder and later passes them to the bind methods, which cast
 * them back to the types created here. The course list is kept by reference, so its size at the
 * time of the call sets the row count.
 */
package cn.zenrerix.lixin.home.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.util.ImageLoader;

import com.makeramen.roundedimageview.RoundedImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class CourseSectionAdapter extends StatelessSection {
    private String sectionTitle;
    private String sectionName;

    /**
     * May be null. getContentItemsTotal then reports zero rows, so there is nothing to bind.
     */
    private List<CourseListApiBean> courses;

    public CourseSectionAdapter(String sectionName, String sectionTitle, List<CourseListApiBean> courses) {
        super(SectionParameters.builder().headerResourceId(R.layout.section_home).itemResourceId(R.layout.list_item_home_course).build());
        this.sectionTitle = sectionTitle;
        this.sectionName = sectionName;

        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new CourseSectionHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        // The cast relies on the holder being the CourseSectionHolder created in getHeaderViewHolder(View).
        CourseSectionHolder sectionHolder = (CourseSectionHolder) holder;
        sectionHolder.label.setText(sectionName);
        sectionHolder.title.setText(sectionTitle);
    }

    @Override
    public int getContentItemsTotal() {
        // Treats null as an empty section rather than failing on size().
        return courses == null ? 0 : courses.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new CourseItemHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is the row index within this section and is used directly as the list index.
        CourseListApiBean item = courses.get(position);

        CourseItemHolder courseHolder = (CourseItemHolder) holder;
        // Loads the cover through ImageLoader, using the image view's own context and the course's
        // cover URL.
        ImageLoader.loadImage(courseHolder.cover.getContext(), courseHolder.cover, item.getCover_url());
        courseHolder.title.setText(item.getTitle());
        courseHolder.subtitle.setText(item.getSubtitle());
        courseHolder.price.setText(item.getPriceDisplay());
        // String.valueOf hands setText text. The int overload of setText would look the number up
        // as a string resource.
        courseHolder.applies.setText(String.valueOf(item.getApplies()));
    }

    /**
     * Header holder that finds the two header text views once, when the view is created.
     */
    class CourseSectionHolder extends RecyclerView.ViewHolder {
        public TextView label, title;

        public CourseSectionHolder(View v) {
            super(v);
            label = (TextView) v.findViewById(R.id.tv_section);
            title = (TextView) v.findViewById(R.id.tv_section_title);
        }
    }

    class CourseItemHolder extends RecyclerView.ViewHolder {
        public View root;
        public RoundedImageView cover;
        public TextView title;
        public TextView subtitle;
        public TextView price;
        public TextView applies;

        /**
         * Caches the row's child views at creation so binding does no id lookups.
         */
        public CourseItemHolder(View v) {
            super(v);
            root = v;
            cover = (RoundedImageView) v.findViewById(R.id.iv_course);
            title = (TextView) v.findViewById(R.id.tv_course_title);
            subtitle = (TextView) v.findViewById(R.id.tv_course_sub_title);
            price = (TextView) v.findViewById(R.id.tv_course_price);
            applies = (TextView) v.findViewById(R.id.tv_course_numb);
        }
    }
}
