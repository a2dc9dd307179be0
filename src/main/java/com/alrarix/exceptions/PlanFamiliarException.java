/*
 * Checked exception carrying a code, description, error and message as strings, each kept
 * non-null; the setters return the same instance so calls can chain after construction.
 */
package com.alrarix.exceptions;

import android.support.annotation.Nullable;

import javax.annotation.Nonnull;

public class PlanFamiliarException extends Exception {
    private String code = "";
    private String description = "";
    private String message = "";
    private String error = "";

    public PlanFamiliarException() {
    }

    /**
     * Null arguments become empty strings; error and message stay empty until setError or
     * setMessage is called.
     */
    public PlanFamiliarException(String code, String description) {
        this.code = code == null ? "" : code;
        this.description = description == null ? "" : description;
    }

    @Nonnull
    public String getError() {
        return error == null ? "" : error;
    }

    public PlanFamiliarException setError(@Nullable String error) {
        this.error = error == null ? "" : error;
        return this;
    }

    @Nonnull
    public String getCode() {
        return code == null ? "" : code;
    }

    @Nonnull
    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * Returns this class's own message field rather than the superclass one, which no constructor
     * sets, so an unset message gives "" and toString prints the class name followed by ": ".
     */
    @Nonnull
    @Override
    public String getMessage() {
        return message == null ? "" : message;
    }

    public PlanFamiliarException setMessage(@Nullable String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public static final String INVALID_GET_GROUP_INFO_PARAMENTER = "INVALID_GET_GROUP_INFO_PARAMENTER";
    public static final String INVALID_GROUP = "INVALID_GROUP";

    public static final String GENERAL_SERVICE_ERROR = "GENERAL_SERVICE_ERROR";

    public static final String GROUP_ALREADY_EXISTS = "GROUP_ALREADY_EXISTS";
    public static final String INVALID_CREATE_GROUP_PARAMETER = "INVALID_CREATE_GROUP_PARAMETER";
    public static final String INVALID_MANAGER_USER = "INVALID_MANAGER_USER";
    /**
     * The value differs from the constant name, so match incoming codes against the value.
     */
    public static final String USER_IS_ALREADY_MEMBER = "USER_ALREADY_A_MEMBER";
    public static final String ALREADY_INVITED_USER = "ALREADY_INVITED_USER";

}
