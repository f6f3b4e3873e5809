/*
 * Shows one category of articles as a single list with paging off. The category comes from the
 * "alisa" argument and is handed to the adapter. It is also sent as cat_id with each request to
 * article/article/list, and the first lazy load triggers the fetch.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.home.adapter.LawListAdapter;
import cn.zenrerix.lixin.model.LawListBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LawListFragment extends BaseListFragment {
    /**
     * Starts empty, and onCreate overwrites it from the arguments. A bundle without the key makes
     * it null, and that null is then placed in the request as the cat_id value.
     */
    private String alias = "";

    public static LawListFragment newInstance(Bundle arguments) {
        LawListFragment fragment = new LawListFragment();
        // A null bundle leaves the fragment without arguments, so alias keeps its empty default.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            alias = arguments.getString("alisa");
        }
        FragmentActivity activity = getActivity();
        // Only hosts of type BaseActivity3 have their quick controls switched off; other hosts are
        // left unchanged.
        if (activity instanceof BaseActivity3) {
            ((BaseActivity3) activity).setQuickControlsEnabled(false);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("星辰宝典");
    }

    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    protected BaseRecyclerViewAdapter createAdapter() {
        return new LawListAdapter(getActivity(), alias);
    }

    protected boolean isPagingEnabled() {
        return false;
    }


    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<LawListBean>>() {
        };
    }

    public String getRequestUrl() {
        return "article/article/list";
    }

    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap();
        params.put("cat_id", this.alias);
        return params;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

}
