package cn.zenrerix.lixin.common.manager;

import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.IndexBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StringUtils;

import com.google.gson.Gson;

import rx.a.b;
import rx.a.g;
import rx.c_2;

public class IndexManager {
    /**
     * Reads the index JSON stored by remoteIndexObservable. If nothing is stored, it completes
     * without emitting.
     */
    static c_2<IndexBean> localIndexObservable = c_2.b(new c_2.a<IndexBean>() {
        @Override
        public void call(rx.i<? super IndexBean> subscriber) {
            LogUtil.debug("从sp获取首页数据");
            String json = GlobalSpStore.getString("INDEX_JSON");
            if (StringUtils.isNotEmpty(json)) {
                IndexBean indexBean = new Gson().fromJson(json, IndexBean.class);
                subscriber.onNext(indexBean);
            }
            subscriber.onCompleted();
        }
    });

    /**
     * Built at class load. Each network emission overwrites the stored JSON, which
     * localIndexObservable reads.
     */
    static c_2<IndexBean> remoteIndexObservable = RetrofitFactory.serviceFor(ApiConfig.configUrl).getIndex().a(new b<IndexBean>() {
        @Override
        public void call(IndexBean bean) {
            LogUtil.debug("从网络获取首页数据：indexBean=" + bean);
            GlobalSpStore.putString("INDEX_JSON", new Gson().toJson(bean));
        }
    });

    private static IndexDataBean cachedIndexData;

    /**
     * Returns the in-memory copy unless force is true or nothing is cached yet. The cache is
     * updated only when the network result passes through the mapping.
     */
    public static c_2<IndexDataBean> getIndexData(boolean force) {
        if (cachedIndexData == null || force) {
            return RetrofitFactory.defaultService().getIndexData()
                    .b(new g<ObjBean<IndexDataBean>, IndexDataBean>() {
                        @Override
                        public IndexDataBean call(ObjBean<IndexDataBean> indexDataBeanObjBean) {
                            cachedIndexData = indexDataBeanObjBean.getData();
                            return cachedIndexData;
                        }
                    });
        }else{
            return c_2.a(cachedIndexData);
        }

    }

}
