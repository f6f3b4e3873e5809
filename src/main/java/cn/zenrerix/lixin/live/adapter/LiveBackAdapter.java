/*
 * Lists recorded live sessions as cards showing a rounded cover, a title, the speaker, a view
 * count and a downloaded marker. Each bind loads the cover through Glide and picks a coloured
 * badge: "已购" when the session is owned, "限免" when its price is 0, none otherwise. When a badge is
 * shown, the title is prefixed with spaces. The bind then asks DownloadManager whether the current
 * user has a record for this video URL with status 5, and shows the downloaded marker only in that
 * case.
 */
package cn.zenrerix.lixin.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.PrefsUtil;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;

public class LiveBackAdapter extends BaseRecyclerViewAdapter {
    public LiveBackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.item_live_back, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new LiveBackViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        LiveEntity live = (LiveEntity) getItem(position);
        if (live == null) {
            return;
        }
        // Screen size is read only to choose how much padding the title gets below.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        LiveBackViewHolder viewHolder = (LiveBackViewHolder) holder;

        // Cover corners are rounded with radius 5, and default_pic_2 is shown if the load fails.
        Glide.with(mContext)
                .load(live.getImage_url())
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new RoundedCornersTransformation(mContext, 5)})
                .error(R.drawable.default_pic_2)
                .into(viewHolder.iv_cover);
        // A new drawable is built on each bind; each badge branch gives it its own colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtil.dp2px(mContext, 1.0F));
        // Ownership is checked before price, so an owned session with price 0 still shows "已购".
        if (live.getOwn() == 1) {
            viewHolder.tv_tag.setText("已购");
            viewHolder.tv_tag.setVisibility(View.VISIBLE);
            gd.setColor(Color.parseColor("#ff9400"));
            viewHolder.tv_tag.setBackgroundDrawable(gd);
            // A 1080×2160 screen gets 11 leading spaces before the title; any other size gets 8.
            if (width == 1080 && height == 2160) {
                viewHolder.tv_title.setText("           "+ live.getTitle());
            } else {
                viewHolder.tv_title.setText("        "+ live.getTitle());
            }
        } else {
            if (live.getPrice() == 0) {
                viewHolder.tv_tag.setText("限免");
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
                gd.setColor(Color.parseColor("#f26459"));
                viewHolder.tv_tag.setBackgroundDrawable(gd);
                if (width == 1080 && height == 2160) {
                    viewHolder.tv_title.setText("           "+ live.getTitle());
                } else {
                    viewHolder.tv_title.setText("        "+ live.getTitle());
                }
            } else {
                // No badge: the tag is hidden and the title is shown without padding.
                viewHolder.tv_tag.setVisibility(View.GONE);
                viewHolder.tv_title.setText(live.getTitle());
            }
        }
        viewHolder.tv_speaker.setText("主讲人:" + live.getAuthor());
        viewHolder.tv_look.setText( live.getClicks()+"人看过");
        // With an empty user id, no lookup is made and the marker stays hidden.
        String userId = PrefsUtil.getUserId(mContext);
        boolean downloaded = false;
        if (!TextUtils.isEmpty(userId)) {
            String videoUrl = live.getVideo_url();
            // Every record stored under this video URL is checked, and one matching the current
            // user with status 5 is enough.
            List<VideoDownload> query = DownloadManager.getInstance().findByUrl(VideoDownload.class, videoUrl);
            if (query != null) {
                Iterator<VideoDownload> iterator = query.iterator();
                while (iterator.hasNext()) {
                    VideoDownload next = iterator.next();
                    if(userId.equals(next.getUserId())&&next.getStatus()== 5){
                        downloaded = true;
                    }
                }
            }
        }
        // The marker and its divider line are always shown or hidden together.
        viewHolder.tv_download.setVisibility(downloaded?View.VISIBLE:View.GONE);
        viewHolder.vertical_line.setVisibility(downloaded?View.VISIBLE:View.GONE);
    }

    static class LiveBackViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.iv_videoMark)
        ImageView iv_videoMark;
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_speaker)
        TextView tv_speaker;
        @BindView(R.id.tv_download)
        TextView tv_download;
        @BindView(R.id.vertical_line)
        View vertical_line;
        @BindView(R.id.tv_look)
        TextView tv_look;

        public LiveBackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
