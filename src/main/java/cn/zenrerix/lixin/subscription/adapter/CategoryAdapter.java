/*
 * Renders subscription categories in a RecyclerView. Each row gets a cover image, a name, a title,
 * subscriber text, and a price area chosen from the item's ownership flag, pay type and prices.
 * onBindItemViewHolder does all the work, and the holder only carries the bound views.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StringUtils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class CategoryAdapter extends BaseRecyclerViewAdapter {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.item_home_subscribed, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        CategoryEntity item = (CategoryEntity) getItem(position);

        ImageLoader.loadImage(mContext, h.iv_subscription, item.getImage_url());
        h.tv_subscription_description.setText(item.getTitle());
        h.tv_subscription_title.setText(item.getName());

        // The struck-out original price appears only for an unowned item whose price and original
        // price are both non-zero. For example, an original price of 0 with a price of 5 hides it,
        // and any owned item hides it as well.
        if (item.getOriginal_price() == 0 || item.getPrice() == 0 || item.getOwn() == 1) {
            h.tv_subscription_original_price.setVisibility(View.GONE);
        } else {
            h.tv_subscription_original_price.setVisibility(View.VISIBLE);
            h.tv_subscription_original_price.setText("\uffe5" + StringUtils.formatOriginalPrice(item.getOriginal_price()));
            // ORs strike-through into the existing paint flags, so the other flags stay as they
            // were.
            h.tv_subscription_original_price.getPaint().setFlags(h.tv_subscription_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        h.tv_subscription_display.setVisibility(View.VISIBLE);
        h.tv_subscription_display.setText(item.displaySubscribes());

        // Pay type 2 takes priority over the zero-price label but not over ownership.
        final boolean isCsutomized = item.getPay_type() == 2;
        // The branch order decides the label: owned first, then pay type 2, then a zero price.
        // Only the last case shows a numeric price with the currency icon.
        if (item.getOwn() == 1) {
            h.tv_subscription_price.setText("已订阅");
            // Drawables are cleared because rows are recycled, and a row previously bound as paid
            // may still carry the icon.
            h.tv_subscription_price.setCompoundDrawables(null, null, null, null);
        } else if (isCsutomized) {
            h.tv_subscription_price.setText("定制专栏");
            h.tv_subscription_price.setCompoundDrawables(null, null, null, null);
        } else if (item.getPrice() == 0) {
            h.tv_subscription_price.setText("限时免费");
            h.tv_subscription_price.setCompoundDrawables(null, null, null, null);
        } else {
            // Builds price, then a slash, then the period count only when it is greater than 1,
            // then the unit. With per 1 and unit u the text is price/u; with per 3 it is price/3u.
            StringBuilder builder = new StringBuilder(StringUtils.formatPrice(item.getPrice()));
            builder.append("/");
            if (item.getPer() > 1) {
                builder.append(item.getPer());
            }
            builder.append(item.getUnit());
            h.tv_subscription_price.setText(builder.toString());
            // Puts the currency drawable on the left at its intrinsic size, undoing the cleared
            // state the other branches leave.
            h.tv_subscription_price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_currency, 0, 0, 0);
        }
    }

    /**
     * Field ids match CategoryAdapter$ViewHolder_ViewBinding; ButterKnife.bind fills them when the
     * holder is built.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_subscription)
        PorterShapeImageView iv_subscription;
        @BindView(R.id.tv_subscription_title)
        TextView tv_subscription_title;
        @BindView(R.id.tv_subscription_description)
        TextView tv_subscription_description;
        @BindView(R.id.tv_subscription_display)
        TextView tv_subscription_display;
        @BindView(R.id.tv_subscription_price)
        TextView tv_subscription_price;
        @BindView(R.id.tv_subscription_original_price)
        TextView tv_subscription_original_price;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
