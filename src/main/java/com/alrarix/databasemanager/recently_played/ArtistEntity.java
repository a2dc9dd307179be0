/*
 * Room row keyed by a recently played entityId, with CoverSize flattened into the same table.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Artist metadata for a recently played entry; its id is the entityId of a recently_played row, and
 * deleting that row deletes this one.
 */
@Entity(tableName = "artist_metadata",
        foreignKeys = {
                @ForeignKey(entity = EntityInfo.class,
                        parentColumns = "entityId",
                        childColumns = "id",
                        onDelete = ForeignKey.CASCADE)
        })
public class ArtistEntity {

    // Must be an entityId already in recently_played, or the insert fails its foreign key check.
    @NonNull
    @PrimaryKey
    private String id;
    private String name;
    private String picture;
    private String url;
    // Its four sizes become columns of this table; a null coverSize stores them as null, and a row
    // with all four null reads back with coverSize null.
    @Embedded
    private CoverSize coverSize;

    public CoverSize getCoverSize() {
        return coverSize;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverSize(CoverSize coverSize) {
        this.coverSize = coverSize;
    }

    // Null must not be passed, since this is the primary key.
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
