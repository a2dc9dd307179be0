/*
 * Holds an error dialog's title, body and two button labels, each defaulting to empty.
 */
package com.fenrofen.entity.common

data class ErrorDialogFields(
    val titleText: String = "",
    val contentText: String = "",
    val leftButton: String = "",
    val rightButton: String = ""
)
