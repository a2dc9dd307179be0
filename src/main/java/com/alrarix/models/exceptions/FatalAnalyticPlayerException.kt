/*
 * Wraps a cause; the Exception(Throwable) constructor sets the message to cause.toString().
 */
package com.alrarix.models.exceptions

class FatalAnalyticPlayerException(cause: Throwable) : Exception(cause)
