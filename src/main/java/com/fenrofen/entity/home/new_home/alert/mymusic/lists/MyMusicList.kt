/*
 * Sealed root, so a when over its subtypes can be exhaustive.
 */
package com.fenrofen.entity.home.new_home.alert.mymusic.lists

sealed class MyMusicList
