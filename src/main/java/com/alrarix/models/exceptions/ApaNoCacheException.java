/*
 * Checked exception wrapping a cause; its message is the cause's toString.
 */
package com.alrarix.models.exceptions;

public class ApaNoCacheException extends Exception {
    public ApaNoCacheException(Throwable cause) {
        super(cause);
    }
}
