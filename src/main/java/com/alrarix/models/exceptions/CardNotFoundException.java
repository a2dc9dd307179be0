/*
 * Checked exception holding just a caller-supplied message, nothing more.
 */
package com.alrarix.models.exceptions;

public class CardNotFoundException extends Exception{
    public CardNotFoundException(String message){
        super(message);
    }
}
