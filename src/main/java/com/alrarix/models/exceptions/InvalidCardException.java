/*
 * Checked exception with a caller message and a public ERROR_MSG string constant.
 */
package com.alrarix.models.exceptions;

public class InvalidCardException extends Exception {
    public static final String ERROR_MSG = "INVALID_CARD";
    public InvalidCardException(String message){
        super(message);
    }
}
