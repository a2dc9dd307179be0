/*
 * Text for a success alert, its message and right-hand title, both empty by default.
 */
package com.fenrofen.entity.promotercode

data class AlertSuccessFields(
    val message: String = "",
    val titleRightText: String = ""
)
