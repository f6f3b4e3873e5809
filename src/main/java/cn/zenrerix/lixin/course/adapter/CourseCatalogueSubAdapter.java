/*
 * Lists the lessons of one chapter inside a parent row of CourseCatalogueNewAdapter, in the order
 * they are given. Each row binds the same lesson fields as the outer adapter's item rows: trial
 * marker, ring colour from ownership and study state, period text, finished state, and title with
 * a video or audio icon. A tap handler opens CourseDetailActivity or shows a toast.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.DensityUtil;

import java.util.List;

/**
 * 课程章节目录每个分组下子课时的Adapter（配合CourseCatalogueNewAdapter）
 */
public class CourseCatalogueSubAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Assigned without copying, so it is the same list the parent adapter keeps in its chapter
     * map.
     */
    private List<CoursePeriodListApiBean.ListBean> chapterItems;
    private CourseListApiBean courseListApiBean;
    /**
     * Set from the parent row's isBottom flag.
     */
    private boolean isLastChapter;

    public CourseCatalogueSubAdapter(Context context, CourseListApiBean courseListApiBean, List<CoursePeriodListApiBean.ListBean> chapterItems, boolean isLastChapter) {
        this.chapterItems = chapterItems;
        this.isLastChapter = isLastChapter;
        this.context = context;
        this.courseListApiBean = courseListApiBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the lesson layout; there is a single view type.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_catalogue, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    private void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Position indexes chapterItems directly; there is no head offset here.
        final CoursePeriodListApiBean.ListBean item = chapterItems.get(position);
        //试读显示header
        viewHolder.iv_read.setVisibility(item.getDay() == 0 ? View.VISIBLE : View.GONE);
        final boolean isBuy = courseListApiBean.getOwn() == 1; //是否购买（根据大标题的own字段判断）
        // Example: own 1, day 2, study_type 0 gives the colour ring and 未完成; a day 0 lesson always
        // gets the colour ring and an empty state.
        final boolean isFinish = isBuy && item.getStudy_type() == 1;//根据当前item的study_type判断
        //圆环颜色 - 默认，试读有，未购买灰，已完成绿
        viewHolder.view_doc.setBackgroundResource((item.getDay() == 0) ? R.drawable.course_border_circle_colour : (!isBuy ? R.drawable.course_border_circle1 : (isFinish ? R.drawable.course_border_circle_green : R.drawable.course_border_circle_colour)));
        //最后一条要放大虚线
        if (position == chapterItems.size() - 1) {
            // Only the final row's dashed line is shortened to 23dp; other rows are left untouched
            // here.
            viewHolder.view_dashed.getLayoutParams().height = (DensityUtil.dip2px(context, 23));
        }
        //课时 - 第X课/试读
        viewHolder.tv_period.setText(item.getDay() == 0 ? "试读" : ("第" + ChineseNumberUtils.numberToChinese(item.getDay()) + "课"));
        //是否完成 - 已完成/未完成
        viewHolder.tv_state.setText(!isBuy || item.getDay() == 0 ? "" : (isFinish ? "已完成" : "未完成"));
        //课时标题
        viewHolder.tv_content.setText(item.getTitle());
        //课时标题的前标，视频/音频图标
        final boolean isVideo = item.getResource_type().equals("video");
        // Expects a non-null resource type; only "video" selects the video icon.
        Drawable drawableContent = context.getResources().getDrawable(isVideo ? R.drawable.icon_course_video_nor : R.drawable.icon_course_audio_nor);
        viewHolder.tv_content.setCompoundDrawablesWithIntrinsicBounds(drawableContent, null, null, null);

        //点击跳转
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is checked at tap time; owned courses pass type and pay type as
                // strings.
                if (courseListApiBean.getOwn() == 1) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("class_id", courseListApiBean.getId());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("has_exercise", item.getHas_exercise());
                    intent.putExtra("type", courseListApiBean.getType() + "");
                    intent.putExtra("pay_type", courseListApiBean.getPay_type() + "");
                    intent.putExtra("mCourseTitle", courseListApiBean.getTitle());
                    context.startActivity(intent);
                } else {
                    // Unowned courses: trial lessons (day 0) open through startCourseWithDay, and
                    // any other lesson shows a toast.
                    if (item.getDay() == 0) {
                        CourseDetailActivity.startCourseWithDay(context, item.getId(), courseListApiBean.getId(),
                                String.valueOf(courseListApiBean.getType()),
                                String.valueOf(courseListApiBean.getPay_type()),
                                item.getHas_exercise(),courseListApiBean.getTitle(),item.getDay());
                    }else {
                        CustomToast.INSTANCE.showToast("请先购买课程");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the chapter list size; the list must be non-null.
        return chapterItems.size();
    }


    /**
     * Holder with the same six bound views as the outer adapter's lesson holder.
     */
    class ItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.view_dashed)
        View view_dashed;
        @BindView(R.id.view_doc)
        View view_doc;
        @BindView(R.id.tv_period)
        TextView tv_period;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_read)
        ImageView iv_read;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
