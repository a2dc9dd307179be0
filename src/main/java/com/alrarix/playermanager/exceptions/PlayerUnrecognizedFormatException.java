package com.alrarix.playermanager.exceptions;

/**
 * @class PlayerUnrecognizedFormatException
 * Formato desconocido.
 */
public class PlayerUnrecognizedFormatException extends Exception {}
