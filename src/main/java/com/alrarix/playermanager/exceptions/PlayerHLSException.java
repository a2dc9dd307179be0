package com.alrarix.playermanager.exceptions;

/**
 * @class PlayerHLSException
 * Error al intentar reproducir con HLS.
 */
public class PlayerHLSException extends Exception {}
