/*
 * Menu sources, each with a display string in value.
 */
package com.alrarix.models.util

enum class SourceMenuEnum(val value: String) {
    CONTEXTUAL_MENU("menu contextual"),
    PLAYER("reproductor"),
    DETAIL_CONTENT("detalle del contenido" );
}
