/*
 * Checked exception whose only content is the given error message.
 */
package com.alrarix.models.exceptions;

public class UserCouldNotBeCreatedException extends Exception {
    public UserCouldNotBeCreatedException(final String error) {
        super(error);
    }
}
