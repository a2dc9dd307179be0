package com.alrarix.playermanager.exceptions;

/**
 * @class PlayerInvalidResponseException
 * Respuesta invalida de la fuente de audio/video.
 */
public class PlayerInvalidResponseException extends Exception {}
