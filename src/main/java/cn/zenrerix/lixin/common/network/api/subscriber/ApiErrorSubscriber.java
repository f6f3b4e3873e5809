package cn.zenrerix.lixin.common.network.api.subscriber;

import rx.Subscriber;

/**
 * Subscriber that only prints an error, for loads nothing on screen waits for.
 */
public abstract class ApiErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
