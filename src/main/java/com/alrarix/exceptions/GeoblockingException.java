/*
 * Checked exception holding one caller-supplied message; callers must declare or catch it.
 */
package com.alrarix.exceptions;

public class GeoblockingException extends Exception {
    public GeoblockingException( final String message ) {
        super( message );
    }
}
