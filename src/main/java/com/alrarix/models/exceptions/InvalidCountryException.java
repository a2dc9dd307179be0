/*
 * Checked exception holding only a caller-supplied message; it adds nothing.
 */
package com.alrarix.models.exceptions;

public class InvalidCountryException extends Exception{
    public InvalidCountryException(String message){
        super(message);
    }
}
