/*
 * Checked exception with a message and a public NOT_FOUND string constant.
 */
package com.alrarix.models.exceptions;

public class NotFoundException extends Exception {

    public static final String NOT_FOUND = "NOT_FOUND";
    public NotFoundException(String message){
        super(message);
    }
}
