/*
 * Evaluation section that shows the index data's reviews in a vertical list under a heading.
 * refresh reads the title and subtitle from the index layout entry keyed "evaluation" and sets top
 * padding by that entry's position. It then installs a new adapter and a linear layout manager.
 * With null index data or a null layout list it does nothing.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.adapter.EvaluationAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;

public class Evaluation extends HomeStyle {
    @BindView(R.id.rv_reading)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.rl_content_container)
    protected View mView;
    protected EvaluationAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.include_home_reading;
    }

    @Override
    public void refresh() {
        if (indexData != null && indexData.getIndex_layout() != null) {
            // These stay empty unless an "evaluation" entry is found; with duplicates, the last
            // one wins.
            String title = "";
            String subTitle = "";
            int size = indexData.getIndex_layout().size();
            for (int i = 0; i < size; i++) {
                IndexDataBean.IndexLayoutBean indexLayoutBean = indexData.getIndex_layout().get(i);
                if ("evaluation".equals(indexLayoutBean.getIndex())) {
                    title = indexLayoutBean.getTitle();
                    subTitle = indexLayoutBean.getSubtitle();
                    int top = mView.getPaddingTop();
                    int recyclerTop = mRecyclerView.getPaddingTop();
                    // Entries at positions 0 to 2 get zero top padding; later ones keep their
                    // current padding values.
                    if (isAfterThird(i)) {
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), recyclerTop, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                        mView.setPadding(mView.getPaddingLeft(), top, mView.getPaddingRight(), mView.getPaddingBottom());
                    } else {
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), 0, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                        mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), mView.getPaddingBottom());
                    }
                }
            }
            // Reviews are passed straight to the adapter, and unlike Course, no side padding is
            // applied here.
            adapter = new EvaluationAdapter(context, title, subTitle, indexData.getReviews());
            mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
        }
    }
}
