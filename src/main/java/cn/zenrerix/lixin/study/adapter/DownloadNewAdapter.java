/*
 * Shows four collapsible sections of downloads, each row holding a nested, non-scrolling list
 * driven by its own child adapter (subscription, video, lesson or template). All row data comes
 * from one DownloadNewBean. Each bind reads that section's list and unfold flag, creates the child
 * adapter on first use or hands it the current list, and records it in adapterMap under the
 * section title. The bulk operations (fold, check all, collect checked ids, clear selection) go
 * only through adapterMap, so they reach just the sections whose rows have been bound at least
 * once. A header click flips the section's unfold flag in the bean and rebinds that row.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.adapter.LessonDownloadAdapter;
import cn.zenrerix.lixin.download.adapter.SubscriptionDownloadAdapter;
import cn.zenrerix.lixin.download.adapter.TemplateDownloadAdapter;
import cn.zenrerix.lixin.download.adapter.VideoDownloadAdapter;
import cn.zenrerix.lixin.study.bean.DownloadNewBean;
import cn.zenrerix.lixin.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadNewAdapter extends RecyclerView.Adapter {

    /**
     * There is one child adapter per section. Each is created on the first bind of its row and
     * then reused through setData instead of being rebuilt.
     */
    private VideoDownloadAdapter videoAdapter;
    private SubscriptionDownloadAdapter subscriptionAdapter;
    private LessonDownloadAdapter lessonAdapter;
    private TemplateDownloadAdapter templateAdapter;

    private Context context;
    private DownloadNewBean bean;
    private int arrowUpRes = R.drawable.study_icon_arrow_up;//展开箭头图片
    private int arrowDownRes = R.drawable.study_icon_arrow_down;//闭合箭头图片
    /**
     * Holds the negation of the last value passed to setAllFolded, and is false until that method
     * is first called.
     */
    public boolean allFolded;
    /**
     * Section icons, loaded once in the constructor and set as the left compound drawable of each
     * row title.
     */
    private Drawable orderDrawable, videoDrawable, lessonDrawable, templateDrawable;
    /**
     * Maps a section title to the child adapter last bound for it. Keys are the four titles
     * matched by the switch statements below, and a section appears here only after its row has
     * been bound.
     */
    private Map<String, RecyclerView.Adapter> adapterMap = new HashMap<>();


    public DownloadNewAdapter(Context context, DownloadNewBean bean) {
        this.context = context;
        this.bean = bean;
        orderDrawable = context.getResources().getDrawable(R.drawable.study_icon_order);
        videoDrawable = context.getResources().getDrawable(R.drawable.study_icon_video);
        lessonDrawable = context.getResources().getDrawable(R.drawable.study_icon_lessson);
        templateDrawable = context.getResources().getDrawable(R.drawable.study_icon_template);
    }

    /**
     * Replacing the bean rebinds all four rows, which passes the new lists to the existing child
     * adapters through setData.
     */
    public void setBean(DownloadNewBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Passes the given state on to every child adapter and stores its negation.
     */
    public void setAllFolded(boolean folded) {
        // Only adapters already registered by a bind are reached. A key that matches no case is
        // skipped.
        for (String key : adapterMap.keySet()) {
            if (adapterMap.get(key) != null) {
                switch (key) {
                    case "我的订阅":
                        ((SubscriptionDownloadAdapter) adapterMap.get(key)).setFolded(folded);
                        break;
                    case "我的回看":
                        ((VideoDownloadAdapter) adapterMap.get(key)).setFolded(folded);
                        break;
                    case "我的课程":
                        ((LessonDownloadAdapter) adapterMap.get(key)).setFolded(folded);
                        break;
                    case "我的模板":
                        ((TemplateDownloadAdapter) adapterMap.get(key)).setFolded(folded);
                        break;
                }
            }
        }
        // For example, setAllFolded(true) leaves allFolded, and so isAllFolded(), false.
        allFolded = !folded;
    }

    /**
     * Merges the checked ids of all registered sections into one set, so an id checked in two
     * sections appears once. Sections never bound contribute nothing, and an empty set is returned
     * when none are registered.
     */
    public Set<String> getCheckedIds() {
        Set<String> ids = new HashSet<>();
        if (adapterMap.get("我的订阅") != null) {
            ids.addAll(((SubscriptionDownloadAdapter) adapterMap.get("我的订阅")).getCheckedIds());
        }
        if (adapterMap.get("我的回看") != null) {
            ids.addAll(((VideoDownloadAdapter) adapterMap.get("我的回看")).getCheckedIds());
        }
        if (adapterMap.get("我的课程") != null) {
            ids.addAll(((LessonDownloadAdapter) adapterMap.get("我的课程")).getCheckedIds());
        }
        if (adapterMap.get("我的模板") != null) {
            ids.addAll(((TemplateDownloadAdapter) adapterMap.get("我的模板")).getCheckedIds());
        }
        return ids;
    }

    /**
     * Clears the selection in each registered child adapter; sections whose rows were never bound
     * are untouched.
     */
    public void clearSelection() {
        if (adapterMap.get("我的订阅") != null) {
            ((SubscriptionDownloadAdapter) adapterMap.get("我的订阅")).clearSelection();
        }
        if (adapterMap.get("我的回看") != null) {
            ((VideoDownloadAdapter) adapterMap.get("我的回看")).clearSelection();
        }
        if (adapterMap.get("我的课程") != null) {
            ((LessonDownloadAdapter) adapterMap.get("我的课程")).clearSelection();
        }
        if (adapterMap.get("我的模板") != null) {
            ((TemplateDownloadAdapter) adapterMap.get("我的模板")).clearSelection();
        }
    }


    /**
     * Applies check to every registered child adapter. The map's iteration order does not matter,
     * since each section is set on its own.
     */
    public void setAllChecked(boolean check) {
        for (String key : adapterMap.keySet()) {
            if (adapterMap.get(key) != null) {
                switch (key) {
                    case "我的订阅":
                        ((SubscriptionDownloadAdapter) adapterMap.get(key)).setAllChecked(check);
                        break;
                    case "我的回看":
                        ((VideoDownloadAdapter) adapterMap.get(key)).setAllChecked(check);
                        break;
                    case "我的课程":
                        ((LessonDownloadAdapter) adapterMap.get(key)).setAllChecked(check);
                        break;
                    case "我的模板":
                        ((TemplateDownloadAdapter) adapterMap.get(key)).setAllChecked(check);
                        break;
                }
            }
        }
    }

    public boolean isAllFolded() {
        return allFolded;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout_width and layout_height on its root are
        // not applied here; the layout manager assigns default params when the row is added.
        View view = View.inflate(context, R.layout.item_download_all, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder currentHolder = (ItemViewHolder) holder;
        // A new layout manager is set on every bind. Disabling vertical scrolling makes the nested
        // list lay out all its items inside the outer list rather than scroll by itself.
        currentHolder.rv_unfold.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Position picks the section: 0 subscriptions, 1 videos, 2 lessons, 3 templates.
        // getItemCount fixes the count at four, so no other case occurs.
        switch (position) {
            case 0:
                // An empty section hides its whole row and shrinks the divider to 1 px; otherwise
                // the divider is 10 dp converted through DensityUtil.dp2px.
                currentHolder.ll_item.setVisibility(bean.getSubBean().getSubList().size() > 0 ? View.VISIBLE : View.GONE);
                currentHolder.view_line.getLayoutParams().height = bean.getSubBean().getSubList().size() > 0 ? DensityUtil.dp2px(context, 10.0F) : 1;
                currentHolder.tv_title.setText("我的订阅");
                // The flag is captured at bind time, and the click listener stores its negation;
                // notifyItemChanged then rebinds the row with the new value. For example, a
                // section whose flag is false shows the down arrow and hides rv_unfold. One click
                // stores true, and the rebind shows the up arrow and the list.
                final boolean unfold = bean.getSubBean().isUnfold();
                Glide.with(context)
                        .load(unfold ? arrowUpRes : arrowDownRes)
                        .into(currentHolder.iv_unfold);
                currentHolder.rv_unfold.setVisibility(unfold ? View.VISIBLE : View.GONE);
                currentHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(orderDrawable, null, null, null);

                // The first bind builds and initializes the adapter. Later binds only pass it the
                // current list, so a bean replaced through setBean reaches the same instance.
                if (subscriptionAdapter == null) {
                    subscriptionAdapter = new SubscriptionDownloadAdapter(context, bean.getSubBean().getSubList());
                    subscriptionAdapter.initialize();
                } else {
                    subscriptionAdapter.setData(bean.getSubBean().getSubList());
                }

                currentHolder.rv_unfold.setAdapter(subscriptionAdapter);
                // Registering here is what makes this section reachable by the bulk methods above;
                // a later bind replaces the entry under the same title.
                putAdapter("我的订阅", subscriptionAdapter);
                currentHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.getSubBean().setUnfold(!unfold);
                        // Uses the position from bind time. The four rows never move, so it
                        // remains this row's position.
                        notifyItemChanged(position);
                    }
                });
                break;
            case 1:
                currentHolder.ll_item.setVisibility(bean.getVideoBean().getVideoList().size() > 0 ? View.VISIBLE : View.GONE);
                currentHolder.view_line.getLayoutParams().height = bean.getVideoBean().getVideoList().size() > 0 ? DensityUtil.dp2px(context, 10.0F) : 1;
                currentHolder.tv_title.setText("我的回看");
                // Same steps as the subscription row, applied to the video section and its list.
                final boolean unfold2 = bean.getVideoBean().isUnfold();
                Glide.with(context)
                        .load(unfold2 ? arrowUpRes : arrowDownRes)
                        .into(currentHolder.iv_unfold);
                currentHolder.rv_unfold.setVisibility(unfold2 ? View.VISIBLE : View.GONE);
                currentHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(videoDrawable, null, null, null);
                if (videoAdapter == null) {
                    videoAdapter = new VideoDownloadAdapter(context, bean.getVideoBean().getVideoList());
                    videoAdapter.initialize();
                } else {
                    videoAdapter.setData(bean.getVideoBean().getVideoList());
                }
                // Here the adapter is registered before being set on the list. The order has no
                // effect, since the map and the nested list are independent.
                putAdapter("我的回看", videoAdapter);
                currentHolder.rv_unfold.setAdapter(videoAdapter);
                currentHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.getVideoBean().setUnfold(!unfold2);
                        notifyItemChanged(position);
                    }
                });
                break;
            case 2:
                currentHolder.ll_item.setVisibility(bean.getLessonBean().getLessonList().size() > 0 ? View.VISIBLE : View.GONE);
                currentHolder.view_line.getLayoutParams().height = bean.getLessonBean().getLessonList().size() > 0 ? DensityUtil.dp2px(context, 10.0F) : 1;
                currentHolder.tv_title.setText("我的课程");
                // Same flag capture and toggle as above, for the lesson section.
                final boolean unfold3 = bean.getLessonBean().isUnfold();
                Glide.with(context)
                        .load(unfold3 ? arrowUpRes : arrowDownRes)
                        .into(currentHolder.iv_unfold);
                currentHolder.rv_unfold.setVisibility(unfold3 ? View.VISIBLE : View.GONE);
                currentHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(lessonDrawable, null, null, null);
                if (lessonAdapter == null) {
                    lessonAdapter = new LessonDownloadAdapter(context, bean.getLessonBean().getLessonList());
                    lessonAdapter.initialize();
                } else {
                    lessonAdapter.setData(bean.getLessonBean().getLessonList());
                }
                putAdapter("我的课程", lessonAdapter);
                currentHolder.rv_unfold.setAdapter(lessonAdapter);
                currentHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.getLessonBean().setUnfold(!unfold3);
                        notifyItemChanged(position);
                    }
                });
                break;
            case 3:
                currentHolder.ll_item.setVisibility(bean.getTemplateBean().getTemplateList().size() > 0 ? View.VISIBLE : View.GONE);
                currentHolder.view_line.getLayoutParams().height = bean.getTemplateBean().getTemplateList().size() > 0 ? DensityUtil.dp2px(context, 10.0F) : 1;
                currentHolder.tv_title.setText("我的模板");
                // Same flag capture and toggle as above, for the template section.
                final boolean unfold4 = bean.getTemplateBean().isUnfold();
                Glide.with(context)
                        .load(unfold4 ? arrowUpRes : arrowDownRes)
                        .into(currentHolder.iv_unfold);
                currentHolder.rv_unfold.setVisibility(unfold4 ? View.VISIBLE : View.GONE);
                currentHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(templateDrawable, null, null, null);
                if (templateAdapter == null) {
                    templateAdapter = new TemplateDownloadAdapter(context, bean.getTemplateBean().getTemplateList());
                    templateAdapter.initialize();
                } else {
                    templateAdapter.setData(bean.getTemplateBean().getTemplateList());
                }
                putAdapter("我的模板", templateAdapter);
                currentHolder.rv_unfold.setAdapter(templateAdapter);
                currentHolder.rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.getTemplateBean().setUnfold(!unfold4);
                        notifyItemChanged(position);
                    }
                });
                break;
        }
    }

    /**
     * Keeps one adapter per title; a later call with the same title replaces the earlier entry.
     */
    private void putAdapter(String title, RecyclerView.Adapter adapter) {
        if (adapterMap.containsKey(title)) adapterMap.remove(title);
        adapterMap.put(title, adapter);
    }

    @Override
    public int getItemCount() {
        // Always four rows, one per section. A section with an empty list still occupies a row,
        // but the row is hidden through ll_item's visibility.
        return 4;
    }


    /**
     * Row holder whose fields ButterKnife fills from item_download_all in the constructor. rl_top
     * is the clickable header and rv_unfold hosts the section's child list.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        LinearLayout ll_item;

        @BindView(R.id.rl_top)
        RelativeLayout rl_top;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.iv_unfold)
        ImageView iv_unfold;

        @BindView(R.id.rv_unfold)
        RecyclerView rv_unfold;

        @BindView(R.id.ll_layout)
        LinearLayout ll_layout;

        @BindView(R.id.view_line)
        View view_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
