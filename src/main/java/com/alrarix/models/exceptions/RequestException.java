/*
 * Declares a checked exception type with no fields, message or extra constructors.
 */
package com.alrarix.models.exceptions;

public class RequestException extends Exception
{
}
