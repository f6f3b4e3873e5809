package cn.zenrerix.lixin.common.network.api.subscriber;

import cn.zenrerix.lixin.QA.view.LoadTextView;

/**
 * ApiSubscriber that shows its button loading from the subscribe until the request finishes.
 */
public abstract class ApiCallback<T> extends ApiSubscriber<T> {

    public abstract LoadTextView getLoadView();

    @Override
    public void onStart() {
        getLoadView().startLoading();
    }

    @Override
    public void onFinish() {
        getLoadView().stopLoading();
    }
}
