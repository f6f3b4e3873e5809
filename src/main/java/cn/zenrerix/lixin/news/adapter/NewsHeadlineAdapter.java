/*
 * Recycler adapter for news rows. It inflates item_new_headline, binds the title, the publish time
 * with read count, and the cover image, and routes row taps. In subject mode a tap opens the
 * subject page by the row's category id. Otherwise it opens the row's detail URL in a web view,
 * and does nothing when that URL is empty. Data positions are shifted down by one when the base
 * adapter reports a header.
 */
package cn.zenrerix.lixin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.NewsBean;
import cn.zenrerix.lixin.news.NewsLauncher;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.DensityUtil;

import com.squareup.picasso.Picasso;

public class NewsHeadlineAdapter extends BaseRecyclerViewAdapter {

    /**
     * Fixed at construction; the one-argument constructor leaves it false.
     */
    boolean isSubject;

    public NewsHeadlineAdapter(Context context) {
        this(context, false);
    }

    public NewsHeadlineAdapter(Context context, boolean subject) {
        super(context);
        this.isSubject = subject;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_new_headline, parent, false);
    }

    @Override
    protected NewsHolder onCreateItemViewHolder(View view, int viewType) {
        return new NewsHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        NewsHolder holder = (NewsHolder) viewHolder;

        // the header takes the first adapter position
        if (hasHeader())
            position--;

        final NewsBean news = (NewsBean) _data.get(position);

        holder.tv_title.setText(news.getTitle());
        // A non-empty publish time is followed by four spaces, then the click count and the read
        // suffix; an empty one leaves just the count and suffix, e.g. 35 clicks gives "35人已阅读".
        holder.tv_description.setText((StringUtils.isEmpty(news.getPublished_at()) ? "" : news.getPublished_at() + "    ") + news.getClicks() + "人已阅读");
        Picasso.with(mContext).load(news.getImage_url()).placeholder(R.drawable.default_pic_2).into(holder.iv);
        View itemView = holder.itemView;
        // Only the first data row gets 20dp of top padding, and every other row is set back to
        // zero, because a recycled view keeps the padding from its earlier position.
        itemView.setPadding(itemView.getPaddingLeft(), position == 0 ? DensityUtil.dpToPx(mContext, 20.0F) : 0, itemView.getPaddingRight(), itemView.getPaddingBottom());

        // news is final, so the listener captures the row bound at this moment; rebinding the
        // holder replaces the listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSubject)
                    NewsLauncher.openSubjectDetail(mContext, news.getCategory_id());
                else if (StringUtils.isNotEmpty(news.getDetail_url()))
                    NewsLauncher.openDetail(mContext, news.getDetail_url());
            }
        });
    }

    class NewsHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_description)
        TextView tv_description;

        @BindView(R.id.iv)
        ImageView iv;

        @BindView(R.id.tv_subject)
        TextView tv_subject;

        public NewsHolder(View view) {
            super(view);
            // Fills the annotated fields through the generated binding class.
            ButterKnife.bind(this, view);
        }

    }
}
