/*
 * Extends Throwable rather than Exception, so catch (Exception) blocks will not catch it.
 */
package com.alrarix.models.exceptions;

public class CantDeleteUserPaymentException extends Throwable{
    public static final String CANT_DELETE_USER_PAYMENT = "CANT_DELETE_USER_PAYMENT";
    public CantDeleteUserPaymentException(String message){
        super(message);
    }
}
