/*
 * Shows the home page column subscription section. refresh hides it when indexData has no
 * subscriptions, and otherwise installs a HomeSubscriptionAdapter whose item taps open a detail
 * page or an owned-column page. The subTitle tap, routed here by Subscribe_ViewBinding, records an
 * event and posts SubscriptionMoreEvent.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.bus.event.SubscriptionMoreEvent;
import cn.zenrerix.lixin.home.adapter.HomeSubscriptionAdapter;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：专栏订阅区域
 */
public class Subscribe extends HomeStyle {

  @BindView(R.id.rv_subscription)
  RecyclerView rv_subscription;
  @BindView(R.id.rl_sub)
  RelativeLayout rl_sub;

  HomeSubscriptionAdapter adapter;

  @Override
  public void refresh() {
    //专栏订阅
    final List<CategoryEntity> subscribeAttrs = indexData.getSubscribe();
    // A null or empty list hides the section and leaves the previous adapter, if any, in place.
    if (subscribeAttrs == null || subscribeAttrs.size() == 0) {
      rl_sub.setVisibility(View.GONE);
      return;
    }
    rl_sub.setVisibility(View.VISIBLE);
    adapter = new HomeSubscriptionAdapter(context, subscribeAttrs);
    adapter.setOnItemClickListener(new HomeSubscriptionAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(CategoryEntity subscription) {
        // Logs the column ID and name as key/value pairs after the event name.
        StatisticsUtil.track(new String[]{"首页-专栏订阅", "ID", subscription.getId() + "", "标题", subscription.getName()});
        // An own value of 0 opens the detail page with the ID as a string, and any other value,
        // for example 1, opens the subscribed page with the numeric ID.
        if (subscription.getOwn() == 0) {
          SubscribeDetailActivity.start(context, String.valueOf(subscription.getId()));
        } else {
          SubscribedActivity.start(context, subscription.getId());
        }
      }
    });
    rv_subscription.setLayoutManager(new CustomLinearLayoutManager(context));
    rv_subscription.setAdapter(adapter);
  }

  /**
   * Bound by Subscribe_ViewBinding behind a debouncing listener.
   */
  @OnClick(R.id.subTitle)
  public void subscriptionRenovate(View view) {
    trackEvent("首页-专栏订阅-更多");
    EventBus.getDefault().post(new SubscriptionMoreEvent());
  }

  @Override
  public int getLayoutId() {
    return R.layout.include_home_subscription;
  }
}
