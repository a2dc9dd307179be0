/*
 * Mutable bean for one collection item's album, artist, track, label, price, owner and
 * availability data, with one getter and one setter per field. Nothing is validated or derived.
 * Strings and lists start as null, ints as 0 and the availability flag as false.
 */
package com.alrarix.models;

import java.util.List;

public class CollectionsEntity {

    private String albumCover;
    private String albumId;
    private String albumName;
    /**
     * Artist ids, names and pictures are kept in three separate lists, and nothing here ties their
     * lengths or order together.
     */
    private List<String> artistId;
    private List<String> artistName;
    private List<String> artistPicture;
    private String artistaAlbumId;
    /**
     * The field name is capitalised. Its accessors are getIdItem and setIdItem.
     */
    private int IdItem;
    private String leftTime;
    private String name;
    private int numTracks;
    private int phonogramId;
    private String price;
    private int recorderId;
    private String recorderName;
    private String releaseDate;
    private int trackNumber;
    /**
     * Typed as Object rather than String, as is user_last_name, so callers must check the runtime
     * type before treating either as text.
     */
    private Object user_first_name;
    private String user_id;
    private Object user_last_name;
    private int volumeNumber;
    private boolean isAvailable;

    /**
     * No-argument constructor. Every field keeps its default until a setter runs.
     */
    public CollectionsEntity() {
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity. It is
     * null if never set.
     */
    public List<String> getArtistId() {
        return artistId;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public List<String> getArtistPicture() {
        return artistPicture;
    }

    public String getArtistaAlbumId() {
        return artistaAlbumId;
    }

    public int getIdItem() {
        return IdItem;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getName() {
        return name;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public int getPhonogramId() {
        return phonogramId;
    }

    public String getPrice() {
        return price;
    }

    public int getRecorderId() {
        return recorderId;
    }

    public String getRecorderName() {
        return recorderName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    /**
     * Returns the stored Object as is, with no conversion to String.
     */
    public Object getUser_first_name() {
        return user_first_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public Object getUser_last_name() {
        return user_last_name;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    /**
     * False until setIsAvailable(true) has been called.
     */
    public boolean isIsAvailable() {
        return isAvailable;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistId(List<String> artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setArtistPicture(List<String> artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setArtistaAlbumId(String artistaAlbumId) {
        this.artistaAlbumId = artistaAlbumId;
    }

    /**
     * Assigns the capitalised IdItem field. The parameter name differs only in case, so no this.
     * prefix is needed.
     */
    public void setIdItem(int idItem) {
        IdItem = idItem;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    public void setPhonogramId(int phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecorderId(int recorderId) {
        this.recorderId = recorderId;
    }

    public void setRecorderName(String recorderName) {
        this.recorderName = recorderName;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setUser_first_name(Object user_first_name) {
        this.user_first_name = user_first_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_last_name(Object user_last_name) {
        this.user_last_name = user_last_name;
    }

    public void setVolumeNumber(int volumeNumber) {
        this.volumeNumber = volumeNumber;
    }
}
