/*
 * Carries one playlist as it arrives in JSON, with identifiers and dates kept as strings and flags
 * split between ints and booleans. Gson fills it by field name, so apart from Id and Title each
 * JSON key must match the Java field name exactly, capitals and underscores included. Every
 * accessor returns or stores the value unchanged, and the list getters return the held list
 * itself, so nothing here converts or checks values.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistEntity {

    /**
     * Accepts Id or id on input and writes Id; because the field is a String, a JSON number such
     * as 42 is read in as the text "42".
     */
    @SerializedName(value = "Id", alternate = "id")
    private String Id;

    /**
     * Accepts Title or title; the blank line after the annotation does not detach it from the
     * field below.
     */
    @SerializedName(value = "Title", alternate = "title")

    private String Title;
    /**
     * With no annotations, these keys must appear exactly as spelled here, such as Description or
     * user_first_name; a key in a different case leaves the field null.
     */
    private String Description;
    private String DtCreation;
    private String pathCover;
    private String total_time;
    private String user_first_name;
    private String user_last_name;
    private String playlistCoverPath;
    private String user_id;
    private String playlistType;

    /**
     * IsExecuting and IsFav are ints here and are exposed unchanged by getIsExecuting and
     * getIsFav, so callers decide what a nonzero value means.
     */
    private int IsExecuting;
    private int IsFav;
    private int numTracks;

    /**
     * Null when the key is absent; the getter returns this same list rather than a copy made here.
     */
    private List<Integer> idPhonograms;
    private List<String> covers;
    private List<Integer> coversId;
    /**
     * Booleans default to false when their key is missing; the getters for isFollowing,
     * isPlaylistFree and isPublic use a doubled isIs prefix.
     */
    private boolean isFollowing;
    private boolean removable;
    private boolean isPlaylistFree;
    private boolean isPublic;
    private boolean editable;
    private int followers;
    /**
     * IdUser is a separate field from user_id; each has its own getter and setter, and neither is
     * derived from the other.
     */
    private String IdUser;

    public List<String> getCovers() {
        return covers;
    }

    public List<Integer> getCoversId() {
        return coversId;
    }

    public String getDescription() {
        return Description;
    }

    public String getDtCreation() {
        return DtCreation;
    }

    public int getFollowers() {
        return followers;
    }

    public String getId() {
        return Id;
    }

    public List<Integer> getIdPhonograms() {
        return idPhonograms;
    }

    public String getIdUser() {
        return IdUser;
    }

    public int getIsExecuting() {
        return IsExecuting;
    }

    public int getIsFav() {
        return IsFav;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public String getPathCover() {
        return pathCover;
    }

    public String getPlaylistCoverPath() {
        return playlistCoverPath;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public String getTitle() {
        return Title;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isIsFollowing() {
        return isFollowing;
    }

    public boolean isIsPlaylistFree() {
        return isPlaylistFree;
    }

    public boolean isIsPublic() {
        return isPublic;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setCoversId(List<Integer> coversId) {
        this.coversId = coversId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDtCreation(String dtCreation) {
        DtCreation = dtCreation;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIdPhonograms(List<Integer> idPhonograms) {
        this.idPhonograms = idPhonograms;
    }

    public void setIdUser(String idUser) {
        IdUser = idUser;
    }

    public void setIsExecuting(int isExecuting) {
        IsExecuting = isExecuting;
    }

    public void setIsFav(int isFav) {
        IsFav = isFav;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsPlaylistFree(boolean isPlaylistFree) {
        this.isPlaylistFree = isPlaylistFree;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }

    public void setPathCover(String pathCover) {
        this.pathCover = pathCover;
    }

    public void setPlaylistCoverPath(String playlistCoverPath) {
        this.playlistCoverPath = playlistCoverPath;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }
}
