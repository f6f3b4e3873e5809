/*
 * Shows the home page news section. refresh takes the article list from indexData, picks the
 * section title and subtitle from the 'article' entry of the index layout, and hands all three to
 * a new HomeNewsAdapter.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.home.adapter.HomeNewsAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.HomeNewsBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;

import java.util.List;

/**
 * 首页：资讯区域
 */
public class News extends HomeStyle {

  @BindView(R.id.rv_reading)
  RecyclerView rv_reading;

  /**
   * Kept across refreshes, so when no 'article' entry exists the values of the previous refresh,
   * or null at first, reach the adapter.
   */
  private String sectionTitle;
  private String sectionSubtitle;

  @Override
  public void refresh() {
    if (indexData == null) {
      return;
    }
    List<HomeNewsBean> articleList = indexData.getArticle();
    // With no article list the previous adapter, if any, stays in place.
    if (articleList == null) {
      return;
    }

    List<IndexDataBean.IndexLayoutBean> indexLayouts = indexData.getIndex_layout();
    if (indexLayouts != null) {
      // The loop does not stop at a match, so with two 'article' entries the later one wins.
      for (int i = 0; i < indexLayouts.size(); i++) {
        IndexDataBean.IndexLayoutBean bean = indexLayouts.get(i);
        if ("article".equals(bean.getIndex())) {
          sectionTitle = bean.getTitle();
          sectionSubtitle = bean.getSubtitle();
        }
      }
    }

    rv_reading.setLayoutManager(new CustomLinearLayoutManager(context));
    HomeNewsAdapter adapter = new HomeNewsAdapter(context, articleList, sectionTitle, sectionSubtitle);
    rv_reading.setAdapter(adapter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.include_home_reading;
  }
}
