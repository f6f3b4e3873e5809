/*
 * Shows a list of CategoryEntity columns in a RecyclerView, one item_home_column row per entry.
 * onBindViewHolder hands each entity to ViewHolder.bind, which loads the cover with Glide and
 * decides from ownership, pay type and price whether a text badge or a price block appears. The
 * holder is an inner class, so it reads the adapter's context, list and listener directly. A click
 * maps the holder's current adapter position back to the same list and passes that entity to the
 * listener registered through setOnItemClickListener.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.UpdateEntity;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TextStyleUtil;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * @Dese : 首页看点栏目适配器
 */

public class HomeSubscriptionAdapter extends RecyclerView.Adapter<HomeSubscriptionAdapter.ViewHolder> {

    /**
     * Used for inflation, Glide requests and the dp-to-pixel conversion in the holder.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so getItemCount, binding and clicks all read its
     * current contents.
     */
    private List<CategoryEntity> categories;
    /**
     * Optional; while it is null, clicks on items do nothing.
     */
    private OnItemClickListener listener;

    public HomeSubscriptionAdapter(Context context, List<CategoryEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root element's layout_ attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.item_home_column, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(categories.get(position));
        // Top padding is only written for positions after the first; binding position 0 leaves
        // whatever top padding the reused view already carries.
        if (position != 0) {
            holder.setTopPaddingDp(20);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Non-static inner class, so each holder reaches the adapter's context, categories and
     * listener without copies.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_subscription)
        ImageView iv_subscription;
        @BindView(R.id.tv_subscription_title)
        TextView tv_subscription_title;
        @BindView(R.id.tv_subscription_description)
        TextView tv_subscription_description;
        @BindView(R.id.tv_subscription_content)
        TextView tv_subscription_content;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_origin_price)
        TextView tv_origin_price;
        @BindView(R.id.tv_update_time)
        TextView tv_update_time;
        @BindView(R.id.tv_free)
        TextView tv_free;
        @BindView(R.id.ll_price)
        LinearLayout ll_price;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * Converts dp to pixels through DensityUtil and replaces only the top padding, keeping the
         * view's current left, right and bottom values.
         */
        public void setTopPaddingDp(int dp) {
            itemView.setPadding(itemView.getPaddingLeft(), DensityUtil.dp2px(context, dp), itemView.getPaddingRight(), itemView.getPaddingBottom());
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the entity comes from the list as it is now
            // rather than as it was when the holder was bound.
            CategoryEntity category = categories.get(getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(category);
            }
        }

        public void bind(CategoryEntity entity) {
            // Shows default_pic_1 while loading and cross-fades the image in; the rounded-corner
            // transformation with radius 5 is applied before the bitmap reaches iv_subscription.
            DrawableRequestBuilder<String> load = Glide.with(context)
                    .load(entity.getImage_url())
                    .placeholder(R.drawable.default_pic_1)
                    .crossFade();
            load.bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, 5)}).into(iv_subscription);
            tv_subscription_description.setText(entity.getTitle());
            tv_subscription_title.setText(entity.getName());

            // The publish time comes from the latest update; an entity without one gives null
            // here.
            String publish = entity.getLast() == null ? null : entity.getLast().getPublish();
            tv_update_time.setText(publish + "更新");
            // Visibility is decided separately from the text, so when StringUtils.isEmpty(publish)
            // holds the row is hidden whatever text was just set.
            tv_update_time.setVisibility(StringUtils.isEmpty(publish) ? View.GONE : View.VISIBLE);

            // Exactly one of these flags ends up true on every path below, so either the tv_free
            // badge or the ll_price block is shown, never both.
            boolean openshowldy = false;
            boolean openshowMoney = false;

            int payType = entity.getPay_type();
            UpdateEntity last_info = entity.getLast();

            // Worked cases: own 0 with pay_type 2 gives the "定制专栏" (custom column) badge whatever
            // the price; own 0, pay_type 1 and price 0 gives "限时免费" (limited-time free); own 0
            // with a nonzero price shows the price block; any nonzero own gives "已订阅"
            // (subscribed).
            if (entity.getOwn() == 0) {
                if (payType == 2) {
                    openshowldy = true;
                    tv_free.setText("定制专栏");
                } else {
                    if (entity.getPrice() == 0) {
                        openshowldy = true;
                        tv_free.setText("限时免费");
                    } else {
                        openshowMoney = true;
                        String price = StringUtils.formatPrice(entity.getPrice());
                        String originPrice = StringUtils.formatOriginalPrice(entity.getOriginal_price());
                        tv_price.setText(price);
                        tv_origin_price.setText("￥" + originPrice);
                        TextStyleUtil.applyStyle(tv_origin_price, 0);
                        // The comparison uses the two formatted strings before the "￥" prefix is
                        // added, so the original price only appears when it differs from the
                        // selling price.
                        if (price.equals(originPrice)) {
                            tv_origin_price.setVisibility(View.GONE);
                        } else {
                            tv_origin_price.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                openshowldy = true;
                tv_free.setText("已订阅");
            }

            // Both visibilities are set on every bind, so a recycled holder never keeps the
            // previous item's badge or price block.
            tv_free.setVisibility(openshowldy ? View.VISIBLE : View.GONE);
            ll_price.setVisibility(openshowMoney ? View.VISIBLE : View.GONE);

            // The content line shows the latest update's title only when an update exists and its
            // title is non-empty; otherwise the line is hidden.
            if (last_info != null && StringUtils.isNotEmpty(last_info.getTitle())) {
                tv_subscription_content.setText(last_info.getTitle());
                tv_subscription_content.setVisibility(View.VISIBLE);
            } else {
                tv_subscription_content.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryEntity entity);
    }
}
