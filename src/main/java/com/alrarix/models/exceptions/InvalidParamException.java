/*
 * Throwable subclass, not an Exception, so catch (Exception) will not catch it.
 */
package com.alrarix.models.exceptions;

public class InvalidParamException extends Throwable{
    public static final String INVALID_PARAM = "INVALID_PARAM";
    public InvalidParamException(String message){
        super(message);
    }
}
