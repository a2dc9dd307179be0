/*
 * Exception with no message or cause, told apart only by its type.
 */
package com.alrarix.models.exceptions

class RequestTimeoutException : Exception()
