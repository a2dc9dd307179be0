/*
 * Holds two color strings and two Uris, all empty by default.
 */
package com.alrarix.common.model

import android.net.Uri

data class Sticker(
        var colorTop: String = "",
        var colorBottom: String = "",
        var uri: Uri = Uri.EMPTY,
        var background: Uri = Uri.EMPTY)
