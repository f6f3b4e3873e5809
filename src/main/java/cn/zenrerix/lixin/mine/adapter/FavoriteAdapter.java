/*
 * Fills favorite rows from FavoriteBean items held by BaseRecyclerViewAdapter, showing a cover
 * image, title, creation time and click count. The base class drives the calls: it asks for an
 * item view, then for a holder wrapping that view, then binds by position. The holder caches its
 * child views once, so binding does no lookups.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.study.bean.FavoriteBean;

import com.makeramen.roundedimageview.RoundedImageView;

public class FavoriteAdapter extends BaseRecyclerViewAdapter {

    public FavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // mContext comes from the base class, and the row is inflated without a parent.
        return getLayoutInflater(mContext).inflate(R.layout.list_item_favorite, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new FavoriteViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        FavoriteViewHolder holder = (FavoriteViewHolder) baseViewHolder;
        FavoriteBean bean = (FavoriteBean) getItem(position);
        // For a null item nothing is set, and a reused holder keeps whatever it showed before.
        if (bean != null) {
            // The same drawable serves as the placeholder while loading and as the fallback on
            // error.
            ImageLoader.loadImageWithPlaceholderAndError(mContext, bean.getImage_url(),
                    R.drawable.default_pic_2, R.drawable.default_pic_2, holder.image);
            holder.title.setText(bean.getTitle());
            holder.time.setText(bean.getCreated_at());
            holder.readCount.setText(String.valueOf(bean.getClicks()));
        }
    }

    static class FavoriteViewHolder extends BaseViewHolder {
        public RoundedImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView time;
        public TextView readCount;

        private FavoriteViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            readCount = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }
}
