/*
 * Holds six recommendation labels, with Skipped-suffixed counterparts of the start and listen
 * labels; every field defaults to an empty string.
 */
package com.fenrofen.entity.recommendations

data class RecommendationsFields(
    val letsStartLabel: String = "",
    val listenLabel: String = "",
    val letsStartLabelSkipped: String = "",
    val listenLabelSkipped: String = "",
    val playNowButtonLabel: String = "",
    val listenLaterButtonLabel: String = ""
)
