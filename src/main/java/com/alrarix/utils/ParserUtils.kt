/*
 * Parses a string to Int, returning 0 for null or non-numeric input.
 */
package com.alrarix.utils

/**
 * parser helper
 */
object ParserUtils {

    @JvmStatic fun getInt(value: String?): Int = try {
        value!!.toInt()
    } catch (e: Exception) {
        0
    }
}
