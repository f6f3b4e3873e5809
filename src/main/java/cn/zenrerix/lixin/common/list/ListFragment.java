/*
 * A list page whose adapter, request address, response type and extra parameters come from a
 * PageConfig. newInstance stores the config in PageRegistry under a random key and passes only
 * that key in the arguments. onCreate looks the config up and caches it. Every getter returns null
 * when no config was found.
 */
package cn.zenrerix.lixin.common.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.util.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class ListFragment extends BaseListFragment {
    PageConfig config;

    private PageConfig loadConfig() {
        // Cached after the first lookup; the arguments must hold a key.
        if (config != null) return config;
        Serializable key = getArguments().getSerializable("key");
        if (StringUtils.isEmpty(key.toString())) return null;
        config = PageRegistry.getConfig(key.toString());
        return config;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Only fragments created with showDivider true use the base class divider; the others have
        // none.
        boolean showDivider = getArguments().getBoolean("showDivider", false);
        if (showDivider) {
            return super.createItemDecoration();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
    }


    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return config == null ? null : config.adapter;
    }

    @Override
    public String getRequestUrl() {
        // The config's key field serves as the request address.
        return config == null ? null : config.key;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return config == null ? null : config.tokenType;
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return config == null ? null : config.extraParams;
    }

    public static ListFragment newInstance(PageConfig config, boolean showDivider) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        // A fresh key per call, so each fragment gets its own registry entry even for the same
        // config.
        String key = UUID.randomUUID().toString();
        PageRegistry.putConfig(key, config);
        args.putSerializable("key", key);
        if (showDivider) {
            args.putBoolean("showDivider", true);
        }
        fragment.setArguments(args);
        return fragment;
    }


    public static ListFragment newInstance(PageConfig config) {
        return newInstance(config, false);
    }
}
