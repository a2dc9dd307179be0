/*
 * Checked exception for request failures whose four constructors pass message and cause straight
 * to Exception; ParamsException extends it for errors in request params.
 */
package com.alrarix.requestmanager.exceptions;

/**
 * <p>Generic request error.</p>
 *
 */
public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(String detailMessage) {
        super(detailMessage);
    }

    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }
}
