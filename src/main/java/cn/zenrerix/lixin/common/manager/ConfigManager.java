package cn.zenrerix.lixin.common.manager;

import android.util.Log;

import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.util.RxHelper;

import rx.a.b;
import rx.c_2;

public class ConfigManager {
    /**
     * The in-memory cache, filled only when a remote load emits.
     */
    public static GlobalConfigBean globalConfig;
    public static HotWordList hotWords;

    /**
     * With force false, a cached value is returned without a request. Calls made before the first
     * response each start their own request.
     */
    public static c_2<GlobalConfigBean> loadGlobalConfig(boolean force) {
        if (globalConfig != null && !force) {
            Log.e("ConfigManager", "内存数据mGlobalConfigBean不为空");
            return c_2.a(globalConfig);
        }
        // The cache is set only as a side effect of the network emission. A failed request leaves
        // the old value in place.
        c_2<GlobalConfigBean> remoteObservable = RetrofitFactory.serviceFor(ApiConfig.configUrl).getGlobalConfig().a(new b<GlobalConfigBean>() {
            @Override
            public void call(GlobalConfigBean bean) {
                globalConfig = bean;
            }
        });
        return RxHelper.wrap(remoteObservable);
    }

    public static c_2<GlobalConfigBean> loadGlobalConfigCached() {
            return loadGlobalConfig(false);
    }
}
