/*
 * Shows replay search results (SearchReviewBean) as rows with cover image, title, speaker and
 * watch count, inflated from item_search_review, under section type 5. Tapping a row starts
 * VideoActivity with the item's id as a string.
 */
package cn.zenrerix.lixin.search.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.live.activity.VideoActivity;
import cn.zenrerix.lixin.search.model.SearchReviewBean;
import cn.zenrerix.lixin.util.ActivityStackUtils;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.List;

/**
 * 显示回看{@link SearchReviewBean}的Section
 */
public class ReviewSection extends SearchSection<SearchReviewBean> {


    public ReviewSection() {
        this(null);
    }

    public ReviewSection(List<SearchReviewBean> data) {
        super(buildParams(R.layout.item_search_review), data);
        setTitleAndIcon(R.string.review, R.drawable.search_video_icon);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected int getSectionType() {
        // Section type 5 distinguishes replay results from the other search sections, which return
        // 2, 4 and 6.
        return 5;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        final SearchReviewBean item = mData.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.tv_title.setText(Html.fromHtml(item.title));
        Resources resources = holder.tv_title.getResources();
        // clicks fills the watch_num placeholder; for example, 8 clicks is passed in as "8".
        String numStr = resources.getString(R.string.watch_num, String.valueOf(item.clicks));
        holder.tv_registration_number.setText(numStr);
        // The author is converted with String.valueOf into the speaker resource, and the result is
        // parsed as HTML, so markup in either styles the line.
        String speakerStr = resources.getString(R.string.speaker, String.valueOf(item.author));
        holder.tv_speaker.setText(Html.fromHtml(speakerStr));
        ImageLoader.loadImage(holder.tv_title.getContext(), holder.iv_course, item.image_url);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is converted to a string before it is passed, and the activity is
                // resolved from the clicked view at tap time.
                VideoActivity.start(ActivityStackUtils.getActivity(view), String.valueOf(item.id));
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView iv_course;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_registration_number)
        TextView tv_registration_number;

        @BindView(R.id.tv_speaker)
        TextView tv_speaker;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
