/*
 * Reduces width and height by their greatest common divisor, so 1920×1080 gives "16:9".
 */
package com.utils

object ViewUtils {
    @JvmStatic
    fun getAspectRatio(width: Int, height: Int): String? {
        val divisor = gcd(width, height)
        return "${width / divisor}:${height / divisor}"
    }

    private fun gcd(a: Int, b: Int): Int {
        return if (b == 0) a else gcd(b, a % b)
    }
}
