/*
 * Holds the title and content of a legal text, and each one has a default.
 */
package com.fenrofen.entity.legal

data class LegalInformation(
    val title: String = "",
    val content: String = "",
)
