/*
 * Holds the title, body and OK-button texts for the not-found and unauthorized dialogs; each
 * defaults to empty.
 */
package com.fenrofen.entity.home.deeplink

class DialogsFields(
    val notFoundTitle: String = "",
    val notFoundBody: String = "",
    val notFoundOkButton: String = "",
    val unauthorizedTitle: String = "",
    val unauthorizedBody: String = "",
    val unauthorizedOkButton: String = ""
) {

    class Builder
}
