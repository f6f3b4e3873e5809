/*
 * Lists the courses tied to one lesson's invite rewards by configuring a BaseListFragment with an
 * InviteDetailCourseAdapter, a Gson type for InviteCourseBean pages, an endpoint path and a
 * lesson_id parameter taken from the fragment arguments.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.adapter.InviteDetailCourseAdapter;
import cn.zenrerix.lixin.course.bean.InviteCourseBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * @Description 邀请有礼的课程
 */
public class InviteCourseFragment extends BaseListFragment {
    String lessonId;

    @Override
    public void initData(Bundle savedInstanceState) {
        // LESSON_ID is read before super.initData so the field is already set when the base
        // initialisation runs; without arguments lessonId stays null.
        if(getArguments()!=null)
            lessonId = getArguments().getString("LESSON_ID");
        super.initData(savedInstanceState);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new InviteDetailCourseAdapter(getActivity(),getHeaderCount());
    }

    @Override
    protected void dispatchVisibility() {
        super.showEmptyHint(getString(R.string.invite_empty_course_text));
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {

        return new TypeToken<BaseListBeanImp<InviteCourseBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // HashMap accepts null values, so a missing LESSON_ID is still put under lesson_id, with
        // null as its value.
        params.put("lesson_id", lessonId);
        return params;
    }

    /**
     * 列表头部的数量
     */
    public int getHeaderCount() {
        // createAdapter passes this value to the adapter, so an override here changes the number
        // of header rows the adapter is built with.
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return "member/my-invite/invite";
    }
}
