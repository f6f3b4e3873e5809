/*
 * Shows a course's teachers in a RecyclerView, one row per entry of the list given to the
 * constructor, each with a circular avatar, a name, a title and a summary that can fold to two
 * lines. onCreateViewHolder inflates list_item_course_teacher into a TeacherViewHolder, and
 * onBindViewHolder hands that holder to bindTeacherViewHolder. The bind fills the text, loads the
 * avatar through Glide and, for every row but the first, starts the summary folded. A global
 * layout listener on the summary then decides, once the line count is known, whether the arrow and
 * a tap-to-toggle handler are needed, and tags the arrow so the check runs once per view.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class CourseTeacherAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CourseListApiBean.TeachersBean> teachers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TeacherViewHolder instances.
        bindTeacherViewHolder((TeacherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every row uses the same layout.
        return createTeacherViewHolder(parent, viewType);
    }

    /**
     * The list is stored by reference, and getItemCount calls size() on it, so it must not be
     * null.
     */
    public CourseTeacherAdapter(Context context, List<CourseListApiBean.TeachersBean> list) {
        this.teachers = list;
        this.context = context;
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView infoView;
        TextView introduceView;
        ImageView arrowView;
        FrameLayout containerView;
        View introView;

        public TeacherViewHolder(View view) {
            super(view);
            // introView is shown while the summary is folded and hidden when it is expanded or
            // fits in two lines.
            introView = view.findViewById(R.id.course_intro_view_teacher);
            avatarView = (ImageView) view.findViewById(R.id.course_intro_img_teacher);
            nameView = (TextView) view.findViewById(R.id.course_intro_tv_teacher_name);
            infoView = (TextView) view.findViewById(R.id.course_intro_tv_teacher_info);
            introduceView = (TextView) view.findViewById(R.id.course_intro_tv_teacher_introduce);
            // Besides the up and down images, arrowView's tag records that the one-time layout
            // check has already run.
            arrowView = (ImageView) view.findViewById(R.id.course_intro_image_gone);
            containerView = (FrameLayout) view.findViewById(R.id.course_intro_fl_gone);

        }
    }

    public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item root's XML layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_course_teacher, parent, false);
        return new TeacherViewHolder(view);
    }

    public void bindTeacherViewHolder(final TeacherViewHolder holder, final int position) {
        final CourseListApiBean.TeachersBean teacherBean = teachers.get(position);
        holder.nameView.setText(teacherBean.getNick_name());
        // A null or empty title falls back to a fixed default label.
        holder.infoView.setText(TextUtils.isEmpty(teacherBean.getTitle()) ? "导师" : teacherBean.getTitle());
        // A null summary becomes an empty string so a recycled row does not keep the previous
        // teacher's text.
        if (teacherBean.getSummary() != null) {
            holder.introduceView.setText(teacherBean.getSummary());
        } else {
            holder.introduceView.setText("");
        }


        Glide.with(context)
                .load(teacherBean.getAvatar_url())
                .bitmapTransform(new GlideCircleTransform(context))
                .into(holder.avatarView);
        // Final local copies let the anonymous listeners below reach the holder's views.
        final TextView textView = holder.introduceView;
        final ImageView arrowView = holder.arrowView;
        final FrameLayout containerView = holder.containerView;
        final View introView = holder.introView;
        // Rows after the first start folded to two lines with the down arrow; the first row keeps
        // whatever line limit the layout or an earlier bind left.
        if (position != 0) {
            textView.setMaxLines(2);
            introView.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.drawable.icon_course_arrow_down_nor);
        }
        // The line count is only known after layout, so the decision waits for a global layout
        // pass; a new listener is added on each bind.
        holder.introduceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //用于防止重复加载
                if (arrowView.getTag() == null) {
                    // Two lines or fewer need no folding, so the arrow and introView are hidden
                    // and no click handler is set; a one-line summary, for example, gets neither.
                    if (textView.getLineCount() <= 2) {
                        arrowView.setVisibility(View.GONE);
                        introView.setVisibility(View.GONE);
                    } else {
                        // For example, a summary laid out in five lines shows the arrow and gets a
                        // handler that switches between 2 and 49 max lines.
                        arrowView.setVisibility(View.VISIBLE);
                        containerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 判断文本是否被折叠
                                int maxline = textView.getMaxLines();
                                // A limit of 2 means folded, so expand to 49 lines, hide introView
                                // and point the arrow up; any other limit folds back to 2.
                                if (maxline == 2) {
                                    textView.setMaxLines(49);
                                    introView.setVisibility(View.GONE);
                                    arrowView.setImageResource(R.drawable.icon_course_arrow_up_nor);
                                } else {
                                    textView.setMaxLines(2);
                                    introView.setVisibility(View.VISIBLE);
                                    arrowView.setImageResource(R.drawable.icon_course_arrow_down_nor);
                                }
                            }
                        });
                    }
                    // Any non-null tag makes later layout passes on this view skip the check and
                    // not attach another click handler.
                    arrowView.setTag("0");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }


}
