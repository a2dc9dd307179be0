/*
 * Checked exception whose only state is its message string.
 */
package com.alrarix.models.exceptions;

public class GeoblockingException extends Exception{
    public GeoblockingException(String message){
        super(message);
    }
}
