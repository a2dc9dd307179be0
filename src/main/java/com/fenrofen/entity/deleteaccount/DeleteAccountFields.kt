/*
 * Groups six text values, each an empty string unless passed in.
 */
package com.fenrofen.entity.deleteaccount

data class DeleteAccountFields(
    val title: String = "",
    val subtitle: String = "",
    val paragraphOne: String = "",
    val buttonTitle: String = "",
    val subtitleCheckbox: String = "",
    val titleCheckBox: String = ""
)
