/*
 * Checked exception type whose constructor accepts a URL string argument.
 */
package com.alrarix.models.exceptions;

public class UnauthorizedException extends Exception {

    public UnauthorizedException(String originalUrl) {

    }
}
