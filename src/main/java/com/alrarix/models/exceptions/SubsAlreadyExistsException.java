package com.alrarix.models.exceptions;

public class SubsAlreadyExistsException extends Exception {
    /**
     * Código de error que indica que ya existe una suscripción activa.
     */
    public static final String ACTIVE_SUBSCRIPTION = "ACTIVE_SUBSCRIPTION";
    /**
     * Constante que nos aparece cuando una suscripcion ya fue generada.
     */
    public static final String ALREADY_HAS_A_SUBSCRIPTION = "ALREADY_HAS_A_SUBSCRIPTION";

    /**
     * La suscripción que vamos a crear ya existe.
     *
     * @param error El error que hemos obtenido es almacenado en un string.
     */
    public SubsAlreadyExistsException( String error) {
        // The message is stored as given and is not checked against either of the two codes above.
        super(error);
    }

}
