package com.alrarix.models.exceptions;

public class WithOutSocialIdException extends Exception {
    /**
     * Code constant; neither constructor uses it as a default message.
     */
    public static final String ID_ERROR = "WITHOUT_SOCIAL_ID";

    /**
     *Esta clase es la que nos ayudara a diferenciar que aun no se cuenta con el perfil social.
     */
    public WithOutSocialIdException(){
        // No-message form; getMessage() then returns null.
        super();
    }

    /**
     *Si el perfil de redes es incompleto este es el error que debemos obtener.
     * @param error  Envío que perfil social aún no ha sido completado.
     */
    public WithOutSocialIdException(String error) {
        super(error);
    }
}
