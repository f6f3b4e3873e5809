package cn.zenrerix.lixin.common.network.api.subscriber.error;

import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors;
import cn.zenrerix.lixin.common.network.base.error.ApiException;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the error of one request. ApiSubscriber makes one per error and hands it to
 * putErrorCallBack, where a request can set it up, before it runs.
 */
public class ApiErrorHandler {
    private boolean enabled = true;
    private boolean showError = true;
    private String type;
    private String source;
    private Map<Integer, ApiErrors.ApiErrorCallback> callbacks = new HashMap<>();

    /**
     * With false the default handling is skipped; callbacks added for a code still run.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * With false the message is not shown as a toast.
     */
    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    /**
     * Tags the error with the product type of a purchase.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Tags the error with where the purchase was started.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void addCallback(int code, ApiErrors.ApiErrorCallback callback) {
        callbacks.put(code, callback);
    }

    /**
     * A callback added for the code takes the place of the default handling. The default handling
     * logs out on 1005 (login expired) and shows the message.
     */
    public void handle(ApiException e) {
        int code = e.getErrorCode();
        LogUtil.debug("ApiErrorHandler", "code=" + code + ", msg=" + e.getMessage() + ", type=" + type + ", source=" + source);
        ApiErrors.ApiErrorCallback callback = callbacks.get(code);
        if (callback != null) {
            callback.onError(code, e.getMessage());
            return;
        }
        if (!enabled) return;
        if (code == 1005) LoginManager.logout();
        if (showError) ToastUtil.show(e.getMessage());
    }
}
