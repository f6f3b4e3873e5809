/*
 * Lists IndexBean.VodBean videos in a RecyclerView using item_home_video rows. onBindViewHolder
 * writes the cover, speaker, title and date, then a badge chosen from ownership, price and
 * member-free flags. ViewHolder clicks map the current adapter position back to the same list and
 * pass that video to the listener set through setOnVideoClickListener. The list given to the
 * constructor is kept by reference.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.IndexBean;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.LinkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Dese : 首页精选视频
 */

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.ViewHolder> {
    /**
     * Starts empty, so an adapter built with the no-argument constructor reports zero items.
     */
    private List<IndexBean.VodBean> videos = new ArrayList<>();
    private Context context;
    /**
     * Optional; while it is null, clicks do nothing.
     */
    private OnVideoClickListener listener;

    public HomeVideoAdapter() {
    }

    public HomeVideoAdapter(Context context, List<IndexBean.VodBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoClickListener {
        void onItemClick(IndexBean.VodBean vodBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied.
        View view = View.inflate(context, R.layout.item_home_video, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexBean.VodBean video = videos.get(position);
        ImageLoader.loadRoundedImage(context, holder.iv_home_video, video.getImage_url(), 5);
        // The members value is shown after the "主讲人：" (speaker) label.
        holder.tv_video_author.setText("主讲人：" + video.getMembers());
        holder.tv_video_title.setText(video.getTitle());
        // Keeps only the first ten characters; the time must be non-null and at least ten
        // characters long, or substring throws.
        holder.tv_video_time.setText(video.getTime().substring(0, 10));

        // Badge precedence is owned, then free, then member-free. For example, own 1 with price 0
        // shows green "已购" (purchased); own 0 with price 0 shows green "限免" (free); own 0, a
        // nonzero price and is_member_free 1 shows yellow "会员" (member).
        if (video.getOwn() == 1) {
            holder.live_gv_jf.setBackgroundResource(R.drawable.badge_green);
            holder.live_gv_jf.setText("已购");
        } else {
            if (video.getPrice() == 0) {
                holder.live_gv_jf.setBackgroundResource(R.drawable.badge_green);
                holder.live_gv_jf.setText("限免");
            } else if (video.getIs_member_free() == 1) {
                holder.live_gv_jf.setText("会员");
                holder.live_gv_jf.setBackgroundResource(R.drawable.badge_yellow2);
            } else {
                // With no badge, both text and background are cleared, because a recycled holder
                // would otherwise keep the previous item's badge.
                holder.live_gv_jf.setText("");
                holder.live_gv_jf.setBackgroundDrawable(null);
            }
        }

        // The play icon follows LinkUtil.isPlayable on the image URL and is set again on every
        // bind.
        holder.iv_play.setVisibility(LinkUtil.isPlayable(video.getImage_url()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_home_video)
        ImageView iv_home_video;
        @BindView(R.id.tv_video_time)
        TextView tv_video_time;
        @BindView(R.id.tv_video_title)
        TextView tv_video_title;
        @BindView(R.id.tv_video_author)
        TextView tv_video_author;
        @BindView(R.id.live_gv_jf)
        TextView live_gv_jf;
        @BindView(R.id.iv_play)
        ImageView iv_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the video comes from the list's current
            // contents.
            IndexBean.VodBean vodBean = videos.get(getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(vodBean);
            }
        }
    }
}
