// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.exception;

/**
 * A failed request: an error status from the server, a bad address or an I/O error.
 */
public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
