package com.draralor.imk.model;

/**
 * General Album keys where you can to find data
 */
public class Album {

    /**
     * Album fields keys
     */
    public static String[] fieldsAlbumID = {"albumId", "music_album_id", "album_id"};
    /**
     * Like fieldsAlbumID, each array lists alternative keys for one field. The arrays are public
     * and not final, so a write affects every reader.
     */
    public static String[] fieldsAlbumName = {"albumNome_original", "albumName", "album_name", "albumNome"};
    public static String[] fieldsAlbumArtistId = {"album_artist_id", "artistId", "artistaId", "artistaAlbumId"};
    public static String[] fieldsAlbumPhoto = {"path_capa", "albumCover", "album_photo"};
}
