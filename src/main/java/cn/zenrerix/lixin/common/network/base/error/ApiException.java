package cn.zenrerix.lixin.common.network.base.error;

/**
 * An answer whose code is not OK, or a failure on the way, with the message to show. Unchecked, so
 * it can be thrown inside Rx functions.
 */
public class ApiException extends RuntimeException {
    private int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
