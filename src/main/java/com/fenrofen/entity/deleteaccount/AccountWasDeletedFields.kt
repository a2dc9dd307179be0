/*
 * Holds a title, subtitle and button label, each empty unless given.
 */
package com.fenrofen.entity.deleteaccount

data class AccountWasDeletedFields(
    val title: String = "",
    val subtitle: String = "",
    val buttonTitle: String = "",
)
