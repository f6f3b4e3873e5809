/*
 * Shows one home-page course section as a flat list: a header row with title and subtitle, one row
 * per course, and a closing "more" row. getItemCount and getItemViewType derive the kind of each
 * row from its position alone, getLayoutId picks the layout for that kind, and bindItem fills the
 * row from the fields set in the constructor. Course rows open a course page chosen by the
 * course's ownership flag, while the more row switches a tab of the main screen.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.ui.recyclerview.BaseLayoutAdapter;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StringUtils;

import java.util.List;

/**
 * Describe：
 * 这是course的模板adapter
 */

public class CourseSectionAdapter extends BaseLayoutAdapter {


    /**
     * Used for loading images and resources and as the starting point of new screens; the more row
     * acts only when it is a MainActivity.
     */
    private Context context;
    private String sectionTitle;
    private String sectionSubtitle;
    private List<CourseListApiBean> courses;

    public CourseSectionAdapter(Context context, String sectionTitle, String sectionSubtitle, List<CourseListApiBean> courses) {
        this.context = context;
        this.sectionTitle = sectionTitle;
        this.sectionSubtitle = sectionSubtitle;
        this.courses = courses;
    }

    /**
     * Row kinds returned by getItemViewType and mapped to layouts in getLayoutId.
     */
    final int typeSection = 0;
    final int typeCourse = 1;
    final int typeMore = 2;

    @Override
    public int getItemCount() {
        // An empty course list hides the whole section, header included; otherwise a header row
        // and a more row are added, so 3 courses give 5 rows.
        return courses.size() == 0 ? 0 : courses.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position is the more row; with 3 courses,
        // positions 1 to 3 are courses and position 4 is more.
        return position == 0 ? typeSection : position == getItemCount() - 1 ? typeMore : typeCourse;
    }

    @Override
    protected int getLayoutId(int type) {
        return type == typeSection ? R.layout.section_home : type == typeMore ? R.layout.item_home_model_more : R.layout.item_home_course2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder handed to this adapter is an InflatedViewHolder.
        bindItem((InflatedViewHolder) holder, position);
    }

    /**
     * viewHolder去暴露出来的是根布局,所以需要findViewById
     * 我们吧数据绑定到viewHolder之上
     *
     * @param viewHolder ：会根布局所对应的viewHolder
     * @param position   ：绑定的数据对应的位置
     */
    public void bindItem(final InflatedViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case typeSection: {
                TextView tvSection = (TextView) viewHolder.itemView.findViewById(R.id.tv_section);
                TextView tvSectionTitle = (TextView) viewHolder.itemView.findViewById(R.id.tv_section_title);
                // Null or empty titles fall back to fixed default texts.
                tvSection.setText(TextUtils.isEmpty(sectionTitle) ? "立心课程" : sectionTitle);
                tvSectionTitle.setText(TextUtils.isEmpty(sectionSubtitle) ? "身心健康，陪伴你成长" : sectionSubtitle);
                break;
            }
            case typeCourse: {
                // Course rows sit at positions 1 to courses.size(), so the list index is the
                // position minus one; position 3 reads courses.get(2).
                if (position > courses.size()) return;
                final CourseListApiBean course = courses.get(position - 1);
                if (course == null) return;
                // The listener captures this row's course, so a reused view gets a new listener on
                // each bind.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 看是否购买了该课程
                        if (course.getOwn() == 1) {
                            CourseHomeBoughtActivity.start(context, course.getId());
                        } else {
                            CourseHomeActivity.start(context, course.getId());
                        }
                    }
                });
                ImageView ivCover = (ImageView) viewHolder.itemView.findViewById(R.id.iv);
                TextView tvTitle1 = (TextView) viewHolder.itemView.findViewById(R.id.tv_title1);
                TextView tvTitle2 = (TextView) viewHolder.itemView.findViewById(R.id.tv_title2);
                TextView tvPrice = (TextView) viewHolder.itemView.findViewById(R.id.tv_price);
                TextView tvOrder = (TextView) viewHolder.itemView.findViewById(R.id.tv_order);

                ImageLoader.loadImage(context, ivCover, course.getCover_url());
                tvTitle1.setText(course.getTitle());
                StringBuilder stringBuilder = new StringBuilder();
                // Only the first teacher is named, followed by a dot separator before the
                // subtitle; with no teachers the subtitle stands alone.
                if (course.getTeachers() != null && course.getTeachers().size() > 0) {
                    stringBuilder.append(course.getTeachers().get(0).getNick_name()).append("•");
                }
                tvTitle2.setText(stringBuilder.append(course.getSubtitle()));
                // Ownership is checked before price, so a free course that is already owned shows
                // the bought label; the free label needs a price of exactly 0.0.
                if (course.getOwn() == 1) {
                    tvPrice.setTextColor(Color.parseColor("#74DA7E"));
                    tvPrice.setText("已购买");
                } else if (course.getPrice() == 0.0) {
                    tvPrice.setTextColor(Color.parseColor("#74DA7E"));
                    tvPrice.setText("免费");
                } else {
                    tvPrice.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    tvPrice.setText("￥" + StringUtils.formatPrice(course.getPrice()));
                }
                tvOrder.setText(course.getApplies() + "人已订阅");
                break;
            }
            case typeMore: {
                // Outside MainActivity the click does nothing.
                viewHolder.itemView.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).getTabGroup().check(R.id.button3);
                        }
                    }
                });

                //让分隔线变为整体占屏幕宽的样式
                View dividerLine = viewHolder.itemView.findViewById(R.id.divider_line);
                // 8.5 dp is converted to pixels and negated, so the divider's left and right
                // padding become negative while its top and bottom padding are kept.
                int margin = -DensityUtil.dip2px(context, 8.5f);
                dividerLine.setPadding(margin, dividerLine.getPaddingTop(), margin, dividerLine.getPaddingBottom());
                break;
            }
        }
    }
}
