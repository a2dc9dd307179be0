/*
 * Read model that Room builds around one recently_played row. It loads the matching artist, album,
 * playlist and radio metadata by comparing the row's entityId with each table's id column. Usually
 * only the list for the entry's kind has an element and the others are empty.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class AllMetadata {

    @Embedded
    public EntityInfo entityInfo;

    @Relation(
            parentColumn = "entityId",
            entityColumn = "id",
            entity = ArtistEntity.class
    )
    public List<ArtistEntity> artistEntities;

    /**
     * Album ids are primary keys, so this list holds at most one album.
     */
    @Relation(
            parentColumn = "entityId",
            entityColumn = "id",
            entity = AlbumEntity.class
    )
    public List<AlbumEntity> albumEntities;

    /**
     * Playlist ids are primary keys too, so this list holds at most one playlist.
     */
    @Relation(
            parentColumn = "entityId",
            entityColumn = "id",
            entity = PlaylistEntity.class
    )
    public List<PlaylistEntity> playlistEntities;

    @Relation(
            parentColumn = "entityId",
            entityColumn = "id",
            entity = RadioEntity.class
    )
    public List<RadioEntity> radioEntities;

    public List<AlbumEntity> getAlbumEntities() {
        return albumEntities;
    }

    public List<ArtistEntity> getArtistEntities() {
        return artistEntities;
    }

    public List<PlaylistEntity> getPlaylistEntities() {
        return playlistEntities;
    }

    public List<RadioEntity> getRadioEntities() {
        return radioEntities;
    }
}
