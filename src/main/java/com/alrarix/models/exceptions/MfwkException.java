/*
 * Wraps a cause and holds an API error code and message, both null until their setters run.
 * getApiErrorMessage reads its own field, while getMessage still comes from the cause.
 */
package com.alrarix.models.exceptions;

public class MfwkException extends Exception {
    private String apiErrorCode;
    private String apiErrorMessage;

    public static final String WRONG_CONFIRMATION_CODE = "WRONG_CONFIRMATION_CODE";

    public MfwkException(Throwable throwable) {
        super(throwable);
    }

    public String getApiErrorMessage() {
        return apiErrorMessage;
    }

    public String getApiErrorCode() {
        return apiErrorCode;
    }

    public void setApiErrorCode(String apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }

    public void setApiErrorMessage(String apiErrorMessage) {
        this.apiErrorMessage = apiErrorMessage;
    }
}
