/*
 * Shows the points history as a list loaded from "member/me/point-log". Items are parsed into
 * IntegralListBean.ListBean and drawn by IntegralListAdapter.
 */
package cn.zenrerix.lixin.mine.fragment;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.mine.adapter.IntegralListAdapter;
import cn.zenrerix.lixin.mine.api.IntegralListBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 积分明细
 */

public class PointLogFragment extends BaseListFragment{
    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new IntegralListAdapter(activity);
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<IntegralListBean.ListBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        // Adds no extra request parameters; a fresh empty map is returned on each call.
        return new HashMap<>();
    }

    @Override
    public String getRequestUrl() {
        return "member/me/point-log";
    }
}
