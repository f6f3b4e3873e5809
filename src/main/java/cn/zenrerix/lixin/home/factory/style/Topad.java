/*
 * Drives the home page top banner and the navigation row below it. refresh rebuilds the banner's
 * image list from indexData's topad entries, switches swiping and auto play by how many images
 * there are, routes banner taps to RouteNavigator with the matching entry, and attaches the five
 * navigation listeners. resumeAutoPlay and pauseAutoPlay are called from outside and depend on the
 * singleBanner flag that refresh sets, which is false before the first refresh.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.news.NewsLauncher;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：banner && 导航区域
 */
public class Topad extends HomeStyle {

  @BindView(R.id.banner)  BGABanner banner;
  /**
   * Refilled on each refresh, and resumeAutoPlay passes the same lists back to the banner.
   */
  private List<String> images = new ArrayList<>();
  /**
   * Cleared on each refresh and never filled here, so the banner always gets an empty title list.
   */
  private List<String> titles = new ArrayList<>();
  @BindView(R.id.ll_live) LinearLayout mLLLive;   //直播
  @BindView(R.id.ll_video) LinearLayout mLLVideo;   //回看
  @BindView(R.id.ll_mall) LinearLayout mLLMall;    //互动
  @BindView(R.id.ll_advice) LinearLayout mLLAdvice; //资讯
  @BindView(R.id.ll_reading) LinearLayout mLLReading; //读书会
  private boolean singleBanner;

  @Override
  public void refresh() {
    if (indexData == null) return;
    images.clear();
    titles.clear();
    // A new adapter is set on every refresh, and it loads each image URL into its item view.
    banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
      @Override
      public void fillBannerItem(BGABanner bga, ImageView itemView, String model, int position) {
        ImageLoader.loadImage(context, itemView, model);
      }
    });
    // Without banner entries the lists stay empty, but the delegate and the navigation
    // listeners still get set.
    if (indexData.getTopad() != null)
    for (int i = 0; i < indexData.getTopad().size(); i++) {
      IndexDataBean.TopadBean bean = indexData.getTopad().get(i);
      images.add(bean.getImage_url());
    }

    // With exactly one image, swiping and auto play are off. singleBanner then makes resume and
    // pause do nothing until a later refresh brings a different number of images.
    if (images.size() == 1) {
      singleBanner = true;
      banner.setAllowUserScrollable(false);
      banner.setAutoPlayAble(false);
    } else {
      singleBanner = false;
      banner.setAllowUserScrollable(true);
      banner.setAutoPlayAble(true);
    }

    banner.setDelegate(new BGABanner.Delegate() {
      @Override
      public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        // Position indexes topad directly, which lines up because images was built from topad in
        // the same order.
        if (indexData == null || indexData.getTopad() == null) return;
        IndexDataBean.TopadBean topadBean = indexData.getTopad().get(position);
        // A null entry skips navigation, but the click is still tracked.
        if (topadBean != null) {
          RouteNavigator.dispatchRoute(context, topadBean);
        }
        trackClick("首页-顶部banner", topadBean);
      }
    });

    // Hands the banner the freshly built lists, so with zero entries it receives two empty lists.
    banner.setData(images, titles);

    //首页：导航区域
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
        StatisticsUtil.track("首页-立心互动");
        // This entry opens the counselor web page under baseUrl, unlike Nav's mall entry.
        String url = ApiConfig.baseUrl + "/front/counselor";
        WebViewActivity.start(context, url);
      }
    });
    mLLAdvice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("首页-立心资讯");
        NewsLauncher.openNews(context);
      }
    });
    mLLReading.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.track("首页-立心读书会");
        SimpleBackActivity.startPage(context, SimpleBackPage.READING);
      }
    });

  }

  /**
   * Does nothing for a single image or when banner is null. Otherwise it turns auto play on and
   * resubmits the current lists, so three images stay three slides.
   */
  public void resumeAutoPlay() {
    if (banner != null && !singleBanner) {
      banner.setAutoPlayAble(true);
      if (images != null && titles != null) {
        banner.setData(images, titles);
      }
    }
  }

  /**
   * Skipped for a single image, whose auto play refresh has already turned off.
   */
  public void pauseAutoPlay() {
    if (banner != null && !singleBanner) {
      banner.setAutoPlayAble(false);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.include_index_banner;
  }

}
