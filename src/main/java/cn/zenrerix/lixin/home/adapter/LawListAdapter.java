/*
 * Lists articles, each row showing a cover image, title, publish time and click count, and sends a
 * tap to a detail screen picked by the list's type code. mType is fixed at construction and
 * compared with the TYPE_ constants when a row is tapped: the template code opens
 * TemplateActivity, the other four codes open NewsDetailActivity with the item id and type as
 * extras, and each first records a statistics event. Rows are bound from LawListBean items in the
 * base class's _data list, and views reach TemplateHolder through its ButterKnife binding.
 */
package cn.zenrerix.lixin.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.home.activity.NewsDetailActivity;
import cn.zenrerix.lixin.home.activity.TemplateActivity;
import cn.zenrerix.lixin.model.LawListBean;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class LawListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Codes matched against mType when a row is tapped; any other code leaves the tap without
     * effect.
     */
    public static final String TYPE_DICTIONARY = "8";
    public static final String TYPE_INSIDER = "7";
    public static final String TYPE_TEMPLATE = "10";
    public static final String TYPE_BIG_CASE = "18";
    public static final String TYPE_HEADLINE = "13";
    private String mType;

    public LawListAdapter(Context context, String mType) {
        super(context);
        this.mType = "";
        this.mType = mType;
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Every row uses the same view type, so one layout and one holder class serve all rows.
        return 0;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated without a parent, so this call does not apply layout parameters from the row's
        // root element.
        return getLayoutInflater(parent.getContext()).inflate(R.layout.list_item_firstnews, null, false);
    }

    @Override
    protected TemplateHolder onCreateItemViewHolder(View view, int viewType) {
        return new TemplateHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // Items are read straight from the base class's _data list by position and cast to
        // LawListBean.
        final LawListBean item = (LawListBean) _data.get(position);
        TemplateHolder holder = (TemplateHolder) viewHolder;
        String imageUrl = item.getImage_url();
        String name = item.getTitle();
        String creattime = item.getPublished_at();
        String num = item.getClicks() + "";
        // Glide loads the cover with the rounded-corner transform given radius argument 5, and
        // shows the same default drawable while loading and when loading fails.
        Glide.with(mContext).load(imageUrl).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new RoundedCornersTransformation(mContext, 5)}).placeholder(R.drawable.default_pic_2).error(R.drawable.default_pic_2).into(holder.news_item_iv);
        holder.news_item_title.setText(name);
        holder.news_item_time.setText(creattime);
        holder.news_item_num.setText(num);
        // The listener captures this row's item, so the id that is tracked and sent is the one
        // bound most recently to this view.
        holder.fl_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A String switch compares with equals, so mType must match a constant's text
                // exactly; the dictionary, insider, big-case and headline codes share one event
                // name and the detail screen, while only the template code uses its own event and
                // TemplateActivity.
                switch (mType) {
                    case TYPE_DICTIONARY:
                        trackAction("立心宝典-详情", item.getTitle(), item.getId());
                        intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("ID", "" + item.getId());
                        intent.putExtra("mType", mType);
                        mContext.startActivity(intent);
                        break;
                    case TYPE_INSIDER:
                        trackAction("立心宝典-详情", item.getTitle(), item.getId());
                        intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("ID", "" + item.getId());
                        intent.putExtra("mType", mType);
                        mContext.startActivity(intent);
                        break;
                    case TYPE_TEMPLATE:
                        trackAction("立心模板-详情", item.getTitle(), item.getId());
                        TemplateActivity.start(mContext, "" + item.getId(), mType);
                        break;
                    case TYPE_BIG_CASE:
                        trackAction("立心宝典-详情", item.getTitle(), item.getId());
                        intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("ID", "" + item.getId());
                        intent.putExtra("mType", mType);
                        mContext.startActivity(intent);
                        break;
                    case TYPE_HEADLINE:
                        trackAction("立心宝典-详情", item.getTitle(), item.getId());
                        intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("ID", "" + item.getId());
                        intent.putExtra("mType", mType);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Builds a new map for each event, holding the title and the id under two fixed keys, and
     * passes it to StatisticsUtil.onEvent with the event name.
     */
    private void trackAction(String eventName, String title, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("标题", title);
        map.put("ID", id);
        StatisticsUtil.onEvent(eventName, map);
    }

    /**
     * Field names differ from their view ids; the binding class pairs each field with its id.
     */
    class TemplateHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.rl_entry)
        RelativeLayout fl_entry;

        @BindView(R.id.cover)
        ImageView news_item_iv;

        @BindView(R.id.videoMark)
        ImageView videoMark;

        @BindView(R.id.news_title)
        TextView news_item_title;

        @BindView(R.id.news_item_type)
        TextView news_item_type;

        @BindView(R.id.news_time)
        TextView news_item_time;

        @BindView(R.id.news_item_num)
        TextView news_item_num;


        /**
         * ButterKnife.bind runs here so the fields are set before onBindItemViewHolder reads them.
         */
        public TemplateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
