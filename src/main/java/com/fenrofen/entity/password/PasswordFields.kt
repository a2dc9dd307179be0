/*
 * Groups the texts a password screen shows as one immutable value, with separate headings for
 * defining and for entering a password.
 */
package com.fenrofen.entity.password

/**
 * As a data class it compares by content, and copy() can replace single labels while keeping the
 * rest.
 */
data class PasswordFields (
    val headingTextDefinePassword: String = "",
    val headingTextEnterPassword: String = "",
    val placeHolderText: String = "",
    val upperCaseLowerCaseLabel: String = "",
    val numberLabel: String = "",
    val lengthLabel: String = "",
    val recovery: String = "",
    val createAccount: String = "",
    val termsAndConditions: String = ""
)
