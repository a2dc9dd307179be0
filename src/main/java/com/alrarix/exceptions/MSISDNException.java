/*
 * Checked exception carrying only a caller-supplied message string to handlers.
 */
package com.alrarix.exceptions;

public class MSISDNException extends Exception {
  public MSISDNException(String message) {
    super(message);
  }
}
