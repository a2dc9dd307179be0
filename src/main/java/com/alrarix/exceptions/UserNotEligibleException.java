/*
 * Checked exception carrying only the message handed to its constructor.
 */
package com.alrarix.exceptions;

public class UserNotEligibleException extends Exception {
  public UserNotEligibleException(String message) {
    super(message);
  }
}
