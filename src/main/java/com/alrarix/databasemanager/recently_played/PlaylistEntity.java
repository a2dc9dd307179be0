/*
 * Room table of playlist metadata for a recently played entry. Its id is the primary key and a
 * cascading foreign key to recently_played.entityId, so the row is deleted along with its entry.
 * Detail is flattened into extra columns. The covers list needs a List<String> type converter to
 * be stored; DatabaseConverter provides a comma-joined one.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "playlist_metadata",
        foreignKeys = {
                @ForeignKey(
                        entity = EntityInfo.class,
                        parentColumns = "entityId",
                        childColumns = "id",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class PlaylistEntity {

    // Must match an existing recently_played entityId at insert time while foreign keys are
    // enforced.
    @NonNull
    @PrimaryKey
    private String id;
    private String img;
    private String name;
    @Embedded
    private Detail details;
    private String idOwner;
    private String type;
    private String playlistType;
    // Package-private, unlike the other fields. Room reaches it here through the getter and setter
    // pair.
    List<String> covers;

    public List<String> getCovers() {
        return covers;
    }

    public Detail getDetails() {
        return details;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public String getType() {
        return type;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setDetails(Detail details) {
        this.details = details;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
