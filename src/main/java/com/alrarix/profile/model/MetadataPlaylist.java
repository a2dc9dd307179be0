/*
 * Holds one playlist both as a recently-played entity and as display metadata. The mapper fills it
 * from a playlist or from a track, and the MetaDatas and EntityInfo getters read values back from
 * it. Id, title, text and subtitle come from the nested Details object, and they fall back to an
 * empty string when Details is missing. The image is resolved through a chain of three sources.
 * The creation time and the completion status are fields with defaults that callers may overwrite.
 */
package com.alrarix.profile.model;

import androidx.room.ColumnInfo;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.profile.contract.MetaDatas;
import com.draralor.imk.utils.Util;

import java.util.Calendar;
import java.util.List;

public class MetadataPlaylist extends EntityInfo implements MetaDatas {

    /**
     * Type label produced by PlaylistModelUtil in the mapper; the mapper reads it back when it
     * reverses the mapping to a numeric type.
     */
    private String playlistType;

    //metadata
    private MetadataMusicTrack track;
    /**
     * Source of id, title and subtext; when it is null, those getters return an empty string
     * instead of failing.
     */
    private Details details;
    private String img;

    //resume
    private String name;

    private String idOwner;
    private String idStore;
    private String type;
    /**
     * Set when the object is constructed, so it records the creation time unless setCalendar
     * replaces it.
     */
    private Calendar timestamp = Calendar.getInstance();

    /**
     * Defaults to complete; the mapper overwrites it with incomplete when the source has neither a
     * cover path nor covers.
     */
    private String status = "complete";
    private List<String> covers;


    /**
     * Details carried with the entity. The mapper stores the owner id in IdUser and the logged
     * user's social id in userId, so the two fields hold different values.
     */
    public static class Details{
        private String name;
        private String secname;
        private String Id;
        private String IdUser;
        private String Title;
        private String facebookId;
        private String total_time;
        private String numTracks;
        private boolean is_free_playlist;
        private String userId;

        public boolean isIs_free_playlist() {
            return is_free_playlist;
        }

        public void setIs_free_playlist(boolean is_free_playlist) {
            this.is_free_playlist = is_free_playlist;
        }

        public String getSecname() {
            return secname;
        }

        public void setSecname(String secname) {
            this.secname = secname;
        }

        public String getFacebookId() {
            return facebookId;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getIdUser() {
            return IdUser;
        }

        public void setIdUser(String idUser) {
            IdUser = idUser;
        }

        public String getNumTracks() {
            return numTracks;
        }

        public void setNumTracks(String numTracks) {
            this.numTracks = numTracks;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    @Override
    public String getId() {
        // Returns the Id field directly, so a Details with an unset Id yields null; only a missing
        // Details gives an empty string.
        return getDetails() != null ? getDetails().Id : "";
    }

    @Override
    public String getTitle() {
        return getDetails() != null && getDetails().getTitle() != null ? getDetails().getTitle() : "";
    }

    @Override
    public String getSubtitle() {
        // Subtitle and subtext are the same value, the Details name.
        return getSubText();
    }

    @Override
    public String getImage() {
        // Image resolution order: the explicit img first, then the large cover of the track's
        // album, then the first entry of covers, otherwise an empty string. For example, an empty
        // img, no track album and covers [a, b] give a.
        if (!Util.isEmpty(img)) {
            return img;
        } else if (track!= null && track.getAlbum()!= null && track.getAlbum().getCoverPath() != null) {
            return track.getAlbum().getCoverPath().getLarge();
        } else if (covers!= null && covers.size() > 0){
            return covers.get(0);

        } else {
            return "";
        }
    }

    @Override
    public String getText() {
        // Same value as getTitle.
        return getDetails() != null && getDetails().getTitle() != null ? getDetails().getTitle() : "";
    }

    @Override
    public String getSubText() {
        return getDetails() != null && getDetails().getName() != null ? getDetails().getName() : "";
    }

    @Override
    public Calendar getCurrentTime() {
        return timestamp;
    }

    /**
     * The status getter is mapped to the Room column named status.
     */
    @ColumnInfo(name = "status")
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getEntityType() {
        // Constant tag; radio entries return radio here instead.
        return "playlist";
    }

    public MetadataMusicTrack getTrack() {
        return track;
    }

    public void setTrack(MetadataMusicTrack track) {
        this.track = track;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public Object getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public String getIdStore() {
        return idStore;
    }

    public void setIdStore(String idStore) {
        this.idStore = idStore;
    }

    /**
     * Replaces the construction-time timestamp that getCurrentTime returns.
     */
    public void setCalendar(Calendar calendar) {
        this.timestamp = calendar;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public List<String> getCovers() {
        return covers;
    }
}
