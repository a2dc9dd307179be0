/*
 * Checked exception carrying only the message given at construction.
 */
package com.alrarix.models.exceptions;

public class UserNotActiveException extends Exception {
    public UserNotActiveException(String error) {
        super(error);
    }
}
