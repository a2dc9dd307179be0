package com.draralor.imk.customexceptions;

/**
 * Excepcion encargada de controlar el error que se genera cuando no se encuentra un DJ especifico.
 */
public class DjNotFoundException extends Exception {

    /**
     * The message is required, and there is no constructor that takes a cause.
     */
    public DjNotFoundException(String message) {
        super(message);
    }
}
