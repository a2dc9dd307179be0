package com.alrarix.playermanager.exceptions;

/**
 * @class PlayerDRMException
 * Error en secuencia de D&RM digital.
 */
public class PlayerDRMException extends Exception {}
