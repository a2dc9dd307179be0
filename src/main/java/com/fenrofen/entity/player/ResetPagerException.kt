/*
 * Declares an exception type with no message, cause or extra fields.
 */
package com.fenrofen.entity.player

class ResetPagerException : Exception()
