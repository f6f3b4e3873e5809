/*
 * Builds a study group's post list: a header row at position 0 built from the course info, then
 * pinned posts, then ordinary posts, and each post opens TopicDetailsActivity and sends a tracking
 * event when tapped. BaseRecyclerViewAdapter drives the flow: getDataSize adds one row for the
 * header, getOtherItemViewType picks one of three view types by position, and the create and bind
 * hooks switch on that type. Binding the header copies the group name and id into fields that the
 * post click handlers read later, so taps before the header binds track a null name and id 0.
 * setCourseInfo must be called before the header binds, or the header stays unfilled.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.GlideCircleTransform;
import cn.zenrerix.lixin.course.activity.TopicDetailsActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.PostsBean;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class PostsAdapter extends BaseRecyclerViewAdapter {

    /**
     * View type ids for the three row kinds; getOtherItemViewType returns 0 for positions outside
     * all three ranges.
     */
    private final int HEAD_VIEW = 1;
    private final int TOP_VIEW = 2;
    private final int CONTENT_VIEW = 3;
    /**
     * Set through setCourseInfo; the header reads its background, icon, group name and id from it.
     */
    private CourseListApiBean courseInfo;
    /**
     * class_id and group_name are filled when the header binds and read by the post click handlers
     * for tracking.
     */
    int class_id;
    String group_name;
    /**
     * Reassigned from getData() at the start of each type lookup and each bind.
     */
    private List<PostsBean.ListBean> list;

    public PostsAdapter(Context context) {
        super(context);
    }

    public void setCourseInfo(CourseListApiBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Rows are classified by counts only, so pinned posts are expected at the front of the
        // data. For example, with five posts of which two are pinned, getDataSize gives 6,
        // position 0 is the header, positions 1 and 2 are pinned rows and positions 3 to 5 are
        // content rows.
        int topNumber = 0;

        list = getData();
        for (PostsBean.ListBean list : list) {
            if (list.getIs_top() == 1) {
                topNumber++;
            }
        }
        if (position <= 0) {
            return HEAD_VIEW;
        } else if (position > 0 && position <= topNumber) {
            return TOP_VIEW;
        } else if (topNumber < position && position <= list.size()) {
            return CONTENT_VIEW;
        }
        // Reached only for positions past list.size().
        return 0;
    }

    @Override
    public int getDataSize() {
        // The extra row is the header, so data index i appears at adapter position i + 1.
        return _data.size() + 1;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == HEAD_VIEW) {
            // All three layouts inflate without a parent, so the XML layout params of their roots
            // are not applied.
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_study_head, null, false);
        } else if (viewType == TOP_VIEW) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_study_top, null, false);
        } else if (viewType == CONTENT_VIEW) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_study_content, null, false);
        }

        return null;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        if (viewType == HEAD_VIEW) {
            return new HeadViewHolder(view);
        } else if (viewType == TOP_VIEW) {
            return new TopViewHolder(view);
        } else if (viewType == CONTENT_VIEW) {
            return new ContentViewHolder(view);
        }
        return null;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {

        // The pinned count is recomputed here so the last pinned row can show its spacer.
        int topNumber = 0;
        list = getData();
        for (PostsBean.ListBean list : list) {
            if (list.getIs_top() == 1) {
                topNumber++;
            }
        }

        if (viewHolder instanceof HeadViewHolder) {
            // Without course info, the header keeps whatever the layout or an earlier bind left in
            // it.
            if (courseInfo == null) {
                return;
            }
            String bg = courseInfo.getGroup_background();
            group_name = courseInfo.getGroup_name();
            courseInfo.getApplies();
            String icon = courseInfo.getGroup_image();
            class_id = courseInfo.getId();
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            Glide.with(mContext).load(bg).error(R.drawable.bg).into(holder.iv_bg);
            ImageLoader.loadImage(mContext, holder.iv_icon, icon, 10);
            holder.tv_team.setText(group_name);
            // The tip shows only when there are no posts, so the list consists of the header
            // alone.
            if (list.size() == 0) {
                ((HeadViewHolder) viewHolder).rl_tip.setVisibility(View.VISIBLE);
            } else {
                ((HeadViewHolder) viewHolder).rl_tip.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof TopViewHolder) {

            // Adapter positions run one ahead of data indexes because of the header row.
            String is_top = list.get(position - 1).getTags();
            final String topName = list.get(position - 1).getTitle();
            final String id = list.get(position - 1).getId();

            TopViewHolder holder = (TopViewHolder) viewHolder;
            // The highlight icon shows only when the tags text contains the fixed marker.
            if (is_top.contains("精华")) {
                holder.iv_hot.setVisibility(View.VISIBLE);
            } else {
                holder.iv_hot.setVisibility(View.GONE);
            }
            holder.tv_title.setText(topName);

            // Only the last pinned row shows the spacer that separates pinned posts from ordinary
            // ones; with two pinned posts, that is position 2.
            if (position == topNumber) {
                holder.blank.setVisibility(View.VISIBLE);
            } else {
                holder.blank.setVisibility(View.GONE);
            }

            holder.ll_study_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both group values come from the most recent header bind, and class_id is
                    // turned into text by string concatenation.
                    trackPostDetails(topName, id, group_name, class_id + "");
                    TopicDetailsActivity.start(mContext,id);
                }
            });

        } else if (viewHolder instanceof ContentViewHolder) {

            // Uses the same position - 1 offset as the pinned rows.
            final String contentName = list.get(position - 1).getTitle();
            String avatar = list.get(position - 1).getAvatar_url();
            String name = list.get(position - 1).getNick_name();
            String time = list.get(position - 1).getCreated_at();
            String reply = list.get(position - 1).getComments();
            final String id = list.get(position - 1).getId();

            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.tv_title1.setText(contentName);
            // The avatar is cropped to a circle, and a default picture replaces it if loading
            // fails.
            Glide.with(mContext).load(avatar)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .error(R.drawable.touxiang)
                    .into(holder.iv_head);
            holder.tv_name.setText(name);
            holder.tv_time.setText(time);
            holder.tv_reply.setText(reply);
            // Taps behave like those on pinned rows: a tracking event first, then the details
            // screen for this post id.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPostDetails(contentName, id, group_name, class_id + "");
                    TopicDetailsActivity.start(mContext,id);
                }
            });
        }
    }

    /**
     * Sends one analytics event with four string values, keyed by fixed labels for the post title,
     * post id, group name and group id.
     */
    protected void trackPostDetails(String postName, String postId, String Name, String Id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("帖子名称", postName);
        map.put("ID", postId);
        map.put("学习小组名称", Name);
        map.put("学习小组ID", Id);
        StatisticsUtil.trackEvent("学习小组-帖子详情", map);
    }

    /**
     * Each of the three holders binds its annotated views through ButterKnife, which uses the
     * matching _ViewBinding class.
     */
    class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_head)
        View rl_head;
        @BindView(R.id.iv_bg)
        ImageView iv_bg;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_team)
        TextView tv_team;
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.rl_tip)
        RelativeLayout rl_tip;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class TopViewHolder extends BaseViewHolder {
        @BindView(R.id.ll_study_top)
        View ll_study_top;
        @BindView(R.id.iv_hot)
        ImageView iv_hot;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.blank)
        View blank;

        public TopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ContentViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_content)
        View rl_content;
        @BindView(R.id.tv_title1)
        TextView tv_title1;
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_reply)
        TextView tv_reply;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
