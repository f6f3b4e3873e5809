/*
 * Wires the home page navigation grid. refresh attaches a click listener to each of the five
 * entries, and each listener that has a body records a statistics event and then opens its page.
 * Live, replay and reading open SimpleBackActivity pages, while the mall entry opens a web view on
 * a path under ApiConfig.baseUrl.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.util.StatisticsUtil;

public class Nav extends HomeStyle {

  @BindView(R.id.ll_live) LinearLayout mLLLive;   //直播
  @BindView(R.id.ll_video) LinearLayout mLLVideo;   //回看
  @BindView(R.id.ll_mall) LinearLayout mLLMall;    //商城
  @BindView(R.id.ll_advice) LinearLayout mLLAdvice;
  @BindView(R.id.ll_reading) LinearLayout mLLReading; //宝典

  /**
   * Does not read indexData, so the listeners are the same on every call and calling it again only
   * replaces them.
   */
  @Override
  public void refresh() {
    mLLLive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("首页-立心直播");
        SimpleBackActivity.startPage(context, SimpleBackPage.LIVE_LIST);
      }
    });
    mLLVideo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("首页-立心回看");
        SimpleBackActivity.startPage(context, SimpleBackPage.VIDEO_LIST);
      }
    });
    mLLMall.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("首页-立心商城");
        // The address follows whatever baseUrl holds at click time, not at refresh time.
        String url = ApiConfig.baseUrl + "/front/mall/goods";
        WebViewActivity.start(context, url);
      }
    });
    mLLAdvice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    mLLReading.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("进入立心宝典");
        SimpleBackActivity.startPage(context, SimpleBackPage.READING);
      }
    });
  }

  /**
   * The inflated layout must contain all five ids that Nav_ViewBinding requires.
   */
  @Override
  public int getLayoutId() {
    return R.layout.include_home_grid_view;
  }
}
