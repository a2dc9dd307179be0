/*
 * Exception whose only content is a non-null error text used as its message.
 */
package com.alrarix.models.exceptions

class DeeploginException(errorStr: String) : Exception(errorStr)
