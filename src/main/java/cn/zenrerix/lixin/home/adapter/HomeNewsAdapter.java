/*
 * Lays out a news block in a RecyclerView as one header row, one row per news item, and then a
 * footer row. It builds on BaseLayoutAdapter: getItemViewType picks the row type from the
 * position, and getLayoutId picks the layout for that type. bindItem finds its views on each bind
 * and fills them by type, reading news item i - 1 at position i. An empty list gives no rows at
 * all, header and footer included. Taps go to NewsLauncher: topic items open a subject page, other
 * items open a detail URL, and the footer opens the news list.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.HomeNewsBean;
import cn.zenrerix.lixin.news.NewsLauncher;
import cn.zenrerix.lixin.ui.recyclerview.BaseLayoutAdapter;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StringUtils;

import java.util.List;

public class HomeNewsAdapter extends BaseLayoutAdapter {

    /**
     * Row type codes returned by getItemViewType and mapped to layouts in getLayoutId.
     */
    final int TYPE_SECTION = 0;
    final int TYPE_ITEM = 1;
    final int TYPE_MORE = 2;
    String sectionTitle;
    String sectionSubtitle;
    List<HomeNewsBean> news;
    Context context;

    public HomeNewsAdapter(Context context, List<HomeNewsBean> articles, String title, String subtitle) {
        this.context = context;
        this.news = articles;
        this.sectionTitle = title;
        this.sectionSubtitle = subtitle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InflatedViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 news items there are 5 rows: position 0 is the header, positions 1 to 3 are
        // items, and position 4 is the footer.
        if (position == 0) {
            return TYPE_SECTION;
        } else if (position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_ITEM;
        }
    }

    public void bindItem(InflatedViewHolder holder, int position) {
        int t = getItemViewType(position);
        switch (t) {
            case TYPE_SECTION:
                TextView sectionView = (TextView) holder.itemView.findViewById(R.id.tv_section);
                TextView sectionTitleView = (TextView) holder.itemView.findViewById(R.id.tv_section_title);
                sectionView.setText(StringUtils.isEmpty(sectionTitle) ? "示例资讯" : sectionTitle);
                sectionTitleView.setText(StringUtils.isEmpty(sectionSubtitle) ? "专业资讯，陪伴你成长" : sectionSubtitle);
                break;
            case TYPE_ITEM:
                // Item positions run from 1 to news.size(), so this guard keeps position - 1
                // inside the list.
                if (position > news.size()) break;
                TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
                TextView subjectView = (TextView) holder.itemView.findViewById(R.id.tv_subject);
                TextView descriptionView = (TextView) holder.itemView.findViewById(R.id.tv_description);
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv);
                // Position 0 is the section header
                final HomeNewsBean item = news.get(position - 1);
                titleView.setText(item.getTitle());
                // Calling equals on the literal keeps a null alias from throwing; a null alias
                // simply counts as not a topic.
                final boolean isTopic = "TOPIC".equals(item.getCategory_alias());
                subjectView.setVisibility(isTopic ? View.VISIBLE : View.GONE);
                // The four-space gap goes between the date and the click count only when a date
                // exists. A date D with 120 clicks gives "D    120" plus the read suffix, and no
                // date gives "120" plus the suffix.
                String dot = StringUtils.isEmpty(item.getPublished_at()) ? "" : "    ";
                descriptionView.setText((StringUtils.isEmpty(item.getPublished_at()) ? "" : item.getPublished_at()) + dot + item.getClicks() + "人已阅读");
                ImageLoader.loadImage(context, imageView, item.getImage_url());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isTopic) {
                            // The category id is turned into a string by concatenating it with an
                            // empty string.
                            NewsLauncher.openSubjectDetail(context, "" + item.getCategory_id());
                        } else {
                            String link = item.getDetail_url();
                            // A link that fails StringUtils.isUrl makes the tap do nothing.
                            if (StringUtils.isUrl(link)) {
                                NewsLauncher.openDetail(context, link);
                            }
                        }
                    }
                });
                break;
            case TYPE_MORE:
                holder.itemView.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsLauncher.openNews(context);
                    }
                });
                break;
        }
    }

    /**
     * news must not be null here, because size() is called on it directly.
     */
    @Override
    public int getItemCount() {
        // News items plus the section header and the "more" footer
        return news.size() == 0 ? 0 : news.size() + 2;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // TYPE_ITEM and any other type fall through to the headline row layout.
        switch (viewType) {
            case TYPE_SECTION:
                return R.layout.section_home;
            case TYPE_MORE:
                return R.layout.item_home_model_more;
            default:
                return R.layout.item_new_headline;
        }
    }

}
