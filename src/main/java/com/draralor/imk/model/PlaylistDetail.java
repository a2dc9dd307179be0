/*
 * Plain holder for one playlist's details, with public fields, getter and setter pairs and no
 * logic of its own; every field starts as null, or false for owner, until it is set.
 */
package com.draralor.imk.model;

public class PlaylistDetail {

    public String plId;

    public String plTitle;

    /**
     * playlistType and playlist_type are two separate fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    public String playlistType;

    public String playlistName;

    public String coversId;

    public String plPathCover;

    /**
     * A String, so a caller that needs a count must parse it.
     */
    public String plNumTracksM;

    /**
     * filtro is stored and returned as given.
     */
    public String filtro;

    public String getCoversId() {
        return coversId;
    }

    public void setCoversId(String coversId) {
        this.coversId = coversId;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getPlaylist_type() {
        return playlist_type;
    }

    public void setPlaylist_type(String playlist_type) {
        this.playlist_type = playlist_type;
    }

    public boolean getOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getUserPlaylist() {
        return userPlaylist;
    }

    public void setUserPlaylist(String userPlaylist) {
        this.userPlaylist = userPlaylist;
    }

    /**
     * These fields are declared after the accessors that use them; their place in the class has no
     * effect in Java.
     */
    public String idUser;

    public String playlist_type;

    /**
     * false until setOwner runs.
     */
    public boolean owner;

    public String userPlaylist;


    /**
     * First and last name are kept as two separate fields, each null until set.
     */
    public String user_last_name;

    public String user_first_name;

    public String getUser_last_name() {
        return user_last_name;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public String getPlPathCover() {
        return plPathCover;
    }

    public void setPlPathCover(String plPathCover) {
        this.plPathCover = plPathCover;
    }

    public String getPlNumTracksM() {
        return plNumTracksM;
    }

    public void setPlNumTracksM(String plNumTracksM) {
        this.plNumTracksM = plNumTracksM;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getPlTitle() {
        return plTitle;
    }

    public void setPlTitle(String plTitle) {
        this.plTitle = plTitle;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

}
