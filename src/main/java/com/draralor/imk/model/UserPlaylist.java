/*
 * Holds one playlist entry as plain strings and string arrays. Every field is null until its
 * setter is called, and the accessors store and return values exactly as given, with no parsing,
 * checks or copies.
 */
package com.draralor.imk.model;

/**
 * One playlist of a user's playlists list (user/playlists): its id, title and description, when it
 * was created, its tracks count and time, its covers and the user it belongs to.
 */
public class UserPlaylist {

    private String id;
    private String description;
    private String title;
    private String dtcreation;
    /**
     * The track count is kept as text, so a caller that needs a number must parse it and handle
     * null.
     */
    private String numTracks;
    private String totalTime;
    /**
     * Covers and their ids are two separate arrays, and this class does not keep their lengths or
     * order matched.
     */
    private String[] covers;
    private String[] coversId;
    private String userId;
    private String userFirstName;
    private String userLastName;
    /**
     * idUser and userId are set on their own, and neither is derived from the other.
     */
    private String idUser;
    private String playlistType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDtcreation(String dtcreation) {
        this.dtcreation = dtcreation;
    }

    public String getNumTracks() {
        return numTracks;
    }

    public void setNumTracks(String numTracks) {
        this.numTracks = numTracks;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns the stored array itself, so changes made through it change this playlist.
     */
    public String[] getCovers() {
        return covers;
    }

    /**
     * Keeps the caller's array by reference, and later edits to it show through getCovers.
     */
    public void setCovers(String[] covers) {
        this.covers = covers;
    }

    public String[] getCoversId() {
        return coversId;
    }

    public void setCoversId(String[] coversId) {
        this.coversId = coversId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    /**
     * Any string is accepted, since no set of allowed types is checked.
     */
    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }
}
