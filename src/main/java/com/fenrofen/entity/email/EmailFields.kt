/*
 * Holds four text values for an email screen, each defaulting to an empty string.
 */
package com.fenrofen.entity.email

data class EmailFields(
    val headingText: String = "",
    val bookClaims: String = "",
    val termsAndPrivacyText: String = "",
    val placeHolderText: String = ""
) {
    class Builder
}
