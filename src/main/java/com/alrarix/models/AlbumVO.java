/*
 * Models a serializable album with its id, name, two artwork fields, release, label, duration,
 * price and year text, download and favorite flags, artist lists and an optional track list. JSON
 * conversion uses a new Gson per call, wrapped by an instrumentation helper. Its ShareInfo side
 * reports the album id, name and joined artist names, a fixed album type and analytics key, and a
 * single cover chosen from the two artwork fields. Duration, price and year stay as strings and
 * are never parsed here.
 */
package com.alrarix.models;

import com.alrarix.models.interfaces.ShareInfo;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

@Instrumented
public class AlbumVO implements Serializable, ShareInfo {

    private String albumId;
    private String albumName;
    private String albumCoverFileName;
    private String albumCover;
    private String copyright;
    private String releaseDate;
    private String recordLabel;
    private String duration;
    private String price;
    private String year;
    private boolean isDownloaded;
    private boolean isFavorite;
    private List<String> artistName;
    private List<String> artistId;
    private List<TrackVO> trackList;
    private int numTracks;

    /**
     * Uses the same joining rule as the track model: ["A","B"] gives "A, B", a null list gives an
     * empty string, and a null element appears as null.
     */
    public String getArtistNameAsString() {
        StringBuilder artistNameAsString = new StringBuilder();
        if (artistName != null) {
            String artistName;
            for (int i = 0; i < this.artistName.size(); i++) {
                artistName = this.artistName.get(i);
                artistNameAsString.append(artistName);
                if (i != this.artistName.size() - 1) {
                    artistNameAsString.append(", ");
                }
            }
        }
        return artistNameAsString.toString();
    }

    /**
     * Nested trackList entries are built as TrackVO objects by the same Gson pass.
     */
    public static AlbumVO fromJson(String json) {
        return GsonInstrumentation.fromJson(new Gson(), json, AlbumVO.class);
    }

    public String toJson(){
        return GsonInstrumentation.toJson(new Gson(), this);
    }

    public String getId() {
        return albumId;
    }

    /**
     * Always null, which matches haveMultipleCovers returning false; callers use getCoverPhoto
     * instead.
     */
    @Override
    public List<String> getCovers() {
        return null;
    }

    @Override
    public String getCoverPhoto() {
        // Prefers albumCover and falls back to albumCoverFileName only when albumCover is null; an
        // empty albumCover string still wins over the file name.
        return albumCover == null ? albumCoverFileName : albumCover;
    }

    @Override
    public boolean haveMultipleCovers() {
        return false;
    }

    @Override
    public String getShareId() {
        return getId();
    }

    @Override
    public String getShareTitle() {
        return albumName;
    }

    @Override
    public String getShareSubtitle() {
        return getArtistNameAsString();
    }

    @Override
    public String getShareType() {
        return "album";
    }

    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_ALBUM";
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumCoverFileName() {
        return albumCoverFileName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String isRecordLabel() {
        return recordLabel;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getYear() {
        return year;
    }

    /**
     * Reports only the stored flag; nothing here derives it from the tracks.
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public List<String> getArtistId() {
        return artistId;
    }

    /**
     * Stored apart from trackList, so it need not equal trackList.size(), and a null trackList
     * does not make it zero.
     */
    public int getNumTracks() {
        return numTracks;
    }

    public List<TrackVO> getTrackList() {
        return trackList;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumCoverFileName(String albumCoverFileName) {
        this.albumCoverFileName = albumCoverFileName;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRecordLabel(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setArtistId(List<String> artistId) {
        this.artistId = artistId;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getTrackList.
     */
    public void setTrackList(List<TrackVO> trackList) {
        this.trackList = trackList;
    }
}
