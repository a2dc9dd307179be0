/*
 * Checked exception holding just a caller-supplied message, nothing more.
 */
package com.alrarix.models.exceptions;

public class ExternalCompanyNumberException extends Exception{
    public ExternalCompanyNumberException(String message){
        super(message);
    }
}
