/*
 * Lists reading entries, each row showing an icon, title, description, author and a read count.
 * onCreateItemView inflates the row, ReadingViewHolder looks up its views once, and
 * onBindItemViewHolder copies one ReadingBean into them. The hideReadNum flag given at
 * construction hides the read count on every row.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.ReadingBean;

import com.makeramen.roundedimageview.RoundedImageView;

public class ReadingAdapter extends BaseRecyclerViewAdapter {
    /**
     * False when the one-argument constructor is used, so the read count shows.
     */
    private boolean hideReadNum;

    public ReadingAdapter(Context context) {
        super(context);
    }

    public ReadingAdapter(Context context, boolean hideReadNum) {
        super(context);
        this.hideReadNum = hideReadNum;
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
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        ReadingViewHolder holder = (ReadingViewHolder) viewHolder;
        ReadingBean item = (ReadingBean) getItem(position);
        // Positions with no item are left unbound.
        if (item != null) {
            holder.title.setText(item.getTitle());
            holder.description.setText(item.getDesc());
            holder.author.setText(item.getAuthor());
            // The count text comes from displayNumb, and visibility is set on every bind so a
            // reused view never keeps the other state.
            holder.readNum.setText(item.displayNumb());
            holder.readNum.setVisibility(hideReadNum ? View.GONE : View.VISIBLE);
            // The same default drawable serves as placeholder and as error image.
            ImageLoader.loadImageWithPlaceholderAndError(mContext, item.getIcon(),
                    R.drawable.default_pic_1, R.drawable.default_pic_1, holder.icon);
        }
    }

    static class ReadingViewHolder extends BaseViewHolder {
        public RoundedImageView icon;
        public TextView title;
        public TextView description;
        public TextView author;
        public TextView readNum;

        private ReadingViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here rather than on each bind.
            icon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_numb);
        }
    }
}
