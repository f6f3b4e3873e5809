/*
 * Shows the members of a class from lesson/post/member in its own layout, sending class_id from
 * the arguments. Responses are parsed as MemberListBean. After each list is shown, the paginated
 * total is written into tv_number, which ButterKnife binds.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.adapter.MemberLoadMoreAdapter;
import cn.zenrerix.lixin.course.bean.MemberListBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class MemberListFragment extends BaseListFragment {
    /**
     * String id from the class_id argument, sent unchanged. It stays null if no arguments are
     * given.
     */
    String classId;
    @BindView(R.id.tv_number)
    TextView tv_number;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            classId = arguments.getString("class_id");
        }
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {

        return new MemberLoadMoreAdapter(getActivity());
    }

    @Override
    protected void showList(List<?> list) {

        super.showList(list);
        // getListTypeToken parses responses as MemberListBean, so this branch runs whenever
        // listBean holds such a response; for example, a total of 58 shows "58".
        if (listBean instanceof MemberListBean) {
            int total = ((MemberListBean) listBean).getPaginate().getTotal();
            tv_number.setText(String.valueOf(total));
        }
    }


    @Override
    protected LinearLayoutManager createLayoutManager() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_list;
    }

    @Override
    public String getRequestUrl() {
        return "lesson/post/member";
    }
    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // The response type is MemberListBean itself, not a BaseListBeanImp wrapper, so showList
        // can read its paginate data.
        return new TypeToken<MemberListBean>() {
        };
    }
    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        return params;
    }
}
