package cn.zenrerix.lixin.common.network.api.subscriber;

import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.base.error.ApiException;

import rx.Subscriber;

/**
 * Subscriber of an API request. On success onSuccess() then onFinish() run; on an error the
 * ApiErrorHandler set up in putErrorCallBack handles it, then onError() and onFinish() run.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        onSuccess();
        onFinish();
    }

    /**
     * Anything that is not an ApiException (no network, a broken answer) is handled as code -1.
     */
    @Override
    public void onError(Throwable e) {
        ApiException exception;
        if (e instanceof ApiException) {
            exception = (ApiException) e;
        } else {
            e.printStackTrace();
            exception = new ApiException(-1, "网络错误");
        }
        ApiErrorHandler handler = new ApiErrorHandler();
        putErrorCallBack(handler);
        handler.handle(exception);
        onError();
        onFinish();
    }

    public void putErrorCallBack(ApiErrorHandler handler) {
    }

    public void onSuccess() {
    }

    public void onError() {
    }

    public void onFinish() {
    }
}
