/*
 * Compile-time string constants that act as lookup keys for label text, not the displayed text
 * itself.
 */
package com.fenrofen.entity.dialog

object ContextualMenusLabelKeys {
    /**
     * Because const values are inlined into callers at compile time, changing one changes the key
     * every use site passes.
     */
    const val NEXT_TRACK_TEXT_KEY = "title_alert_tocar_proxima"
    const val LAST_TRACK_TEXT_KEY = "title_alert_tocar_ultima"
    const val DOWNLOAD_TEXT_KEY = "download_text"
    const val DOWNLOADING_TEXT_KEY = "downloading_text"
    const val DOWNLOADED_TEXT_KEY = "downloaded_text"
    const val TRACKS_TEXT_KEY = "tracks_text"
    const val ARTIST_TEXT_KEY = "title_alert_artista"
    const val SHARE_TEXT_KEY = "title_alert_share"
    const val FAVORITE_TEXT_KEY = "dialog_favorite_text"
    const val ADD_TO_LIST_TEXT_KEY = "title_alert_add_playlist"
}
