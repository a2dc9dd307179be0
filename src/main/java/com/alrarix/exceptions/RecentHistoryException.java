/*
 * Checked exception that always takes both a message and an underlying cause.
 */
package com.alrarix.exceptions;

public class RecentHistoryException extends Exception {
    public RecentHistoryException(String message,Throwable throwable) {
        super(message, throwable);
    }
}
