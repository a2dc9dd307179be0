/*
 * Checked exception holding just the error message it was built with.
 */
package com.alrarix.models.exceptions;

public class UserCreatingException extends Exception {
    public UserCreatingException(String error) {
        super(error);
    }
}
