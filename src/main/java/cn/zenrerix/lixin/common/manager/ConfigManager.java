/*
 * Keeps the global config in a static field and serves it as an Observable. It returns the cached
 * value when one is present; otherwise it makes a network request whose emitted bean replaces the
 * cache.
 */
package cn.zenrerix.lixin.common.manager;

import android.util.Log;

import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.util.RxHelper;

import rx.Observable;
import rx.functions.Action1;

public class ConfigManager {
    public static GlobalConfigBean globalConfig;
    public static HotWordList hotWords;

    public static Observable<GlobalConfigBean> loadGlobalConfig(boolean force) {
        // force bypasses the cache even when a config is held.
        if (globalConfig != null && !force) {
            Log.e("ConfigManager", "内存数据mGlobalConfigBean不为空");
            return Observable.just(globalConfig);
        }
        // The cache is written in doOnNext, that is, only when a bean is emitted; a failed request
        // leaves the previous value in place.
        Observable<GlobalConfigBean> remoteObservable = RetrofitFactory.serviceFor(ApiConfig.configUrl).getGlobalConfig().doOnNext(new Action1<GlobalConfigBean>() {
            @Override
            public void call(GlobalConfigBean bean) {
                globalConfig = bean;
            }
        });
        return RxHelper.wrap(remoteObservable);
    }

    public static Observable<GlobalConfigBean> loadGlobalConfigCached() {
            // Equivalent to loadGlobalConfig(false): the network is used only while nothing is
            // cached.
            return loadGlobalConfig(false);
    }
}
