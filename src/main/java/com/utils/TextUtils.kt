/*
 * Holds precompiled patterns for password strength checks and a capitalizer that title-cases the
 * first letter after each delimiter and lowercases the rest.
 */
package com.utils

import java.util.regex.Pattern

object TextUtils {
    @JvmField
    val passwordPattern: Pattern =
        Pattern.compile("^(?=.*[a-záéíóúñ])(?=.*[A-ZÁÉÍÓÚÑ])(?=.*\\d).{8,}$")

    @JvmField
    val lowerCasePattern: Pattern = Pattern.compile("^(?=.*[a-záéíóúñ]).+$")

    @JvmField
    val upperCasePattern: Pattern = Pattern.compile("^(?=.*[A-ZÁÉÍÓÚÑ]).+$")

    @JvmField
    val numberPattern: Pattern = Pattern.compile("(?=.*\\d).+")

    /*
    *   Checks whether the character is a delimiter.
    */
    private fun isDelimiter(ch: Char, delimiters: CharArray?): Boolean {
        return if (delimiters == null) {
            Character.isWhitespace(ch)
        } else delimiters.any { delimiter -> ch == delimiter }
    }

    fun capitalize(str: String?): String? {
        return capitalize(str, null)
    }

    /**
     * Null delimiters mean whitespace, and an empty array returns str untouched. For example,
     * "hOLA mUNDO" becomes "Hola Mundo".
     */
    private fun capitalize(str: String?, delimiters: CharArray?): String? {
        val delimLen = delimiters?.size ?: -1
        if (str.isNullOrEmpty() || delimLen == 0) {
            return str
        }
        val strLen = str.length
        val buffer = StringBuffer(strLen)
        var capitalizeNext = true
        for (i in 0 until strLen) {
            val ch = str[i]
            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch)
                capitalizeNext = true
            } else if (capitalizeNext) {
                buffer.append(Character.toTitleCase(ch))
                capitalizeNext = false
            } else {
                buffer.append(ch.toString().lowercase())
            }
        }
        return buffer.toString()
    }
}
