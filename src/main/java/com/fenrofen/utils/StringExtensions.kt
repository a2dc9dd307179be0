package com.fenrofen.utils

import android.util.Patterns
import java.util.Locale

private val spacesRegex = "\\s+".toRegex()

private const val FACEBOOK_KEY = "facebook"
/**
 * This pattern is matched against the whole string, so "" and "-1" are rejected.
 */
private const val NUMBER_FORMAT = "[0-9]+"
private const val colors = "231060, 3D2D10, 532018, 1B3329, 333D41, 10465C, 3F254A"

/**
 * Checks that it is not empty and not only blank spaces
 * */
fun String.isValidString() = !this.isNullOrBlank() && this.isNotEmpty()

/**
 * If isValidString() == true then returns the string with first letter uppercase
 * */
val String.capitalizeFirstLetter
    get() = if (isValidString()) {
        // isValidString guarantees at least one character, so substring(0, 1) cannot throw.
        // Locale.ROOT keeps the result the same on any device locale.
        this.substring(0, 1).uppercase(Locale.ROOT) + this.substring(1)
    } else {
        this
    }

/**
 * Checks if it ends with blank spaces
 * */
val String.hasBlankSpaces
    /**
     * Only the space character counts here. A trailing tab or newline returns false.
     */
    get () = this.takeLastWhile { it == ' ' }.toList().isNotEmpty()


/**
 * Checks if the string contains a digit
 */
val String.containsNumber: Boolean
    get() = Regex("\\d").containsMatchIn(this)

/**
 * Checks if the string contains an uppercase letter
 */
val String.containsUppercase: Boolean
    get() {
        return this.any { it.isUpperCase() }
    }

/**
 * Checks if the string contains a lowercase letter
 */
val String.containsLowerCase: Boolean
    get() {
        return this.any { it.isLowerCase() }
    }

/**
 * Returns a hexadecimal color depending on the int value
 */
val Int.categoryHexColor: String
    get() {
        val hexColors = colors.split(", ").map { "#$it" }
        // The index wraps over the seven colors. For example, 9 % 7 = 2 picks the third entry.
        return hexColors[this % hexColors.size]
    }

/**
 * Checks if the string is a valid email.
 */
val String.isValidEmail: Boolean
    get() = Patterns.EMAIL_ADDRESS.toRegex().matches(this)

/**
 * Checks if the string is a valid number.
 */

val String.isValidNumber: Boolean
    get() = Regex(NUMBER_FORMAT).matches(this)


/**
 * Removes the spaces and separates every character with one space
 * */
val String.spaceFormat
    get() = this.replace(" ", "").chunked(1).joinToString(separator = " ")

/**
 * Format String that contains any spaces into the configuration were found only one space between words
 * */
fun String.trimAll(): String {
    // Trimming first keeps split from producing empty edge tokens, so "  a   b " becomes "a b".
    return this.trim().split(spacesRegex).joinToString(" ")
}

/**
 * Removed all the spaces from string
 **/
val String.removeSpaces: String
    get() = buildString {
        this@removeSpaces.forEach { char ->
            if (!char.isWhitespace()) append(char)
        }
    }

/**
 * Check if the given string has a source url from Facebook
 */
val String.isFacebookValidUrl: Boolean
    get() {
        // The literal text "null" is rejected. The contains check is case-sensitive.
        return isValidString() && this != "null" && this.contains(FACEBOOK_KEY)
    }
