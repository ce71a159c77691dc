// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.exception;

/**
 * A failed request: an error status from the server (its code is kept) or an I/O error.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status code, or 0 when the server gave no reply. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
