/*
 * Feeds a RecyclerView with course cards built from the CourseListApiBean items held in the base
 * adapter's _data list. The base class calls onCreateItemView to inflate item_course and
 * onCreateItemViewHolder to wrap it in a CourseHolder whose fields ButterKnife fills. It then
 * calls onBindItemViewHolder to copy one course's cover, titles, price and counts into that
 * holder. Tapping a card starts one of two course home activities, chosen by whether the course is
 * owned, and passes the course's type and id as extras.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.util.CourseUtils;
import cn.zenrerix.lixin.util.ImageLoader;

public class CourseListLoadMoreAdapter extends BaseRecyclerViewAdapter {
    public CourseListLoadMoreAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(parent.getContext()).inflate(R.layout.item_course, null, false);
    }

    @Override
    protected CourseHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new CourseHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        // The cast assumes every entry in _data is a CourseListApiBean; any other type throws
        // ClassCastException here.
        final CourseListApiBean course = (CourseListApiBean) _data.get(position);
        CourseHolder holder = (CourseHolder) viewHolder;
        String teacherName = "";
        // Joins teacher nick names with '、'. Teachers A and B give "A、B", a single teacher gives
        // just the name, and an empty list leaves an empty string.
        for (int i = 0; i < course.getTeachers().size(); i++) {
            CourseListApiBean.TeachersBean teachers = course.getTeachers().get(i);
            teacherName = teacherName + (i == 0 ? teachers.getNick_name() : ("、" + teachers.getNick_name()));
        }
        ImageLoader.loadImage(mContext, holder.iv_course, course.getCover_url(), ImageView.ScaleType.CENTER_CROP);
        CourseUtils.hideView(holder.iv_tag, course);
        holder.tv_title.setText(course.getTitle());
        holder.tv_subtitle.setText(course.getSubtitle());
        holder.tv_speaker.setText(teacherName);
        // Price colour and label both come from CourseUtils for the same course, so the colour is
        // derived alongside the text it styles.
        holder.tv_course_price.setTextColor(CourseUtils.getPriceColor(mContext,course));
        holder.tv_course_price.setText(CourseUtils.getPriceLabel(mContext,course));
        // Shows the lesson count after the price; for example, num 12 gives "/共12课时".
        holder.tv_total_class.setText("/共" + course.getNum() + "课时");
        holder.tv_registration_number.setText(course.displayApplies());
        //课程标签和主讲人不显示
        holder.iv_tag.setVisibility(View.GONE);
        holder.tv_speaker.setVisibility(View.GONE);

        holder.rl_all_list_course.setOnClickListener(new View.OnClickListener() {//点击跳到课程详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // own 0 opens CourseHomeActivity and own 1 opens CourseHomeBoughtActivity. The
                // same mClassType and mClassID extras are sent to either one.
                if (course.getOwn() == 0) {
                    intent.setClass(mContext, CourseHomeActivity.class);
                } else if (course.getOwn() == 1) {
                    intent.setClass(mContext, CourseHomeBoughtActivity.class);
                }
                intent.putExtra("mClassType", course.getType());
                intent.putExtra("mClassID", course.getId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Inner (non-static) holder, so each instance keeps a reference to its adapter. Its fields are
     * filled by the matching ViewBinding class.
     */
    class CourseHolder extends BaseViewHolder {
        @BindView(R.id.rl_all_list_course)
        RelativeLayout rl_all_list_course;
        @BindView(R.id.iv_course)
        ImageView iv_course;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;//课程标签
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;
        @BindView(R.id.tv_speaker)
        TextView tv_speaker;
        @BindView(R.id.tv_course_price)
        TextView tv_course_price;
        @BindView(R.id.tv_total_class)
        TextView tv_total_class;
        @BindView(R.id.tv_registration_number)
        TextView tv_registration_number;

        public CourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
