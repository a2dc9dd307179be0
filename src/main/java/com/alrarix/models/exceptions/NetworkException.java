/*
 * Checked exception holding an int error code and the error body decoded from bytes as UTF-8; a
 * null byte array makes the constructor throw.
 */
package com.alrarix.models.exceptions;

import java.nio.charset.StandardCharsets;

public class NetworkException extends Exception {

    private final int errorCode;
    private final String errorResponse;

    public NetworkException(int errorCode, byte[] errorResponse) {
        this.errorCode = errorCode;
        this.errorResponse = new String(errorResponse, StandardCharsets.UTF_8);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorResponse() {
        return errorResponse;
    }
}
