/*
 * Lists the categories the signed-in user has subscribed to, marking the screen as login-only and
 * asking for the list to be cleared when the token turns invalid. Rows are requested from the
 * "sub/sub/my-sub" path by the base fragment. Tapping a row opens that category's detail screen
 * and records a statistics event, and a collect event of type 21 reloads the list.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.subscription.adapter.SubscribedAdapter;
import cn.zenrerix.lixin.util.StatisticsUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribedFragment extends SubscriptionBaseFragment {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loginRequired = true;
        setClearWhenTokenInvalid(true);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new SubscribedAdapter(getActivity());
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The cast relies on SubscribedAdapter holding only CategoryEntity items.
        CategoryEntity categoryEntity = (CategoryEntity) adapter.getItem(position);
        SubscribedActivity.start(getActivity(), categoryEntity.getId());
        // After the event name, the array alternates keys and values: the ID label with the
        // category id, then the title label with its name.
        StatisticsUtil.onEvent(new String[]{"专栏-已订-详情", "ID", String.valueOf(categoryEntity.getId()), "标题", categoryEntity.getName()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSub(CollectEvent event) {
        // Other collect event types are ignored, so only type 21 triggers a reload.
        if(event.getType() == 21) {
            refreshData();
        }
    }

    @Override
    public String getRequestUrl() {
        return "sub/sub/my-sub";
    }
}
