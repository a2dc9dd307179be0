/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.alrarix.models.exceptions;

public class InvalidDRMLevelException extends Exception {
}
