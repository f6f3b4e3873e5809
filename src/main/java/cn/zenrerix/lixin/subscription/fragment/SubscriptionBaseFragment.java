/*
 * Recommended tab that lists CategoryEntity items from "sub/sub/list" through the shared list
 * base. Loading starts in lazyLoad instead of through the base auto-refresh, and login state
 * events reload the list while the view exists. A click opens the subscribed screen for owned
 * items or the detail screen otherwise, then records a statistics event.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.subscription.activity.SubscribeDetailActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.subscription.adapter.CategoryAdapter;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐
 */

public class SubscriptionBaseFragment extends BaseListFragment {
  @Override
  protected BaseRecyclerViewAdapter createAdapter() {
    return new CategoryAdapter( getActivity());
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // The top padding is replaced by the section_height dimension; left, right and bottom keep
    // their current values.
    int height = (int) rootView.getResources().getDimension(R.dimen.section_height);
    recyclerView.setBackgroundColor(rootView.getResources().getColor(R.color.gray_window_color));
    recyclerView.setPadding(recyclerView.getPaddingLeft(), height,
        recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    // The first load is started here, while shouldAutoRefresh below returns false.
    autoRefresh();
  }

  @Override
  public TypeToken<? extends BaseListBean> getListTypeToken() {
    return new TypeToken<BaseListBeanImp<CategoryEntity>>() {
    };
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registered here and unregistered in onDestroyView, so login events only reach a live view.
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginStateEvent event) {
    refreshData();
  }

  @Override
  public void onItemClick(ViewGroup parent, View view, final int position) {
    Object obj = adapter.getItem(position);
    // Null entries and items that are not categories are ignored.
    if ((obj == null) || !(obj instanceof CategoryEntity)) {
      return;
    }
    CategoryEntity entity = (CategoryEntity) obj;
    // Owned items (getOwn() == 1) open SubscribedActivity with the numeric id. Any other value
    // opens the detail activity with the id as a string plus the entity itself.
    if (entity.getOwn() == 1) {
      SubscribedActivity.start(getActivity(), entity.getId());
    } else {
      SubscribeDetailActivity.start(getActivity(), String.valueOf(entity.getId()), entity);
    }
    // The event is recorded for either branch, with the id and name taken from the clicked entity.
    StatisticsUtil.trackEvent(new String[]{"专栏-推荐-详情", "ID", String.valueOf(entity.getId()), "标题", entity.getName()});
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected boolean shouldAutoRefresh() {
    return false;
  }

  @Override
  public String getRequestUrl() {
    return "sub/sub/list";
  }

  @Override
  public HashMap<String, String> getExtraParams() {
    return null;
  }
}
