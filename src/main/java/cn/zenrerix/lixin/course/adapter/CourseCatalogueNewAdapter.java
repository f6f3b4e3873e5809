/*
 * Shows a course's lessons as a timeline list, optionally preceded by a head view. Lessons added
 * through addData are regrouped by chapter title: mChapterMap holds the lessons, mTitleList gives
 * one row per titled chapter and one row per untitled lesson, and mUnfoldMap keeps each chapter's
 * open state. When any title is non-empty, titled rows become collapsible parents that host a
 * CourseCatalogueSubAdapter, and untitled rows bind as single lessons. When no title is set, every
 * lesson in _data is one flat row. Tapping a lesson opens CourseDetailActivity for owned courses
 * or trial lessons, and otherwise shows a toast.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程章节目录的新Adapter
 * 子项item和父布局item用ViewType区分
 */
public class CourseCatalogueNewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Optional row at position 0; while it is set, every other position is shifted by one.
     */
    private View mHeadView;
    private Context mContext;
    private CourseListApiBean mCourseListApiBean;//课程大类
    /**
     * Keyed by chapter title, including empty or null titles; each list keeps lessons in the order
     * they appear in _data.
     */
    private Map<String, List<CoursePeriodListApiBean.ListBean>> mChapterMap = new HashMap<>();//每个课程的子课时的Map
    private Map<String, Boolean> mUnfoldMap = new HashMap<>();//记录父item展开状态的Map
    /**
     * Holds each titled chapter once, in first-seen order, but an untitled title once per lesson,
     * so its size is the grouped row count. Example: titles A, A, "", "", B give [A, "", "", B].
     */
    private ArrayList<String> mTitleList = new ArrayList<>();//父项字符串集合（对应章节）

    /**
     * View types returned by getItemViewType and matched in onCreateItemView and
     * onCreateItemViewHolder.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_HEAD = 1;
    private final int TYPE_PARENT = 2;

    /**
     * Builds the chapter groups right away from the given lessons.
     */
    public CourseCatalogueNewAdapter(Context context, CourseListApiBean courseListApiBean,
                                     List<CoursePeriodListApiBean.ListBean> datas) {
        super(context);
        mContext = context;
        mCourseListApiBean = courseListApiBean;
        addData(datas);
    }

    /**
     * Leaves the list empty until addData is called.
     */
    public CourseCatalogueNewAdapter(Context context, CourseListApiBean courseListApiBean) {
        super(context);
        mContext = context;
        mCourseListApiBean = courseListApiBean;
    }

    /**
     * Appends lessons and rebuilds all three grouping structures from the full _data, so every
     * chapter's open state is reset to unfolded on each call.
     */
    @Override
    public void addData(List data) {
        if (_data == null) {
            _data = new ArrayList<>();
        }
        // A null list changes nothing and skips the refresh, but _data is still created first.
        if (data == null) {
            return;
        }
        _data.addAll(data);
        getChapterMap();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the grouping from scratch; every element of _data must be a
     * CoursePeriodListApiBean.ListBean or the cast throws.
     */
    private void getChapterMap() {
        mChapterMap.clear();
        mTitleList.clear();
        mUnfoldMap.clear();
        for (Object o : _data) {
            CoursePeriodListApiBean.ListBean listBean = (CoursePeriodListApiBean.ListBean) o;
            String chapterTitle = listBean.getChapter_title();
            //如果包含key，get刚才存入的list后面填充数据，没有则新建一个list
            if (mChapterMap.containsKey(chapterTitle)) {
                List<CoursePeriodListApiBean.ListBean> list = mChapterMap.get(chapterTitle);
                list.add(listBean);
                mChapterMap.put(chapterTitle, list);
                //还要处理没有标题的章节
                if (TextUtils.isEmpty(chapterTitle)) {
                    // Each further untitled lesson gets its own entry, so getUntitledItem can
                    // count back to it by how many equal entries come before.
                    mTitleList.add(chapterTitle);
                }
            } else {
                List<CoursePeriodListApiBean.ListBean> newList = new ArrayList<>();
                newList.add(listBean);
                mTitleList.add(chapterTitle);
                // New chapters start unfolded; untitled lessons all share one map entry under
                // their empty title.
                mUnfoldMap.put(chapterTitle, true);
                mChapterMap.put(chapterTitle, newList);
            }
        }
    }

    /**
     * Does not refresh the list; counts and positions read mHeadView on each call, and this same
     * view instance becomes the head row.
     */
    public void addHeadView(View headView) {
        mHeadView = headView;
    }

    /**
     * Example in grouped mode with a head view and titles [A, "", B]: position 0 is TYPE_HEAD, 1
     * is TYPE_PARENT, 2 is TYPE_ITEM, 3 is TYPE_PARENT.
     */
    @Override
    public int getItemViewType(int position) {
        int headCount = (mHeadView != null) ? 1 : 0;
        if (mHeadView != null && position == 0) {
            return TYPE_HEAD;
        }
        // Untitled rows in a grouped list bind as single lessons rather than as parents.
        if (!isNotGrouping() && TextUtils.isEmpty(mTitleList.get(position - headCount))) {
            return TYPE_ITEM;
        }
        return !isNotGrouping() ? TYPE_PARENT : TYPE_ITEM;
    }

    /**
     * Grouped lists count mTitleList entries and flat lists count _data; with a head view and
     * titles [A, "", B] the count is 4.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        count += (mHeadView != null) ? 1 : 0;
        count += isNotGrouping() && _data != null ? _data.size() : 0;
        if (!isNotGrouping()) {//要分组，就用标题列表的数量
            count += mTitleList.size();
        }
        return count;
    }

    /**
     * 是否没有分组标题
     */
    private boolean isNotGrouping() {
        // Scans the whole title list on each call, so the result follows the latest getChapterMap;
        // an empty list counts as ungrouped.
        boolean flag = true;
        boolean isNullTitle = true;//没有标题
        for (String title : mTitleList) {
            if (!TextUtils.isEmpty(title)) {
                isNullTitle = false;
            }
        }
        if (mTitleList.size() == 0 || isNullTitle) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // The head row reuses the single view passed to addHeadView instead of inflating one.
        if (viewType == TYPE_HEAD) {
            return mHeadView;
        } else if (viewType == TYPE_ITEM) {//子项布局
            return LayoutInflater.from(mContext).inflate(R.layout.item_course_catalogue, parent, false);
        } else {//分组父布局
            return LayoutInflater.from(mContext).inflate(R.layout.item_course_catalogue_parent, parent, false);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateItemViewHolder(View view, int itemType) {
        BaseRecyclerViewAdapter.BaseViewHolder holder;
        if (itemType == TYPE_ITEM) {
            holder = new ItemViewHolder(view);
        } else if (itemType == TYPE_PARENT) {
            holder = new ParentViewHolder(view);
        } else {
            // Plain holder for the head, so the type checks in onBindItemViewHolder leave it
            // unbound.
            holder = new BaseRecyclerViewAdapter.BaseViewHolder(view);//Head
        }
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            onBindItemView(viewHolder, position);
        } else if (holder instanceof ParentViewHolder) {
            ParentViewHolder viewHolder = (ParentViewHolder) holder;
            onBindParentView(viewHolder, position);

        }
    }

    /**
     * 用于标题绑定
     */
    private void onBindParentView(BaseViewHolder holder, final int position) {
        final ParentViewHolder viewHolder = (ParentViewHolder) holder;
        int headCount = (mHeadView != null) ? 1 : 0;
        // Title rows follow the head view, so the title index is the position minus the head
        // count.
        int truePosition = position - (0 + headCount);
        // Only the last title entry reports isBottom, which is handed to the child adapter as its
        // last-chapter flag.
        boolean isBottom = truePosition == mTitleList.size() - 1;
        final String title = mTitleList.get(truePosition);
        viewHolder.tv_title.setText(title);
        // Unboxes the open state; every title placed in mTitleList got an entry in getChapterMap.
        viewHolder.view_dashed.setVisibility(mUnfoldMap.get(title) ? View.VISIBLE : View.GONE);//虚线
        //箭头的展开方向
        Glide.with(mContext)
                .load(mUnfoldMap.get(title) ? R.drawable.icon_course_arrow_up : R.drawable.icon_course_arrow_down)
                .into(viewHolder.iv_unfold);
        //展开的子RecyclerView
        viewHolder.rv_unfold.setLayoutManager(new LinearLayoutManager(mContext));
        // A new child adapter is built on every bind from this chapter's lesson list.
        viewHolder.rv_unfold.setAdapter(new CourseCatalogueSubAdapter(mContext, mCourseListApiBean, mChapterMap.get(title), isBottom));
        viewHolder.rv_unfold.setVisibility(mUnfoldMap.get(title) ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the open state and rebinds only this row, which updates the arrow,
                // dashed line and child list visibility.
                boolean isUnfold = mUnfoldMap.get(title);
                mUnfoldMap.put(title, !isUnfold);
                notifyItemChanged(position);
            }
        });
    }


    /**
     * Holder for a collapsible chapter row with its nested lesson list.
     */
    class ParentViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        @BindView(R.id.view_dashed)
        View view_dashed;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_unfold)
        ImageView iv_unfold;
        @BindView(R.id.rv_unfold)
        RecyclerView rv_unfold;

        ParentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * 用于子课时绑定
     */
    private void onBindItemView(BaseViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Removes the head offset: in flat mode this is the index into _data, in grouped mode the
        // index into mTitleList.
        final int truePosition = position - (mHeadView != null ? 1 : 0);

        //内容
        final CoursePeriodListApiBean.ListBean item = isNotGrouping()
                ? (CoursePeriodListApiBean.ListBean) _data.get(truePosition)
                : getUntitledItem(truePosition);
        //试读显示header
        viewHolder.iv_read.setVisibility(item.getDay() == 0 ? View.VISIBLE : View.GONE);
        final boolean isBuy = mCourseListApiBean.getOwn() == 1; //是否购买（根据大标题的own字段判断）
        // Finished only counts for owned courses. Example: own 1, day 3, study_type 1 gives the
        // green ring and 已完成; own 0 with day 3 gives the course_border_circle1 ring and an empty
        // state.
        final boolean isFinish = isBuy && item.getStudy_type() == 1;//根据当前item的study_type判断

        //判断是否整合成为单独布局
        if (!isNotGrouping()) {
            viewHolder.view_dashed.setVisibility(View.GONE);//虚线隐藏
            viewHolder.view_doc.getLayoutParams().height = DensityUtil.dip2px(mContext, 12);//点放大一点
            viewHolder.view_doc.getLayoutParams().width = DensityUtil.dip2px(mContext, 12);
        } else {//整合布局圆点和虚线间隙的具体设置
            // Height is reset to full on every bind because a recycled holder may still carry the
            // shortened height from a last row.
            viewHolder.view_dashed.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // First row: a 23dp top margin shifts the line down.
            if (truePosition == 0) {
                setViewMargins(viewHolder.view_dashed, DensityUtil.dip2px(mContext, 23), 0);
            } else if (truePosition == _data.size() - 1) {
                // Last row: the line is cut to 23dp with no margins.
                viewHolder.view_dashed.getLayoutParams().height = (DensityUtil.dip2px(mContext, 23));
                setViewMargins(viewHolder.view_dashed, 0, 0);
            } else {
                // Middle rows clear the margins so a recycled first-row view loses its offset.
                setViewMargins(viewHolder.view_dashed, 0, 0);
            }
        }
        //圆环颜色 - 默认，试读有，未购买灰，已完成绿
        viewHolder.view_doc.setBackgroundResource((item.getDay() == 0) ? R.drawable.course_border_circle_colour : (!isBuy ? R.drawable.course_border_circle1 : (isFinish ? R.drawable.course_border_circle_green : R.drawable.course_border_circle_colour)));
        //课时 - 第X课/试读
        viewHolder.tv_period.setText(item.getDay() == 0 ? "试读" : ("第" + ChineseNumberUtils.numberToChinese(item.getDay()) + "课"));
        //是否完成 - 已完成/未完成
        viewHolder.tv_state.setText(!isBuy || item.getDay() == 0 ? "" : (isFinish ? "已完成" : "未完成"));
        //课时标题
        viewHolder.tv_content.setText(item.getTitle());
        //课时标题的前标，视频/音频图标
        final boolean isVideo = item.getResource_type().equals("video");
        // Expects a non-null resource type; any value other than "video" gets the audio icon.
        Drawable drawableContent = mContext.getResources().getDrawable(isVideo ? R.drawable.icon_course_video_nor : R.drawable.icon_course_audio_nor);
        viewHolder.tv_content.setCompoundDrawablesWithIntrinsicBounds(drawableContent, null, null, null);

        //点击跳转
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is read when the row is tapped, not when it is bound.
                if (mCourseListApiBean.getOwn() == 1) {
                    Intent intent = new Intent(mContext, CourseDetailActivity.class);
                    intent.putExtra("class_id", mCourseListApiBean.getId());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("has_exercise", item.getHas_exercise());
                    // Type and pay type are passed as strings.
                    intent.putExtra("type", mCourseListApiBean.getType() + "");
                    intent.putExtra("pay_type", mCourseListApiBean.getPay_type() + "");
                    intent.putExtra("mCourseTitle", mCourseListApiBean.getTitle());
                    mContext.startActivity(intent);
                } else {
                    // Unowned courses open only trial lessons (day 0), through startCourseWithDay;
                    // the return skips the toast.
                    if (item.getDay() == 0) {
                        CourseDetailActivity.startCourseWithDay(mContext, item.getId(), mCourseListApiBean.getId(),
                                String.valueOf(mCourseListApiBean.getType()),
                                String.valueOf(mCourseListApiBean.getPay_type()),
                                item.getHas_exercise(), mCourseListApiBean.getTitle(), item.getDay());
                        return;
                    }
                    CustomToast.INSTANCE.showToast("请先购买课程");
                }
            }
        });
    }

    /**
     * Returns the lesson for an untitled entry of mTitleList: the k-th equal entry maps to the
     * k-th lesson stored under that title.
     */
    private CoursePeriodListApiBean.ListBean getUntitledItem(int titleIndex) {
        String title = mTitleList.get(titleIndex);
        // Example: with mTitleList [A, "", "", B] and titleIndex 2, one earlier empty entry is
        // found, so k is 1 and the second untitled lesson is returned.
        int k = 0;
        for (int i = 0; i < titleIndex; i++) {
            // TextUtils.equals also matches two null titles, which share the null key in the
            // HashMap.
            if (TextUtils.equals(mTitleList.get(i), title)) {
                k++;
            }
        }
        return mChapterMap.get(title).get(k);
    }

    /*支持修改margin*/
    private void setViewMargins(View v, int padding, int margins) {
        // The view must sit in a RelativeLayout or the cast throws; only top and bottom margins
        // are set, and left and right become zero.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        final ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) lp;
        vl.setMargins(0, padding, 0, margins);
        // Assigning the params back makes the view lay out again with the new margins.
        v.setLayoutParams(lp);
    }



    /**
     * Holder for one lesson row, used both for flat lessons and for grouped untitled lessons.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.view_dashed)
        View view_dashed;
        @BindView(R.id.view_doc)
        View view_doc;
        @BindView(R.id.tv_period)
        TextView tv_period;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_read)
        ImageView iv_read;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
