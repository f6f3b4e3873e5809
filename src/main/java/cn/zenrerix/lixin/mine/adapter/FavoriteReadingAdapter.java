/*
 * Shows favorite items in the reading-list row layout, with the title, the subtitle as
 * description, the author text from displayAuthor and a cover image. It follows the same
 * create-view, create-holder, bind cycle of BaseRecyclerViewAdapter as the plain favorites list,
 * but hides that layout's number field.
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

public class FavoriteReadingAdapter extends BaseRecyclerViewAdapter {

    public FavoriteReadingAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.item_reading, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View view, int viewType) {
        return new ReadingViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        ReadingViewHolder viewHolder = (ReadingViewHolder) baseViewHolder;
        FavoriteBean bean = (FavoriteBean) getItem(position);
        // Nothing is updated for a null item.
        if (bean != null) {
            viewHolder.title.setText(bean.getTitle());
            viewHolder.description.setText(bean.getSubtitle());
            viewHolder.author.setText(bean.displayAuthor());
            // Rows here are never numbered, so the number view is hidden on every bind, including
            // for reused holders.
            viewHolder.number.setVisibility(View.GONE);
            // Uses default_pic_1 as both placeholder and error image, unlike default_pic_2 in the
            // favorites list.
            ImageLoader.loadImageWithPlaceholderAndError(mContext, bean.getImage_url(),
                    R.drawable.default_pic_1, R.drawable.default_pic_1, viewHolder.image);
        }
    }

    static class ReadingViewHolder extends BaseViewHolder {
        public RoundedImageView image;
        public TextView title;
        public TextView description;
        public TextView author;
        /**
         * Holds tv_numb, which this adapter only ever hides.
         */
        public TextView number;

        private ReadingViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            number = (TextView) itemView.findViewById(R.id.tv_numb);
        }
    }
}
