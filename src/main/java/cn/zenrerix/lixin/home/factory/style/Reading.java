/*
 * Shows the home page book list section. refresh finds the 'books' entry of the index layout for
 * the title and subtitle, adjusts the top padding by that entry's position, and installs a new
 * ReadingAdapter2 over indexData's readings.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.adapter.ReadingAdapter2;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;

/**
 * 首页：书单区域
 */
public class Reading extends HomeStyle {

  @BindView(R.id.rv_reading) protected RecyclerView mRecyclerView;
  @BindView(R.id.rl_content_container) protected View mView;
  protected ReadingAdapter2 adapter;

  /**
   * Uses the same layout as News, whose list id this class also binds.
   */
  @Override
  public int getLayoutId() {
    return R.layout.include_home_reading;
  }

  @Override
  public void refresh() {
    if (indexData == null || indexData.getIndex_layout() == null) {
      return;
    }
    // Empty strings, not null, reach the adapter when no 'books' entry exists, and with several
    // such entries the last one decides.
    String title = "", subtitle = "";
    int size = indexData.getIndex_layout().size();
    for (int i = 0; i < size; i++) {
      IndexDataBean.IndexLayoutBean bean = indexData.getIndex_layout().get(i);
      if ("books".equals(bean.getIndex())) {
        title = bean.getTitle();
        subtitle = bean.getSubtitle();
        int paddingTop0 = mView.getPaddingTop();
        int paddingTop = mRecyclerView.getPaddingTop();
        // When isAfterThird holds, both views keep their current top padding, and otherwise both
        // top paddings become 0. Left, right and bottom padding never change.
        if (isAfterThird(i)) {
          mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), paddingTop, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
          mView.setPadding(mView.getPaddingLeft(), paddingTop0, mView.getPaddingRight(), mView.getPaddingBottom());
        } else {
          mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), 0, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
          mView.setPadding(mView.getPaddingLeft(), 0, mView.getPaddingRight(), mView.getPaddingBottom());
        }
      }
    }
    adapter = new ReadingAdapter2(context, title, subtitle, indexData.getReadings());
    mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
    mRecyclerView.setAdapter(adapter);

  }


}
