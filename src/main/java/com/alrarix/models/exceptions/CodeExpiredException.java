/*
 * Checked exception holding only a caller-supplied message; no extra fields.
 */
package com.alrarix.models.exceptions;

public class CodeExpiredException extends Exception{
    public CodeExpiredException(String message){
        super(message);
    }
}
