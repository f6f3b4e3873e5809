package cn.zenrerix.lixin.base;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;

/**
 * Presenter that posts JSON to a path and hands the data, parsed by the given type token (or the
 * raw JsonElement without one), to handleResponse. The view passed to bindNetworkCallbacks gets
 * the results and gives the lifecycle the requests are bound to.
 */
public abstract class BasePresenter<V> {

    protected final String TAG = getClass().getSimpleName();
    protected Gson gson = new Gson();
    protected V view;

    public void bindNetworkCallbacks(V view) {
        this.view = view;
    }

    protected void request(String path, HashMap<String, ?> params, TypeToken<?> typeToken) {
        // Without an id of its own the request is known by its path.
        requestWithId(path, params, typeToken, path);
    }

    protected void requestWithId(final String path, HashMap<String, ?> params, final TypeToken<?> typeToken, final String interfaceId) {
        RetrofitFactory.defaultService()
                .postDynamicUrl(path, RetrofitFactory.toJsonBody(params == null ? new HashMap<String, String>() : params))
                .compose(RetrofitFactory.<ObjBean<JsonElement>>bindLifecycle(null))
                .compose(bindDestroyEvent())
                .subscribe(new ApiSubscriber<ObjBean<JsonElement>>() {
                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        bindNetworkCallbacks(errorHandler);
                    }

                    @Override
                    public void onNext(ObjBean<JsonElement> bean) {
                        JsonElement data = bean.getData();
                        Object result = data;
                        if (typeToken != null && data != null) {
                            result = gson.fromJson(data, typeToken.getType());
                        }
                        handleResponse(result, path, interfaceId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleFailure(e.getMessage(), interfaceId);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        logLoadFinish(interfaceId);
                    }
                });
    }

    /**
     * Ends a request when the view's activity reaches the given event.
     */
    @SuppressWarnings("unchecked")
    protected <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return ((LifecycleProvider<ActivityEvent>) view).bindUntilEvent(event);
    }

    protected abstract LifecycleTransformer bindDestroyEvent();

    protected abstract void handleResponse(Object data, String path, String interfaceId);

    protected abstract void handleFailure(String errMsg, String interfaceId);

    protected void bindNetworkCallbacks(ApiErrorHandler handler) {
    }

    protected void logLoadFinish(String interfaceId) {
    }

    public void onStop() {
    }
}
