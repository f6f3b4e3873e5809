/*
 * Lists the user's favorites of one kind from "member/favorite/lists" and picks the adapter and
 * layout from the "TYPE" argument. initView reads the kind before the base setup; createAdapter
 * and createLayoutManager then branch on it, and getExtraParams sends it as the "type" request
 * parameter. refresh lets other code rerun the base class's data load.
 */
package cn.zenrerix.lixin.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.study.adapter.CollectCourseAdapter;
import cn.zenrerix.lixin.study.adapter.CollectInfoAdapter;
import cn.zenrerix.lixin.study.adapter.CollectLiveAdapter;
import cn.zenrerix.lixin.study.bean.FavoriteBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class FavoriteListFragment extends BaseListFragment {
    private CollectInfoAdapter infoAdapter;
    private CollectLiveAdapter liveAdapter;
    private CollectCourseAdapter courseAdapter;
    /**
     * This is 0 when there is no argument bundle or no "TYPE" key.
     */
    private int type;

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            type = arguments.getInt("TYPE");
        }
        super.initView(savedInstanceState);
    }

    public void refresh() {
        refreshData();
    }

    private boolean editMode = false;
    /**
     * This fragment is handed to CollectInfoAdapter together with the kind.
     */
    private FavoriteListFragment self = this;

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        // Kinds 1 and 2 share CollectInfoAdapter, 6 uses the live adapter and 4 the course
        // adapter; any other value, such as 0, 3 or 5, returns null.
        if (type == 1 || type == 2) {
            infoAdapter = new CollectInfoAdapter(context, self, type);
            return infoAdapter;
        } else if (type == 6) {
            liveAdapter = new CollectLiveAdapter(context);
            return liveAdapter;
        } else if (type == 4) {
            courseAdapter = new CollectCourseAdapter(context);
            return courseAdapter;
        }

        return null;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        if (type == 6) {
            // Kind 6 is laid out in two columns. GridLayoutManager extends LinearLayoutManager, so
            // it fits the declared return type.
            return new GridLayoutManager(context, 2);
        }
        return super.createLayoutManager();
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<FavoriteBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // For example, kind 6 becomes the string "6".
        params.put("type", type + "");
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "member/favorite/lists";
    }
}
