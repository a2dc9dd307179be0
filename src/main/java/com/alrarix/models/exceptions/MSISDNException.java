/*
 * Checked exception that carries only the message passed in.
 */
package com.alrarix.models.exceptions;

public class MSISDNException extends Exception{

    public MSISDNException(String message){
        super(message);
    }
}
