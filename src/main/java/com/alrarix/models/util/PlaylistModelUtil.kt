/*
 * Converts playlist types between the integer codes kept on PlaylistVO and the strings used in
 * maps. The two directions are not inverses. Codes 2 and 4 both become "user", but "user" becomes
 * 4, so code 2 comes back as 4 after a round trip. Codes with no match give "unknown", and null,
 * empty or unknown strings give 0.
 */
package com.alrarix.models.util

object PlaylistModelUtil {

    private const val TYPE_PLAYLIST_UNKNOWN = 0
    private const val TYPE_PLAYLIST_USER = 2
    private const val TYPE_PLAYLIST_SYSTEM = 3
    private const val TYPE_PLAYLIST_USER_EXCEPTION = 4
    private const val TYPE_PLAYLIST_FREE = 5

    private const val PLAYLIST_TYPE_SYSTEM = "system"
    private const val PLAYLIST_TYPE_USER = "user"
    private const val PLAYLIST_TYPE_FREE = "free"

    private const val PLAYLIST_TYPE_UNKNOWN = "unknown"

    @JvmStatic
    fun getTypePlaylist(playListType: Int): String = when(playListType){
        TYPE_PLAYLIST_USER -> PLAYLIST_TYPE_USER
        TYPE_PLAYLIST_SYSTEM -> PLAYLIST_TYPE_SYSTEM
        TYPE_PLAYLIST_USER_EXCEPTION -> PLAYLIST_TYPE_USER
        TYPE_PLAYLIST_FREE -> PLAYLIST_TYPE_FREE
        else -> PLAYLIST_TYPE_UNKNOWN
    }

    @JvmStatic
    fun getTypePlaylist(playListType: String?): Int = when{
        playListType.isNullOrEmpty() -> TYPE_PLAYLIST_UNKNOWN
        playListType == PLAYLIST_TYPE_USER -> TYPE_PLAYLIST_USER_EXCEPTION
        playListType == PLAYLIST_TYPE_SYSTEM -> TYPE_PLAYLIST_SYSTEM
        playListType == PLAYLIST_TYPE_FREE -> TYPE_PLAYLIST_FREE
        else -> TYPE_PLAYLIST_UNKNOWN
    }

}
