/*
 * Shows reading entries in a RecyclerView as one titled block, using the same row layout for every
 * entry. bindReading shows the section header on the first row and the divider and "more" link on
 * the last. onCreateViewHolder and onBindViewHolder just delegate to createHolder and bindReading.
 * Header text falls back to string resources when the title or subtitle is null or empty. Tapping
 * a row opens ReadingActivity for that entry's id, while "more" opens the reading page of
 * SimpleBackActivity whichever row it sits on.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.home.activity.ReadingActivity;
import cn.zenrerix.lixin.model.ReadingBean;
import cn.zenrerix.lixin.model.SimpleBackPage;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ReadingAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<ReadingBean> readings;
    private String sectionTitle, sectionSubtitle;

    public ReadingAdapter2(Context context, String title, String subtitle, List<ReadingBean> readings) {
        this.context = context;
        this.sectionTitle = title;
        this.sectionSubtitle = subtitle;
        this.readings = readings;
    }

    public ReadingHolder createHolder(ViewGroup parent, int viewType) {
        // A null parent means the XML root's layout_width and layout_height are ignored, and the
        // RecyclerView supplies default layout params.
        View view = View.inflate(context, R.layout.list_item_home_reading, null);
        ReadingHolder h = new ReadingHolder(view);
        return h;
    }

    public void bindReading(ReadingHolder holder, int position) {
        final ReadingBean bean = readings.get(position);
        // A null entry skips the whole bind, so a recycled holder keeps the previous row's text,
        // icon and listeners.
        if (bean == null) return;
        // Header text is set on every row, even rows whose header is hidden, with R.string.reading
        // and R.string.reading_title as the defaults.
        holder.sectionView.setText(TextUtils.isEmpty(sectionTitle) ? context.getResources().getString(R.string.reading) : sectionTitle);
        holder.sectionTitleView.setText(TextUtils.isEmpty(sectionSubtitle) ? context.getResources().getString(R.string.reading_title) : sectionSubtitle);
        // Section header only on the first item, divider and "more" only on the last one
        if (readings.size() == 1) {
            // All three visibilities are set in each branch because holders are reused across
            // positions. A single entry is both first and last, so it shows all three.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        } else if (readings.size() - 1 == position) {
            // For 3 readings, row 0 shows only the header, row 1 shows none of the three, and row
            // 2 shows the divider and "more".
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        }
        holder.titleView.setText(bean.getTitle());
        holder.authorView.setText(bean.displayAuthor());
        holder.descriptionView.setText(bean.getDesc());
        holder.numbView.setText(bean.displayNumb());
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still loading.
        ImageLoader.loadImageWithPlaceholderAndError(context, bean.getIcon(),
                R.drawable.default_pic_1, R.drawable.default_pic_1, holder.iconView);
        // The final bean is captured, so a tap opens the reading bound here; rebinding a recycled
        // holder replaces this listener.
        holder.richContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadingActivity.start(context, bean.getReadingId());
            }
        });
        // The target does not depend on the bean, so every row's "more" link opens the same page;
        // it is only visible on the last row.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleBackActivity.startPage(context, SimpleBackPage.READING);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReading((ReadingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Resolves each child view once when the row is inflated, so binds reuse the stored
     * references.
     */
    static class ReadingHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView sectionView;
        public TextView sectionTitleView;
        public RelativeLayout richContentLayout;
        public RoundedImageView iconView;
        public TextView titleView;
        public TextView descriptionView;
        public TextView authorView;
        public TextView numbView;
        public View dividerLine;
        public View moreView;

        private ReadingHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            richContentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            sectionView = (TextView) view.findViewById(R.id.tv_section);
            sectionTitleView = (TextView) view.findViewById(R.id.tv_section_title);
            iconView = (RoundedImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            numbView = (TextView) view.findViewById(R.id.tv_numb);
            dividerLine = view.findViewById(R.id.divider_line);
            moreView = view.findViewById(R.id.ll_more);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindReading, which does not check the list for null, is
        // never called.
        return readings == null ? 0 : readings.size();
    }
}
