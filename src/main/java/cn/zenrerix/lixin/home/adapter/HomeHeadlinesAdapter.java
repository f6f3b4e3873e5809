/*
 * Shows a list of headlines, one row per bean, each with a title and optional hot and new badges.
 * Clicks on a title pass that bean to a listener set through setOnHeadlineClickListener.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.IndexBean;

import java.util.List;

public class HomeHeadlinesAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null: getItemCount and bindHolder read it directly.
     */
    private List<IndexBean.HeadlineBean> headlines;

    private Context context;

    /**
     * May be null, in which case title clicks do nothing.
     */
    private OnHeadlineClickListener clickListener;

    public HomeHeadlinesAdapter(Context context, List<IndexBean.HeadlineBean> headlines) {
        this.context = context;
        this.headlines = headlines;
    }

    public void setOnHeadlineClickListener(OnHeadlineClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_new)
        ImageView iv_new;
        @BindView(R.id.iv_hot)
        ImageView iv_hot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Public so rows can also be built and bound outside the RecyclerView callbacks that delegate
     * here; the row is inflated without a parent.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_home_headlines, null);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        IndexBean.HeadlineBean headlineBean = headlines.get(position);
        String title = headlineBean.getTitle();
        holder.tv_title.setText(title);
        // Only the title view is clickable; the position is captured at bind time and the bean is
        // read from the list again when clicked.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeadlineClick(headlines.get(position));
                }
            }
        });
        // Each badge shows only when its flag equals 1; both branches run so a recycled row drops
        // a badge left from its earlier headline.
        if (headlineBean.getIs_hot() == 1) {
            holder.iv_hot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hot.setVisibility(View.GONE);
        }
        if (headlineBean.getIs_new() == 1) {
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return headlines.size();
    }

    public interface OnHeadlineClickListener {
        void onHeadlineClick(IndexBean.HeadlineBean headlineBean);
    }


}
