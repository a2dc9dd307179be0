/*
 * Groups string constants in a companion object so they are read as TestTagIds.name without
 * creating an instance.
 */
package com.fenrofen.utils.ui

/**
 * Ids to be used by the UI tests.
 */
class TestTagIds {
    /**
     * Being const val, each value is a compile-time constant that is inlined at every use.
     */
    companion object {
        /**
         * This holds a package-style name that differs from this file's own package.
         */
        const val packageName = "com.pelsarel.claromusica.br"
        /**
         * Each constant from here down is the snake_case form of its own name.
         */
        const val welcomeDialogButtonId = "welcome_dialog_button"
        const val emailTextFieldId = "email_text_field"
        const val emailLoginButtonId = "email_login_button"
        const val emailConfirmButtonId = "email_confirm_button"
        const val passwordTextFieldId = "password_text_field"
        const val passwordConfirmButtonId = "password_confirm_button"
        const val radiosRowId = "radios_row"
        const val tracksRowId = "tracks_row"
        const val homeVerticalListId = "home_vertical_list"
        const val topPlaylistRowId = "top_playlist_row"
        const val lastTopPlaylistInRowId = "last_top_playlist_in_row"
        const val albumVerticalListId = "album_vertical_list"
        const val lastTrackInPlaylistId = "last_track_in_playlist"
        const val playlistVerticalListId = "playlist_vertical_list"
        const val playlistPlayButtonId = "playlist_play_button"
    }
}
