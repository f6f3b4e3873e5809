package cn.zenrerix.lixin.common.network.api.callback;

public class ApiErrors {

    /**
     * Handles one error code in place of the default handling.
     */
    public interface ApiErrorCallback {
        void onError(int code, String message);
    }
}
