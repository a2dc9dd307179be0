package com.alrarix.models.exceptions;

/**
 * Esta clase nos ayudará a saber cuando el usuario no tenga playlists.
 *
 */
public class UserDoesntHavePlaylistException extends Exception {
}
