/*
 * Shows one of two lists as RecyclerView rows, chosen by the constructor: subscribed categories or
 * courses. At most nine item rows are shown, and a "more" footer follows once the list holds nine
 * or more entries. getItemCount and getItemViewType split the rows by position: rows below
 * maxItems are items filled by bindItem, and the row at maxItems is the footer. Tapping an item
 * logs a statistics event and opens the matching screen. In category mode the tap also posts a
 * StudyChangedEvent and redraws that row a second later. The footer opens the purchase-history
 * page for the current mode.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.study.StudyChangedEvent;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.study.helper.StudyDataHelper;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学习: 我的订阅/我的课程
 */

public class StudyLookAdapter extends RecyclerView.Adapter {

    /**
     * onCreateViewHolder builds an item row only for this type; every other viewType gets a
     * footer.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    private Context context;
    /**
     * This is the cap on item rows. With 12 entries, getItemCount returns 10, so rows 0–8 are
     * items and row 9 is the footer. With 5 entries it returns 5 and no footer appears.
     */
    private int maxItems = 9;
    /**
     * Only one of categories or courses is filled, depending on the constructor. showCourse
     * decides which list every other method reads.
     */
    private List<CategoryEntity> categories;
    private List<CourseListApiBean> courses;
    private boolean showCourse;

    /**
     * Category mode: showCourse keeps its default false, and courses stays null.
     */
    public StudyLookAdapter(Context context, List<CategoryEntity> categoryEntityList) {
        this.context = context;
        this.categories = categoryEntityList;
    }

    /**
     * Course list constructor; the flag passed here alone decides whether this list or the null
     * categories list is read.
     */
    public StudyLookAdapter(Context context, List<CourseListApiBean> categoryCourseList, boolean showCourse) {
        this.showCourse = showCourse;
        this.context = context;
        this.courses = categoryCourseList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // The row is inflated without a parent, so its root view's layout_ attributes are not
            // applied to the row.
            return new ItemViewHolder(View.inflate(context, R.layout.item_study_centre_info, null));
        } else {
            return new FooterViewHolder(View.inflate(context, R.layout.item_study_footer, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, so every holder that is
        // not an item is treated as the footer.
        if (holder instanceof ItemViewHolder) {
            bindItem(((ItemViewHolder) holder), position);
        } else {
            bindFooter(((FooterViewHolder) holder));
        }
    }

    private void bindItem(ItemViewHolder view, final int position) {
        // Item rows occur only at positions below both the list size and maxItems, so these get
        // calls stay in range.
        String imageUrl = showCourse ? courses.get(position).getList_url() : categories.get(position).getImage_url();
        String title = showCourse ? courses.get(position).getTitle() : categories.get(position).getName();
        ImageLoader.load(context, view.iv_look, imageUrl, 4);

        // The doc marker is never shown for courses; for categories it appears only when that
        // entry's isShowDoc returns true.
        boolean visibleDoc = !showCourse && categories.get(position).isShowDoc(context);
        view.view_doc.setVisibility(visibleDoc ? View.VISIBLE : View.GONE);
        view.tv_title.setText(title);
        // The listener captures the position at bind time and is replaced whenever the holder is
        // rebound.
        view.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    /**
     * Logs the tap, then routes by mode and by the entry's own value. Category taps also notify
     * other listeners and schedule a redraw of the row.
     */
    private void onItemClick(final int position) {
        if (showCourse) {
            CourseListApiBean bean = courses.get(position);
            trackEvent(bean.getId() + "", bean.getTitle(), "学习-我的课程");
            Intent intent = new Intent();
            // An own value of 0 opens the course home screen and 1 opens the bought-course home
            // screen. Type and id are then passed as extras either way.
            if (bean.getOwn() == 0) {
                intent.setClass(context, CourseHomeActivity.class);
            } else if (bean.getOwn() == 1) {
                intent.setClass(context, CourseHomeBoughtActivity.class);
            }
            intent.putExtra("mClassType", bean.getType());
            intent.putExtra("mClassID", bean.getId());
            context.startActivity(intent);
        } else {
            CategoryEntity bean = categories.get(position);
            trackEvent(bean.getId() + "", bean.getTitle(), "学习-我的订阅");
            // Categories with own == 1 open the subscribed page by id; every other value opens the
            // detail page, which also gets the entry itself.
            if (bean.getOwn() == 1) {
                SubscribedActivity.start(context, bean.getId());
            } else {
                SubscribeDetailActivity.start(context, bean.getId()+"", bean);
            }
            // Subscribers receive stats rebuilt from the whole category list, not only from the
            // tapped entry.
            EventBus.getDefault().post(new StudyChangedEvent(StudyDataHelper.buildCategoryStats(categories)));
            //刷新未读点
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One second after the tap, only this row is rebound, with false as the
                    // payload. The Handler is created in the click callback, so this runs on that
                    // same thread.
                    notifyItemChanged(position, false);
                }
            }, 1000);
        }
    }


    private void bindFooter(FooterViewHolder view) {
        view.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCourse) {
                    Bundle bundle = new Bundle();
                    // Only the course history page receives a MARK extra; the subscription history
                    // page gets no bundle.
                    bundle.putString("MARK", "我的课程");
                    SimpleBackActivity.startPage(context, SimpleBackPage.BUY_HISTORY_COURSE, bundle);
                } else {
                    SimpleBackActivity.startPage(context, SimpleBackPage.BUY_HISTORY_SUB, null);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past maxItems is a footer, and getItemCount allows at most one such
        // position.
        return (position >= maxItems) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (showCourse) {
            return courses.size() < maxItems ? courses.size() : maxItems + 1;
        } else {
            return categories.size() < maxItems ? categories.size() : maxItems + 1;
        }
    }

    /**
     * Sends a statistics event named actionName, with the id and title stored under the keys ID
     * and 标题.
     */
    private void trackEvent(String id, String name, String actionName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ID", id);
        map.put("标题", name);
        StatisticsUtil.onEvent(actionName, map);
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, through the matching _ViewBinding
     * class. The Unbinder that bind returns is not kept.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.iv_look)
        ImageView iv_look;
        @BindView(R.id.view_doc)
        View view_doc;
        @BindView(R.id.tv_title)
        TextView tv_title;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_more)
        Button tv_more;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
