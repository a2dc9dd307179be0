/*
 * Carries an error code, id and width set after construction instead of a message.
 */
package com.alrarix.models.exceptions;

public class AdException extends Exception {

    private int errorCode;
    private String id;
    private int width;

    @Override
    public String getMessage() {
        // Delegates to toString, so the message is never null, e.g. AdException{errorCode=0,
        // id='null', width=0} when no setter ran.
        return toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "AdException{" +
                "errorCode=" + errorCode +
                ", id='" + id + '\'' +
                ", width=" + width +
                '}';
    }
}
