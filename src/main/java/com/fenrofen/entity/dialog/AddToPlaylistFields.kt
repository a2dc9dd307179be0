/*
 * Plain class holding three required strings; unlike its neighbours, it has no data-class equality
 * or copy.
 */
package com.fenrofen.entity.dialog

class AddToPlaylistFields(
    val addToListTitle: String,
    val newPlayListText: String,
    val tracksLabel: String,
)
