/*
 * Checked exception that carries an integer error code with its message, so callers can report the
 * code.
 */
package com.miui.hybrid.accessory.o2o;

public class ErrorException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int NETWORK_UNAVAILABLE = 1001;
    public static final int SERVER_ERROR = 1002;
    /**
     * Negative, unlike the 1000-series codes above.
     */
    public static final int CODE_REPEAT_ERROR = -5;

    private int errorCode;

    public ErrorException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public ErrorException(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
