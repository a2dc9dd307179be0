/*
 * Holds four display texts, each defaulting to empty so callers can set only some.
 */
package com.fenrofen.entity.welcome

data class WelcomeFields(
    val titleText: String = "",
    val subtitleText: String = "",
    val btnEnterText: String = "",
    val btnListenFreeText: String = "",
)
