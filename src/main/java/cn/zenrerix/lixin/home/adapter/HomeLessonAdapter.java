/*
 * Lists two course sections, master lessons then boutique lessons, each a header row followed by
 * course rows. initSections wraps the two lesson collections from the index data in a SectionList
 * once, in the constructor, and reads each section's title and icon. Row types come from the
 * SectionList, headers reuse the free-column title layout, and ItemHolder.bindCourse fills the
 * course rows. Clicks on either kind of row go to the inherited listener as TrackItem records with
 * type 2.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.IndexDataSubBean;
import cn.zenrerix.lixin.util.CourseUtils;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.IndexDataUtil;
import cn.zenrerix.lixin.util.SectionList;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TextStyleUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeLessonAdapter extends ItemClickAdapter {

    /**
     * Stays null when the adapter is built without index data, which makes getItemCount 0 and
     * onBindViewHolder a no-op.
     */
    private SectionList lessonSections;

    private IndexDataBean indexData;

    private Context context;

    // 大师课
    private String masterTitle = "大师课";
    // 精品课
    private String boutiqueTitle = "精品课";

    /**
     * Set from the lesson entries of the index data; loadIcon shows a bundled drawable instead
     * when StringUtils.isEmpty reports the URL empty.
     */
    private String masterIcon;
    private String boutiqueIcon;

    /**
     * Course rows use type 0 and headers type 1, the reverse of HomeFreeColumnAdapter;
     * onCreateViewHolder treats any type other than itemViewType as a header.
     */
    final int itemViewType = 0;
    final int titleViewType = 1;

    public HomeLessonAdapter(Context context, IndexDataBean indexData) {
        this.context = context;
        this.indexData = indexData;

        // Sections are built only here, so the list reflects the index data given at construction.
        initSections();

        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });

    }

    private void initSections() {
        if (indexData == null) return;

        // Both collections are held untyped, master first, so section 0 is master lessons and
        // section 1 boutique lessons; onBindViewHolder checks each child's type before binding.
        Object selectedCourses = indexData.getMaster_lessons();
        Object essenceCourses = indexData.getBoutique_lessons();

        List<Object> indexes = new ArrayList<>();
        indexes.add(selectedCourses);
        indexes.add(essenceCourses);
        lessonSections = new SectionList<>(indexes);

        // 大师课
        IndexDataSubBean masterLesson = IndexDataUtil.getLessonEntry(indexData, 0);
        if (masterLesson != null) {
            masterTitle = masterLesson.getTitle();
            masterIcon = masterLesson.getIcon();
        }
        // 精品课
        IndexDataSubBean boutiqueLesson = IndexDataUtil.getLessonEntry(indexData, 1);
        if (boutiqueLesson != null) {
            boutiqueTitle = boutiqueLesson.getTitle();
            boutiqueIcon = boutiqueLesson.getIcon();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A group of -1 marks a course row; any other value is a header.
        if (lessonSections != null) {
            return lessonSections.getGroupOf(position) == -1 ? itemViewType : titleViewType;
        }
        return itemViewType;
    }

    /** 标题 */
    class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_free_column_title0)
        TextView tv_free_column_title0;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** 课程条目 */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_course_title)
        TextView tv_course_title;
        @BindView(R.id.tv_course_sub_title)
        TextView tv_course_sub_title; // 讲师+主题
        @BindView(R.id.tv_course_description)
        TextView tv_course_description; // X课时 | 永久回听
        @BindView(R.id.iv_course_main)
        ImageView iv_course_main;

        @BindView(R.id.ll_price)
        LinearLayout ll_price;

        @BindView(R.id.tv_free)
        TextView tv_free;
        @BindView(R.id.tv_apply_count)
        TextView tv_apply_count; // 报名人数

        @BindView(R.id.tv_course_price)
        TextView tv_course_price;
        @BindView(R.id.tv_course_origin_price)
        TextView tv_course_origin_price;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows one label instead of prices when the course is free, bought or custom-made. Bought
         * wins over custom-made, which wins over the free label. For example, price 0 with buy and
         * customed false shows 限时免费, and price 9.9 with buy true shows 已购买.
         */
        public void bindPrice(double price, double original_price, boolean buy, boolean customed) {
            // 是否为限时免费
            if (price == 0 || buy || customed) {
                String txt = buy ? "已购买" : (customed ? "定制课程": "限时免费");
                tv_free.setText(txt);
                ll_price.setVisibility(View.GONE);
                tv_free.setVisibility(View.VISIBLE);
            } else {
                ll_price.setVisibility(View.VISIBLE);

                // The price text comes from StringUtils.priceText with 限时免费 passed along, and the
                // original price gets a ￥ prefix.
                tv_course_price.setText(StringUtils.priceText("限时免费", price));
                tv_course_origin_price.setText("￥" + StringUtils.formatPrice(original_price));
                TextStyleUtil.setTextFlags(tv_course_origin_price, 0);

                // The original price is hidden when both amounts format to the same text: price
                // 19.9 with original 19.9 shows only the current price, while 9.9 against 19.9
                // shows both.
                tv_course_origin_price.setVisibility(StringUtils.formatAmount(price).equals(StringUtils.formatAmount(original_price))
                        ? View.GONE : View.VISIBLE);


            }

        }

        public void bindCourse(final CourseListApiBean course) {
            // 加载图片
            ImageLoader.load(context, iv_course_main, course.getList_url());
            // 课程标题
            tv_course_title.setText(course.getTitle());
            // 授课老师 + 课程副标题
            tv_course_sub_title.setText(course.getTeachersStr("/") + "·" + course.getSubtitle());
            // 课时数
            tv_course_description.setText(course.getNum() + "课时" + " | " + "永久回听");

            // Own equal to 1 counts as bought and pay type 2 as custom-made; every other course
            // goes to the price display unless its price is 0.
            bindPrice(course.getPrice(), course.getOriginal_price(), course.getOwn() == 1, course.getPay_type() == 2);
            // 报名人数
            tv_apply_count.setText(course.getApplies() + "人已报名");
            // 课程标签
            CourseUtils.hideView(iv_tag, course);

            // 点击条目
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The course id fills both id slots of the TrackItem; getLayoutPosition is
                        // read at click time, so the header check uses the row's current position.
                        listener.onItemClick(v, new TrackItem(false, 2, course.getId(),
                                course.getId(), course.getTitle(), null, lessonSections.isHeader(getLayoutPosition())));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != itemViewType) {
            // Headers reuse the free-column title layout, inflated against the parent without
            // attaching it, so its layout params apply.
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_free_column_title, parent, false);
            return new TitleHolder(listItemView);
        }
        View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_course, parent, false);
        return new ItemHolder(listItemView);
    }

    private void loadIcon(ImageView iv_icon, int type) {
        // type 0 is master and any other value boutique; an empty URL falls back to
        // home_icon_master or home_icon_excellent.
        String iconUrl = type == 0 ? masterIcon : boutiqueIcon;
        if (StringUtils.isEmpty(iconUrl)) {
            int resId = type == 0 ? R.drawable.home_icon_master : R.drawable.home_icon_excellent;
            iv_icon.setImageResource(resId);
        } else {
            ImageLoader.load(context, iv_icon, iconUrl);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (lessonSections == null) return;
        if (holder instanceof TitleHolder) {
            // 标题
            final TitleHolder titleHolder = (TitleHolder) holder;

            // Group 0 yields the master header; any other group is treated as boutique.
            int group = lessonSections.getGroupOf(position);
            boolean master = group == 0;
            final String title = master ? masterTitle : boutiqueTitle;
            titleHolder.tv_free_column_title0.setText(title);

            loadIcon(titleHolder.iv_icon, master ? 0 : 1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Header clicks carry 0 for both the item id and the category id, along
                        // with the section title.
                        listener.onItemClick(v, new TrackItem(true, 2, 0,
                                0, title, null, lessonSections.isHeader(position)));
                    }
                }
            });

        } else if (holder instanceof ItemHolder){
            // 课程条目
            ItemHolder itemHolder = (ItemHolder) holder;
            Object object = lessonSections.getChild(position);
            // Children that are not CourseListApiBean are left unbound, so a recycled row keeps
            // its earlier content.
            if (object instanceof CourseListApiBean) {
                CourseListApiBean course = (CourseListApiBean) object;
                itemHolder.bindCourse(course);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts headers and course rows together.
        return lessonSections != null ? lessonSections.size() : 0;
    }

}
