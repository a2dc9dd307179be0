/*
 * Exception with a required message and an optional, possibly null, cause.
 */
package com.alrarix.models.exceptions

class NextException(errorStr: String, cause: Throwable?) : Exception(errorStr, cause)
