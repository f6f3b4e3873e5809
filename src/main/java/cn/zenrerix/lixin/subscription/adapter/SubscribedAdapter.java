/*
 * Shows each subscribed course as one list row. The adapter inflates the row layout and wraps it
 * in a ViewHolder whose fields ButterKnife fills. On each bind it copies one CategoryEntity from
 * the base adapter's data into those views: image, name and title, the view_doc marker, the
 * original price, the latest-update lines and the price. Because rows are recycled, each view
 * whose visibility depends on the entity is set on both branches, so no state from an earlier item
 * is left behind.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.UpdateEntity;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.text.DecimalFormat;

public class SubscribedAdapter extends BaseRecyclerViewAdapter {

    public SubscribedAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.item_sub_own, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        CategoryEntity entity = ((CategoryEntity) getItem(position));

        // "##0" prints at least one digit, with no grouping and no fraction. So 0 gives "0" and
        // 1299 gives "1299", and a fractional value is rounded half-even, so 12.5 gives "12".
        DecimalFormat df = new DecimalFormat("##0");

        myViewHolder.view_doc.setVisibility(entity.isShowDoc(mContext) ? View.VISIBLE : View.GONE);
        //加载图片
        Glide.with(mContext).load(entity.getImage_url()).placeholder(R.drawable.default_pic_1).into(myViewHolder.iv_subscription);

        myViewHolder.tv_subscription_description.setText(entity.getTitle());
        myViewHolder.tv_subscription_title.setText(entity.getName());

        //加载课程原价
        if (entity.getOriginal_price() == 0) {
            myViewHolder.tv_subscription_original_price.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_subscription_original_price.setVisibility(View.VISIBLE);
            myViewHolder.tv_subscription_original_price.setText("￥" + df.format(entity.getOriginal_price()));
            myViewHolder.tv_subscription_original_price.getPaint().setFlags(myViewHolder.tv_subscription_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //判断是否有最新更新
        UpdateEntity updateEntity = entity.getLast();
        String last = updateEntity.getTitle();
        // Only the title decides whether the latest-update lines show. An empty or null title
        // hides both the time and the theme, even if a publish time exists.
        if (TextUtils.isEmpty(last)){
            myViewHolder.tv_subscription_time.setVisibility(View.GONE);
            myViewHolder.tv_subscription_theme.setVisibility(View.GONE);
        }else {
            myViewHolder.tv_subscription_time.setVisibility(View.VISIBLE);
            myViewHolder.tv_subscription_theme.setVisibility(View.VISIBLE);
            String time = updateEntity.getPublish();
            myViewHolder.tv_subscription_time.setText(time + "更新");
            myViewHolder.tv_subscription_theme.setText(last);
        }

        //判断是否为定制课程
        boolean isCustomize = entity.getPay_type() == 2;
        // When the pay type is 2 the price is not read at all: the row gets a fixed text and no
        // icon.
        if (isCustomize) {
            myViewHolder.tv_subscription_price.setText("定制课程");
            // Clearing the drawables matters because a recycled row may still carry the currency
            // icon from an earlier bind.
            myViewHolder.tv_subscription_price.setCompoundDrawables(null, null, null, null);
        } else {
            //判断是否免费
            if (entity.getPrice() == 0) {
                myViewHolder.tv_subscription_price.setText("限免");
                myViewHolder.tv_subscription_price.setCompoundDrawables(null, null, null, null);
            } else {
                // For example, a price of 98 shows "98/年" with the currency icon on its left.
                myViewHolder.tv_subscription_price.setText(df.format(entity.getPrice()) + "/年");
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.course_currency);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // from its minimum size. Without this the bounds stay empty and no icon is drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.tv_subscription_price.setCompoundDrawables(drawable, null, null, null);
            }
        }
        //最终统一隐藏价格信息
        myViewHolder.tv_subscription_original_price.setVisibility(View.GONE);
        myViewHolder.tv_subscription_price.setText("");
        myViewHolder.tv_subscription_price.setCompoundDrawables(null,null,null,null);

    }

    /**
     * Holds one row's views. The fields are package-private so the binding class in this package
     * can assign them.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_subscription)
        PorterShapeImageView iv_subscription;

        @BindView(R.id.tv_subscription_title)
        TextView tv_subscription_title;

        @BindView(R.id.tv_subscription_description)
        TextView tv_subscription_description;

        @BindView(R.id.tv_subscription_time)
        TextView tv_subscription_time;

        @BindView(R.id.tv_subscription_theme)
        TextView tv_subscription_theme;

        @BindView(R.id.tv_subscription_price)
        TextView tv_subscription_price;

        @BindView(R.id.tv_subscription_original_price)
        TextView tv_subscription_original_price;

        @BindView(R.id.view_doc)
        View view_doc;

        public ViewHolder(View itemView) {
            super(itemView);
            // Finds the binding class made for this holder and runs it. That fills the fields
            // above, or throws if a required view is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
