package com.alrarix.models.exceptions;

/**
 * Esta clase es usada para notificar error de historial reciente.
 *
 */
public class RecentHistoryException extends Exception {
    /**
     * El constructor recibe un mensaje de error y la causa del fallo al cargar el historial
     * de reproducciones recientes.
     *
     * @param message Mensaje de error.
     * @param cause   El problema causado para no obtener el historial.
     */
    public RecentHistoryException(String message, Throwable cause) {
        // Keeps the cause chained, so getCause() exposes the failure behind the recent history
        // error.
        super(message, cause);
    }
}
