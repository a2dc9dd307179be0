/*
 * Artist model used inside album and track JSON and stored as a recently-played entity. For
 * display, getText and getTitle give the name and getSubText gives the id string. getSubtitle is
 * always empty, and getImage returns the picture field rather than any size in picturePath. The
 * entity type is fixed to "artist" and the status to "complete".
 */
package com.alrarix.profile.model;

import androidx.room.ColumnInfo;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.profile.contract.MetaDatas;

import java.util.Calendar;

public class MetadataArtist extends EntityInfo implements MetaDatas {
    private String id;
    private String url;
    private String picture;
    private String name;
    private PicturePath picturePath;
    /**
     * Taken at construction. getCurrentTime returns it until setCalendar swaps in another
     * Calendar.
     */
    private Calendar timestamp = Calendar.getInstance();

    /**
     * Holds picture URLs by size; MetadataMusicTrack and MetadataMusicTrackParser read only the
     * large one.
     */
    public static class PicturePath{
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


    /**
     * Returns the id as given, with no conversion; an id that was never set reads null.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public PicturePath getPicturePath() {
        return picturePath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw id, so the secondary text is the same value that getId returns.
     */
    @Override
    public String getSubText() {
        return this.id;
    }

    /**
     * Uses picture only; picturePath is ignored here, even when picture is null.
     */
    @Override
    public String getImage() {
        return this.picture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPicturePath(PicturePath picturePath) {
        this.picturePath = picturePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getEntityType() {
        return "artist";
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

    /**
     * Always empty, unlike getSubText, which returns the id.
     */
    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return getText();
    }
}
