/*
 * Checked exception that carries only the message passed in.
 */
package com.alrarix.models.exceptions;

public class InvalidCodeException extends Exception{
    public InvalidCodeException(String message){
        super(message);
    }
}
