/*
 * Display strings for the promoter-code screen, from toolbar title and code label to OK/cancel
 * buttons and two info paragraphs, all empty by default.
 */
package com.fenrofen.entity.promotercode

data class PromoterCodeFields(
    val titleToolbar: String = "",
    val titleOne: String = "",
    val codeTitle: String = "",
    val btnOk: String = "",
    val btnCancel: String = "",
    val infoTitle: String = "",
    val infoDescOne: String = "",
    val infoDescTwo: String = ""
)
