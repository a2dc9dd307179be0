/*
 * Room table of album metadata for a recently played entry. Its id is the primary key and also a
 * cascading foreign key to recently_played.entityId, so a row can exist only while its entry does
 * and goes away with it. The CoverSize and Artist objects are flattened into extra columns of this
 * same table.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "album_metadata",
        foreignKeys = {
                @ForeignKey(entity = EntityInfo.class,
                        parentColumns = "entityId",
                        childColumns = "id",
                        onDelete = ForeignKey.CASCADE)
        })
public class AlbumEntity {

    // Must equal the entityId of an existing recently_played row, or the insert fails while
    // foreign keys are enforced.
    @NonNull
    @PrimaryKey
    private String id;
    private String cover;
    // Embedded objects add their fields as columns here. When all of those columns are null on
    // read, Room leaves the object null.
    @Embedded
    private CoverSize coverSize;
    private String name;
    private String recorder;
    @Embedded
    private Artist artist;
    private String url;
    private int tracksNumber;

    public Artist getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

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

    public String getRecorder() {
        return recorder;
    }

    public int getTracksNumber() {
        return tracksNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverSize(CoverSize coverSize) {
        this.coverSize = coverSize;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }

    public void setTracksNumber(int tracksNumber) {
        this.tracksNumber = tracksNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
