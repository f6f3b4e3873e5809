/*
 * Home index data sources. Two static observables share the "INDEX_JSON" preference key: the
 * remote one saves each fetched IndexBean there as JSON, and the local one reads it back.
 * Separately, getIndexData keeps the last IndexDataBean from the home endpoint in memory and
 * refetches only when forced or when nothing is cached.
 */
package cn.zenrerix.lixin.common.manager;

import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.IndexBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StringUtils;

import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class IndexManager {
    /**
     * Built once when the class loads, but each subscription reads the preferences again.
     */
    static Observable<IndexBean> localIndexObservable = Observable.create(new Observable.OnSubscribe<IndexBean>() {
        @Override
        public void call(Subscriber<? super IndexBean> subscriber) {
            LogUtil.debug("从sp获取首页数据");
            String json = GlobalSpStore.getString("INDEX_JSON");
            // If nothing is stored, the observable completes without an item, so subscribers must
            // handle an empty stream.
            if (StringUtils.isNotEmpty(json)) {
                IndexBean indexBean = new Gson().fromJson(json, IndexBean.class);
                subscriber.onNext(indexBean);
            }
            subscriber.onCompleted();
        }
    });

    static Observable<IndexBean> remoteIndexObservable = RetrofitFactory.serviceFor(ApiConfig.configUrl).getIndex().doOnNext(new Action1<IndexBean>() {
        @Override
        public void call(IndexBean bean) {
            LogUtil.debug("从网络获取首页数据：indexBean=" + bean);
            // Saved on every emission, overwriting the previous copy.
            GlobalSpStore.putString("INDEX_JSON", new Gson().toJson(bean));
        }
    });

    private static IndexDataBean cachedIndexData;

    public static Observable<IndexDataBean> getIndexData(boolean force) {
        if (cachedIndexData == null || force) {
            return RetrofitFactory.defaultService().getHomeIndex()
                    .map(new Func1<ObjBean<IndexDataBean>, IndexDataBean>() {
                        @Override
                        public IndexDataBean call(ObjBean<IndexDataBean> indexDataBeanObjBean) {
                            // If getData returns null, the cache stays empty and the next call
                            // goes to the network again.
                            cachedIndexData = indexDataBeanObjBean.getData();
                            return cachedIndexData;
                        }
                    });
        }else{
            return Observable.just(cachedIndexData);
        }

    }

}
