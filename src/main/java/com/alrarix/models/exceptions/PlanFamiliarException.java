/*
 * Exception carrying four strings: code and description from the two-argument constructor, error
 * and message from setters that return this for chaining. Every field starts empty, the
 * constructor and setters turn null into the empty string, and each getter repeats that check, so
 * no getter returns null. The public constants are plain string values that nothing here compares
 * against.
 */
package com.alrarix.models.exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlanFamiliarException extends Exception {
    public static final String INVALID_MANAGER_USER = "INVALID_MANAGER_USER";
    public static final String INVALID_GET_GROUP_INFO_PARAMENTER = "INVALID_GET_GROUP_INFO_PARAMENTER";
    public static final String INVALID_CREATE_GROUP_PARAMETER = "INVALID_CREATE_GROUP_PARAMETER";
    public static final String INVALID_GROUP = "INVALID_GROUP";
    public static final String GROUP_ALREADY_EXISTS = "GROUP_ALREADY_EXISTS";
    public static final String GENERAL_SERVICE_ERROR = "GENERAL_SERVICE_ERROR";
    public static final String USER_IS_ALREADY_MEMBER = "USER_ALREADY_A_MEMBER";
    public static final String ALREADY_INVITED_USER = "ALREADY_INVITED_USER";

    public static final String LAST_GROUP_ADDRESS = "ERROR_LAST_GROUP_ADDRESS";
    public static final String USER_ALREADY_EXPELLED = "ERROR_USER_ALREADY_EXPELLED";

    public static final String USER_ALREADY_HAS_PLAN = "ERROR_USER_ALREADY_HAS_PLAN";
    public static final String USER_IN_WAIT_TIME = "ERROR_USER_IN_WAIT_TIME";
    public static final String USER_HAS_BUNDLE = "ERROR_USER_HAS_BUNDLE";
    private String code = "";
    private String description = "";
    private String message = "";
    private String error = "";

    public PlanFamiliarException(){

    }

    /**
     * Returns this so calls chain, e.g. new PlanFamiliarException().setError(e).setMessage(m).
     */
    public PlanFamiliarException setError(@Nullable String error) {
        this.error = error == null ? "" : error;
        return this;
    }

    /**
     * getMessage reads this field instead of Throwable's detail message, which stays null because
     * no constructor passes one to super.
     */
    public PlanFamiliarException setMessage(@Nullable String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    /**
     * Null arguments become empty strings, and error and message keep their empty defaults.
     */
    public PlanFamiliarException(String code, String description){
        this.code = (code == null) ? "" : code;
        this.description = (description == null) ? "" : description;
    }

    @NonNull
    public String getCode() {
        return (code == null) ? "" : code;

    }
    @NonNull
    public String getDescription() {
        return (description == null) ? "" : description;
    }

    @NonNull
    public String getError() {
        return (error == null) ? "" : error;
    }

    @Override
    @NonNull public String getMessage() {
        return (message == null) ? "" : message;
    }
}
