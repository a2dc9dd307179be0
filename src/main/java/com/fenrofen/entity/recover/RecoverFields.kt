/*
 * Immutable holder of three strings, each empty by default, with value-based equality and copy.
 */
package com.fenrofen.entity.recover

data class RecoverFields(
    val headingText: String = "",
    val placeHolderText: String = "",
    val emailSend: String = ""
) {
    class Builder {

    }
}
