/*
 * Groups three text values, each an empty string unless passed in.
 */
package com.fenrofen.entity.deleteaccount

data class DeleteAccountDialogFields(
    val title: String = "",
    val paragraphOne: String = "",
    val buttonTitle: String = "",
)
