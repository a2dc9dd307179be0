/*
 * Holds a title and subtitle as one MyMusicList subtype with value equality.
 */
package com.fenrofen.entity.home.new_home.alert.mymusic.lists

data class FavoriteSong(
    val title: String,
    val subtitle: String
): MyMusicList()
