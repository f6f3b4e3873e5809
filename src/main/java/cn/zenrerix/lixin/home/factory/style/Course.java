/*
 * Course section that lists master lessons followed by boutique lessons in a two-column grid under
 * a heading. refresh takes the heading's title and subtitle from the index layout entry keyed
 * "lesson" and adjusts top padding by that entry's position. It then sets side padding and builds
 * a new adapter and layout manager on every call. Nothing is rendered when the index data or its
 * layout list is null.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.home.adapter.CourseSectionAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.ui.recyclerview.CustomGridLayoutManager;
import cn.zenrerix.lixin.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Course extends HomeStyle {

    @BindView(R.id.rv_reading)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.rl_content_container)
    protected View mView;
    protected CourseSectionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.include_home_reading;
    }

    @Override
    public void refresh() {
        if (indexData != null && indexData.getIndex_layout() != null) {
            // These stay empty if no "lesson" entry exists; if several exist, the last one wins.
            String title = "";
            String subTitle = "";
            int size = indexData.getIndex_layout().size();
            for (int i = 0; i < size; i++) {
                IndexDataBean.IndexLayoutBean indexLayoutBean = indexData.getIndex_layout().get(i);
                if ("lesson".equals(indexLayoutBean.getIndex())) {
                    title = indexLayoutBean.getTitle();
                    subTitle = indexLayoutBean.getSubtitle();
                    int top = mView.getPaddingTop();
                    int recyclerTop = mRecyclerView.getPaddingTop();
                    // For positions 0 to 2 both top paddings are set to zero. From position 3 on,
                    // they are set to their current values and so keep whatever padding they
                    // already have.
                    if (isAfterThird(i)) {
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), recyclerTop, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                        mView.setPadding(mView.getPaddingLeft(), top, mView.getPaddingRight(), mView.getPaddingBottom());
                    } else {
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), 0, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                        mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), mView.getPaddingBottom());
                    }
                }
            }
            // 8.5dp on both sides of the grid, converted to pixels; the top and bottom padding
            // chosen above are kept.
            int padding = DensityUtil.dip2px(context, 8.5f);
            mRecyclerView.setPadding(padding, mRecyclerView.getPaddingTop(), padding, mRecyclerView.getPaddingBottom());
            List<CourseListApiBean> courseListBeans = new ArrayList<>();
            // Master lessons are added first, so the grid shows them before boutique lessons.
            courseListBeans.addAll(indexData.getMaster_lessons());
            courseListBeans.addAll(indexData.getBoutique_lessons());

            adapter = new CourseSectionAdapter(context, title, subTitle, courseListBeans);
            CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, 2);
            // 首尾两项占满整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter field at layout time, so it uses the adapter built in this
                    // refresh. With an item count of 6, positions 0 and 5 span both columns and
                    // positions 1 to 4 take one column each.
                    if (position == 0 || position == adapter.getItemCount() - 1) {
                        return 2;
                    }
                    return 1;
                }
            });
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
