package com.alrarix.models.exceptions

/**
 * An error whose message the back end marked as displayable: the screens show the message as it
 * came, and analytics read the code.
 */
class DisplayedException(
    val code: String, message: String?
) : Exception(message)
