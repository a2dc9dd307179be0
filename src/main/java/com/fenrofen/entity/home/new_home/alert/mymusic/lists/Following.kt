/*
 * Same shape as FavoriteSong, yet equality never matches across the two types.
 */
package com.fenrofen.entity.home.new_home.alert.mymusic.lists

data class Following(
    val title: String,
    val subtitle: String
): MyMusicList()
