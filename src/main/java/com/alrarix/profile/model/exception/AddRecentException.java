/*
 * Message-less checked exception, passed to the logger when reporting per-item add errors.
 */
package com.alrarix.profile.model.exception;

public class AddRecentException extends Exception {
    public AddRecentException() {

    }
}
