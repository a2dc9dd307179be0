/*
 * Tags the place a menu was opened from, with each subclass holding a default label string that is
 * parcelized with it so the tag survives Bundle transport.
 */
package com.fenrofen.presentation.dialog.contextmenu.params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SourceMenu: Parcelable {
    @Parcelize
    class DetailContent(val value : String = "detalle del contenido"): SourceMenu()
    @Parcelize
    class ContextualMenu(val value: String = "menu contextual"): SourceMenu()
    @Parcelize
    class Player(val value : String = "reproductor"): SourceMenu()
}
