/*
 * Checked exception for a failed HTTP exchange that keeps the status code and the response body,
 * decoding the raw bytes as UTF-8 once in the constructor so the getters only return stored
 * values.
 */
package com.alrarix.requestmanager.exceptions;

import java.io.UnsupportedEncodingException;

/**
 * <p>Network error carrying the HTTP status code and the response body.</p>
 *
 */
public class NetworkException extends Exception {
    private final int errorCode;
    private final String errorResponse;

    public NetworkException(int errorCode, byte[] data) {
        this.errorCode = errorCode;

        String response;

        try {
            response = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this empty-body fallback should not be reached.
            response = "";
        }
        this.errorResponse = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorResponse() {
        return errorResponse;
    }
}
