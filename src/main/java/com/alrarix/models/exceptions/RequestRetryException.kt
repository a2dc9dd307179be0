/*
 * Exception with no message or cause; callers can tell it apart only by its type.
 */
package com.alrarix.models.exceptions

class RequestRetryException : Exception()
