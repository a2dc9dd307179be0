/*
 * Track model filled from JSON, with a nested album and a nested artist list. Through MetaDatas it
 * shows the track name as text, the first artist's name as subtext, and an image taken from the
 * album or, failing that, from the first artist. MetadataMusicTrackParser reads its id, duration,
 * artists and album to build a TrackVO.
 */
package com.alrarix.profile.model;

import com.alrarix.profile.contract.MetaDatas;

public class MetadataMusicTrack implements MetaDatas{
    private String url;
    /**
     * Kept as text; the parser needs it to be a decimal integer such as "1234".
     */
    private String id;
    private int trackNumber;
    private String name;
    private int volumeNumber;
    /**
     * Defaults to "0", so Long.parseLong in MetadataMusicTrackParser still gets a number when no
     * duration was set.
     */
    private String duration = "0";
    private String year;
    private String recordLabel;
    private MetadataAlbum album;
    private ListMetadataArtist artists;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getName() {
        return name;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getRecordLabel() {
        return recordLabel;
    }

    public MetadataAlbum getAlbum() {
        return album;
    }

    public ListMetadataArtist getArtists() {
        return artists;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVolumeNumber(int volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setRecordLabel(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    public void setAlbum(MetadataAlbum album) {
        this.album = album;
    }

    public void setArtists(ListMetadataArtist artists) {
        this.artists = artists;
    }

    @Override
    public String getSubText() {
        // Uses the first artist's getText, which is the artist's name; with no artists it gives an
        // empty string.
        if(getArtists() != null && getArtists().getArtistList() != null &&
                getArtists().getArtistList().size() > 0) {
            return getArtists().getArtistList().get(0).getText();
        }else{
            return "";
        }
    }


    @Override
    public String getImage() {
        // The album branch wins whenever coverPath exists, even if its large URL is null. Only
        // when there is no album or no coverPath does it try the first artist's large picture, and
        // after that an empty string.
        if(getAlbum() != null && getAlbum().getCoverPath() != null){
            return getAlbum().getCoverPath().getLarge();
        }else if(getArtists() != null && getArtists().getArtistList() != null &&
                getArtists().getArtistList().size() > 0 &&
                getArtists().getArtistList().get(0).getPicturePath() != null){
            return getArtists().getArtistList().get(0).getPicturePath().getLarge();
        }else{
            return "";
        }
    }

    @Override
    public String getText() {
        return this.name;
    }
}
