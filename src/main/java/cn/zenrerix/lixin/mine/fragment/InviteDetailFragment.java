/*
 * Shows the user's invitation details as a list loaded from "activity/invited/list". Items are
 * parsed into InviteDetailBean.ListBean and drawn by InviteDetailAdapter, which receives the list
 * type from getListType. The page view is tracked when data initialization runs.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.adapter.InviteDetailAdapter;
import cn.zenrerix.lixin.course.bean.InviteDetailBean;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class InviteDetailFragment extends BaseListFragment {

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new InviteDetailAdapter(getActivity(), getListType());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatisticsUtil.trackPage("我的-星河天使-邀请明细");
    }

    @Override
    public String getRequestUrl() {
        return "activity/invited/list";
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<InviteDetailBean.ListBean>>() {
        };
    }

    @Override
    protected void dispatchVisibility() {
        // Supplies the invite-specific empty text to the base class's showEmptyHint.
        super.showEmptyHint(getString(R.string.invite_empty_text));
    }

    /**
     * Passed to the adapter when it is created, so overriding this changes the value
     * InviteDetailAdapter receives.
     */
    public int getListType() {
        return 1;
    }
}
