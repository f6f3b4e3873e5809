/*
 * Holds what a ListFragment needs to build one list page: request key, response type token,
 * adapter, optional extra parameters and a divider flag. The shorter constructors set showDivider
 * to true. The adapter instance is held directly, so every fragment built from one config shares
 * it.
 */
package cn.zenrerix.lixin.common.list;

import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PageConfig {
    String key;
    TypeToken<? extends BaseListBean> tokenType;
    BaseRecyclerViewAdapter adapter;
    HashMap<String, String> extraParams;
    boolean showDivider;

    public PageConfig(String key, TypeToken<? extends BaseListBean> tokenType, BaseRecyclerViewAdapter adapter, HashMap<String, String> extraParams, boolean showDivider) {
        this.key = key;
        this.tokenType = tokenType;
        this.adapter = adapter;
        this.extraParams = extraParams;
        this.showDivider = showDivider;
    }

    public PageConfig(String key, TypeToken<? extends BaseListBean> tokenType, BaseRecyclerViewAdapter adapter) {
        this(key, tokenType, adapter, null, true);
    }

    public PageConfig(String key, TypeToken<? extends BaseListBean> tokenType, BaseRecyclerViewAdapter adapter, HashMap<String, String> extraParams) {
        this(key, tokenType, adapter, extraParams, true);
    }

    /**
     * Creates the parameter map on first use and returns this for chaining; an existing key is
     * overwritten.
     */
    public PageConfig putExtra(String key, String value) {
        if (this.extraParams == null) {
            this.extraParams = new HashMap<>();
        }
        this.extraParams.put(key, value);
        return this;
    }
}
