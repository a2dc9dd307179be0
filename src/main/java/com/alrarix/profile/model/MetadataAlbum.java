/*
 * Album model that Gson fills from JSON and that the recently-played store treats as an entity. It
 * extends EntityInfo for the stored fields and implements MetaDatas for display. getText and
 * getTitle give the name, getSubText and getSubtitle give the first artist's name, and getImage
 * prefers cover over the medium size in coverPath. The entity type is fixed to "album" and the
 * status to "complete", and the id is the numeric album id as text.
 */
package com.alrarix.profile.model;

import androidx.room.ColumnInfo;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.profile.contract.MetaDatas;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.utils.Util;

import java.util.Calendar;

public class MetadataAlbum extends EntityInfo implements MetaDatas {

    private String name;
    /**
     * Gson reads the JSON key "id" into this int field. getId later turns it into a string, so 42
     * becomes "42".
     */
    @SerializedName("id")
    private int idAlbum;
    private String cover;
    private ListMetadataArtist artists;
    private int numtracks;
    private String url;
    private String recoder;
    private CoverPath coverPath;
    /**
     * Set to the current time when the object is built. getCurrentTime returns it unless
     * setCalendar replaces it.
     */
    private Calendar timestamp = Calendar.getInstance();

    /**
     * Holds image URLs by size; getImage reads only the medium one.
     */
    public static class CoverPath{

        private String xsmall;
        private String small;
        private String medium;
        private String large;
        private String hd;

        public String getHd() {
            return hd;
        }

        public String getLarge() {
            return large;
        }

        public String getMedium() {
            return medium;
        }

        public String getSmall() {
            return small;
        }

        public String getXsmall() {
            return xsmall;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public void setXsmall(String xsmall) {
            this.xsmall = xsmall;
        }
    }

    public ListMetadataArtist getArtists() {
        return artists;
    }

    public String getCover() {
        return cover;
    }

    public CoverPath getCoverPath() {
        return coverPath;
    }

    public int getIdAlbum() {
        return idAlbum;
    }

    public String getName() {
        return name;
    }

    public int getNumtracks() {
        return numtracks;
    }

    public String getRecoder() {
        return recoder;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getSubText() {
        // Each level may be absent, so the list is checked for null and for emptiness before
        // element 0 is read. Any miss gives an empty string.
        if(getArtists() != null && getArtists().getArtistList() != null &&
                getArtists().getArtistList().size() > 0){
            return getArtists().getArtistList().get(0).getName();
        }
        return "";
    }

    @Override
    public String getImage() {
        // A cover that Util.isEmpty rejects falls back to the medium URL in coverPath, or to ""
        // when coverPath is null. If that medium URL is itself null, null is returned.
        if(Util.isEmpty(cover)) {
            return getCoverPath() != null ? getCoverPath().getMedium() : "";
        }else{
            return cover;
        }
    }

    public void setArtists(ListMetadataArtist artists) {
        this.artists = artists;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverPath(CoverPath coverPath) {
        this.coverPath = coverPath;
    }

    public void setIdAlbum(int idAlbum) {
        this.idAlbum = idAlbum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumtracks(int numtracks) {
        this.numtracks = numtracks;
    }

    public void setRecoder(String recoder) {
        this.recoder = recoder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getEntityType() {
        return "album";
    }

    @Override
    public String getId() {
        return String.valueOf(idAlbum);
    }

    @Override
    @ColumnInfo(name = "status")
    public String getStatus() {
        return "complete";
    }

    @Override
    public Calendar getCurrentTime() {
        return timestamp;
    }

    public void setCalendar(Calendar currentTime) {
        this.timestamp = currentTime;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return getSubText();
    }

    @Override
    public String getTitle() {
        return getText();
    }


}
