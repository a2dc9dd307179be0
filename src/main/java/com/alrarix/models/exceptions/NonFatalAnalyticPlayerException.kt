/*
 * Wraps a non-null cause; the message becomes the cause's toString() result.
 */
package com.alrarix.models.exceptions

class NonFatalAnalyticPlayerException(cause: Throwable) : Exception(cause)
