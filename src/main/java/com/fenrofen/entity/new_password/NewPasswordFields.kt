/*
 * Holds the texts for a new-password screen as one immutable value, with a separate placeholder
 * for the confirmation field.
 */
package com.fenrofen.entity.new_password

/**
 * Every field defaults to an empty string, so callers can pass only the texts they have.
 */
data class NewPasswordFields (
    val headingText: String = "",
    val placeHolderText: String = "",
    val placeHolderTextConfirm: String = "",
    val upperCaseLowerCaseLabel: String = "",
    val numberLabel: String = "",
    val lengthLabel: String = "",
    val recovery: String = ""
) {
    class Builder
}
