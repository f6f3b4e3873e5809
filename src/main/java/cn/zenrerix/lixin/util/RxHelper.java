package cn.zenrerix.lixin.util;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;

import rx.Observable;

/**
 * Schedulers for a request not bound to a lifecycle: subscribed on the io scheduler.
 */
public class RxHelper {

    /**
     * Results arrive on the main thread.
     */
    public static <T> Observable<T> wrap(Observable<T> observable) {
        return observable.compose(new RetrofitFactory.ScheduleTransformer<T>(null, true));
    }

    /**
     * Results stay on the io scheduler, for work nothing on screen waits for.
     */
    public static <T> Observable<T> applyBackgroundSchedulers(Observable<T> observable) {
        return observable.compose(new RetrofitFactory.ScheduleTransformer<T>(null, false));
    }
}
