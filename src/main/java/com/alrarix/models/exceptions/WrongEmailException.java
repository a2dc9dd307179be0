package com.alrarix.models.exceptions;

public class WrongEmailException extends Exception {
    /**
     * Constructor vacio.
     */
    public WrongEmailException(){
        // No-message form; getMessage() then returns null.
        super();
    }

    /**
     * Esta clase nos ayudara al notificar de un correo erróneo.
     *
     * @param error Mensaje de error.
     */
    public WrongEmailException(String error) {
        super(error);
    }
}
