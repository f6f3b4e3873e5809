/*
 * Shows picked feedback images as thumbnails followed by one extra add cell, so the item count is
 * always one more than the list size. Tapping the add cell posts a FeedBackImgAddEvent for a
 * listener to add a picture. Tapping a thumbnail's delete icon removes that image from the list
 * and redraws. The list reference is held as given, so removals here also change the caller's
 * list, and setImages swaps in a new one.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.mine.FeedBackImgAddEvent;
import cn.zenrerix.lixin.mine.api.FeedBackImgBean;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedBackImgAdapter extends RecyclerView.Adapter<FeedBackImgAdapter.ImgViewHolder> {
    private List<FeedBackImgBean> images;
    private Context context;

    public FeedBackImgAdapter(Context context, List<FeedBackImgBean> imgs) {
        this.context = context;
        images = imgs;
    }

    public void setImages(List<FeedBackImgBean> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Needs at least one image; with an empty list images.get(-1) throws.
     */
    public FeedBackImgBean getLastImage() {
        return images.get(images.size() - 1);
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_my_feedback_img, null);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImgViewHolder holder, final int position) {
        // The last position is the add cell. For example, with 2 images, positions 0 and 1 are
        // thumbnails and 2 is the add cell.
        if (position == getItemCount() - 1) {
            holder.view_load.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
            // Once 3 or more images exist, the add icon is hidden and can no longer be tapped.
            holder.iv_portrait.setVisibility(position == getItemCount() - 1 && images.size() >= 3 ? View.GONE : View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_add).into(holder.iv_portrait);
            holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new FeedBackImgAddEvent());
                }
            });
        } else {
            // A file state of 0 shows the loading overlay; any other state hides it.
            holder.view_load.setVisibility(images.get(position).getFileState() == 0 ? View.VISIBLE : View.GONE);
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_portrait.setVisibility(View.VISIBLE);
            holder.iv_portrait.setImageBitmap(images.get(position).getBitMap());
            holder.iv_portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; notifyDataSetChanged then
                    // rebinds every cell, so the listeners of later cells get their new indices.
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size() + 1;
    }

    class ImgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_portrait)
        ImageView iv_portrait;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.view_load)
        View view_load;

        public ImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
