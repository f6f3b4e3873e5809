/*
 * Shows a list of image URLs as thumbnails, one row per URL. Each image loads through ImageLoader,
 * and a tap opens ImageWatcherActivity with every URL and the tapped index. The list given to the
 * constructor is kept as the adapter's data, and getItemCount reads its size.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.activity.ImageWatcherActivity;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QAImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;

    QAImageAdapter(Context context, List<String> imageUrls){
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout_ attributes on the row's root in
        // item_image are not applied.
        View view = View.inflate(context, R.layout.item_image, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ImageLoader.loadImage(context, viewHolder.iv_item, imageUrls.get(position));
        ((ItemViewHolder) holder).iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URLs are copied into a new ArrayList at tap time, so the viewer gets a
                // separate list object holding the URLs as they were then.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(imageUrls);
                ImageWatcherActivity.start(context, list, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item)
        ImageView iv_item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
