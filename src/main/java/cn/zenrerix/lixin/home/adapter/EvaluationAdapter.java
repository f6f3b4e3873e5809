/*
 * Shows evaluation entries in a RecyclerView. Every row inflates the same layout and binds one
 * entry, and the rows together read as one titled block: bindEvaluation shows the section header
 * on the first row and the divider and "more" link on the last. onCreateViewHolder and
 * onBindViewHolder only delegate to createHolder and bindEvaluation. The list is kept by
 * reference, not copied. Tapping a row opens the entry's detail target through
 * WXHelper.openMinApp, and tapping "more" opens its review target.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.model.EvaluationBean;
import cn.zenrerix.lixin.wxapi.WXHelper;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EvaluationBean> evaluations;
    private String title, subtitle;

    public EvaluationAdapter(Context context, String title, String subtitle, List<EvaluationBean> evaluations) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.evaluations = evaluations;
    }

    public EvaluationHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout_width and layout_height are
        // ignored, and the RecyclerView supplies default layout params for the row.
        View view = View.inflate(context, R.layout.list_item_home_evaluation, null);
        EvaluationHolder h = new EvaluationHolder(view);
        return h;
    }

    public void bindEvaluation(EvaluationHolder holder, int position) {
        final cn.zenrerix.lixin.model.EvaluationBean bean = evaluations.get(position);
        // A null entry returns before anything is set, so a recycled holder keeps showing whatever
        // an earlier bind left in it.
        if (bean == null) return;
        // Header text is filled on every row, falling back to fixed default text when the title or
        // subtitle is null or empty, but it is only seen on the row where the header is visible.
        holder.sectionView.setText(TextUtils.isEmpty(title) ? "示例测评" : title);
        holder.sectionTitleView.setText(TextUtils.isEmpty(subtitle) ? "了解自己一点，遇见更好的自己" : subtitle);
        // Section header only on the first item, divider and "more" only on the last one
        if (evaluations.size() == 1) {
            // Each branch sets all three visibilities because holders are recycled: a middle row
            // that reuses the first row's holder must hide the header again. With one entry, that
            // row is both first and last, so all three show.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        } else if (evaluations.size() - 1 == position) {
            // For 4 entries, row 0 shows only the header, rows 1 and 2 show none of the three, and
            // row 3 shows the divider and "more".
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        }
        holder.titleView.setText(bean.getTitle());
        // A positive price is shown as the char_rmb string followed by the number in the accent
        // colour, so a price of 30 gives that prefix then "30". Zero or a negative price shows
        // fixed free text in a fixed green.
        if (bean.getPrice() > 0) {
            StringBuilder b = new StringBuilder(context.getResources().getString(R.string.char_rmb))
                    .append(bean.getPrice());
            holder.priceView.setText(b);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.priceView.setText("免费");
            holder.priceView.setTextColor(Color.parseColor("#74da7e"));
        }
        holder.descriptionView.setText(bean.getDesc());
        holder.numbView.setText(bean.displayNumb());
        // The same drawable is used while loading and when the load fails.
        ImageLoader.loadImageWithPlaceholderAndError(context, bean.getIcon(),
                R.drawable.default_pic_1, R.drawable.default_pic_1, holder.iconView);
        // Listeners are set on every bind and replace those left from the holder's previous row.
        // The final bean is captured, so each tap uses the entry bound here.
        holder.richContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXHelper.openMinApp(context, bean.getDetail());
            }
        });
        // This is set on every row, but the view is only visible on the last row, so the visible
        // "more" opens the last entry's review target.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXHelper.openMinApp(context, bean.getReview());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvaluation((EvaluationHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Looks up each child view once per inflated row, so binds do not search the view tree again.
     */
    static class EvaluationHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView sectionView;
        public TextView sectionTitleView;
        public RelativeLayout richContentLayout;
        public RoundedImageView iconView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView priceView;
        public TextView numbView;
        public TextView reviewView;
        public View dividerLine;
        public View moreView;

        private EvaluationHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            richContentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            sectionView = (TextView) view.findViewById(R.id.tv_section);
            sectionTitleView = (TextView) view.findViewById(R.id.tv_section_title);
            iconView = (RoundedImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            numbView = (TextView) view.findViewById(R.id.tv_numb);
            reviewView = (TextView) view.findViewById(R.id.tv_review);
            dividerLine = view.findViewById(R.id.divider_line);
            moreView = view.findViewById(R.id.ll_more);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows, which matters because bindEvaluation does not check the list
        // for null.
        return evaluations == null ? 0 : evaluations.size();
    }
}
