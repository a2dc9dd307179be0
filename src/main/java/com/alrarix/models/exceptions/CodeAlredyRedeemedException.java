/*
 * Checked exception that carries only the message passed in.
 */
package com.alrarix.models.exceptions;

public class CodeAlredyRedeemedException extends Exception{
    public CodeAlredyRedeemedException(String message){
        super(message);
    }
}
