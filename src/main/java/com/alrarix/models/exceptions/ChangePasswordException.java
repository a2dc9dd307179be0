/*
 * Checked exception whose only state is its message.
 */
package com.alrarix.models.exceptions;

public class ChangePasswordException extends Exception {
    public ChangePasswordException(String message) {
        super(message);
    }
}
