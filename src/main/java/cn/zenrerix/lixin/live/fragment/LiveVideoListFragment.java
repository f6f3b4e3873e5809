/*
 * Lists live sessions from the index endpoint in a paged list and opens the one the user taps. The
 * first onResume only records that the fragment has been shown, and every later resume reloads the
 * list through refreshData. A tap needs a network connection, a LiveEntity item and a passed login
 * check before LiveActivity starts with the item's id as a string.
 */
package cn.zenrerix.lixin.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.live.activity.LiveActivity;
import cn.zenrerix.lixin.live.adapter.LiveVideoAdapter;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LiveVideoListFragment extends BaseListFragment {


    /**
     * False until the first onResume, so only a return to this screen triggers a refresh.
     */
    private boolean resumed;


    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new LiveVideoAdapter(getActivity());
    }

    @Override
    public String getRequestUrl() {
        return "vod/index/list";
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatisticsUtil.onEvent("进入直播");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            refreshData();
        } else {
            resumed = true;
        }

    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<LiveEntity>>() {
        };
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showWarning("请检查网络");
            return;
        }
        Object object = adapter.getItem(position);
        // Null items and items that are not LiveEntity are ignored; if checkLogin fails, nothing
        // starts here.
        if (object != null && object instanceof LiveEntity) {
            LiveEntity live = (LiveEntity) object;
            if (LoginManager.checkLogin(activity)){
                LiveActivity.start(activity,String.valueOf(live.getId()));
            }
        }
    }

}
