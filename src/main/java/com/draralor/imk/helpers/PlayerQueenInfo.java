/*
 * Holds one track's details as read from or written to JSON by Gson, which matches each private
 * field to the key named in its SerializedName annotation rather than to the field name. Every
 * value, including the download and availability flags and the remaining time, is kept as a
 * String, and the getters and setters only pass values through without checks or conversion.
 */
package com.draralor.imk.helpers;

import com.google.gson.annotations.SerializedName;

public class PlayerQueenInfo {
    @SerializedName("artistId")
    private String playerArtistId;

    @SerializedName("phonogramId")
    private String phonogramId;

    @SerializedName("name")
    private String playerName;

    @SerializedName("albumId")
    private String playerAlbumId;

    /**
     * Maps the JSON key albumCover, so the picture accessors read and write the album cover value.
     */
    @SerializedName("albumCover")
    private String playerPicture;

    /**
     * Maps leftTime and is stored unparsed, so its unit and format are whatever the JSON supplies.
     */
    @SerializedName("leftTime")
    private String playerleftTime;

    @SerializedName("playUrl")
    private String playerUrlPlay;

    /**
     * Kept as the text received; callers must compare the string themselves, since nothing here
     * turns it into a boolean.
     */
    @SerializedName("isDownloaded")
    private String  playerIsDownloaded;

    @SerializedName("isAvailable")
    private String  playerIsAvailable;

    @SerializedName("artistName")
    private String playerArtistName;

    @SerializedName("albumName")
    private String playerAlbumName;

    public String getPlayerArtistName() { return playerArtistName; }

    public void setPlayerArtistName(String playerArtistName) { this.playerArtistName = playerArtistName; }

    public String getPlayerAlbumName() { return playerAlbumName; }

    public void setPlayerAlbumName(String playerAlbumName) { this.playerAlbumName = playerAlbumName; }

    public String getPlayerleftTime() {
        return playerleftTime;
    }

    public void setPlayerleftTime(String playerleftTime) {
        this.playerleftTime = playerleftTime;
    }

    public String getPlayerUrlPlay() {
        return playerUrlPlay;
    }

    public void setPlayerUrlPlay(String playerUrlPlay) {
        this.playerUrlPlay = playerUrlPlay;
    }


    /**
     * This pair and the getPhonogramId/setPhonogramId pair below use the same phonogramId field,
     * so a value set through either pair is seen by both.
     */
    public String getPphonogramId() {
        return phonogramId;
    }

    public void setPphonogramId(String pphonogramId) {
        this.phonogramId = pphonogramId;
    }

    public String getPlayerIsAvailable() {
        return playerIsAvailable;
    }

    public void setPlayerIsAvailable(String playerIsAvailable) {
        this.playerIsAvailable = playerIsAvailable;
    }

    public String getPlayerAlbumId() {
        return playerAlbumId;
    }

    public void setPlayerAlbumId(String playerAlbumId) {
        this.playerAlbumId = playerAlbumId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerPicture() {
        return playerPicture;
    }

    public void setPlayerPicture(String playerPicture) {
        this.playerPicture = playerPicture;
    }

    public String getPhonogramId() {
        return phonogramId;
    }

    public void setPhonogramId(String phonogramId) {
        this.phonogramId = phonogramId;
    }

    public String getPlayerArtistId() {
        return playerArtistId;
    }

    public void setPlayerArtistId(String playerArtistId) {
        this.playerArtistId = playerArtistId;
    }

    public String getPlayerIsDownloaded() {
        return playerIsDownloaded;
    }

    public void setPlayerIsDownloaded(String playerIsDownloaded) {
        this.playerIsDownloaded = playerIsDownloaded;
    }
}
