/*
 * Describes what the player is currently showing: a music track, a radio stream, a virtual DJ or
 * an advertisement, with its titles, ids, picture, play URL and timing. playerInfoType selects the
 * kind, and getters react to it: title and subtitle read as empty for advertising, and hasInfo is
 * then false. The constructors fill fields for music, for radio or DJ entries, and for a
 * picture-only entry. PlayerInfoHelper persists instances through these getters and rebuilds them
 * later.
 */
package com.draralor.imk.helpers;

import com.draralor.imk.utils.Util;

public class PlayerInfo {
    /**
     * Kind codes for playerInfoType; PlayerInfoHelper stores the number itself, so these values
     * must stay stable.
     */
    public static int PLAYERINFO_TYPE_NONE = 0;
    public static int PLAYERINFO_TYPE_MUSIC = 1;
    public static int PLAYERINFO_TYPE_EARTH_RADIO = 2;
    public static int PLAYERINFO_TYPE_ADVERTISING = 3;

    private String playerID;
    private String playerTitle;
    private String playerAlbumId;
    private String playerAlbumName;
    private String playerArtistaId;
    private String playerSubTitle;
    private String playerPositionListExec;
    private String playerPicture;
    private String playerUrlPlay;
    private String playerRadioTimer;
    private String encoding;
    private boolean isPodcast;

    /**
     * A DJ entry also counts as a podcast through isPodcast.
     */
    private boolean isDJ;
    /**
     * Zero means not yet known, which lets getDuration derive the value from leftTime.
     */
    private long duration;
    private String leftTime;

    private int playerInfoType;

    public long getDuration() {
        // The duration is derived lazily: a zero duration with a non-empty leftTime is converted
        // once by Util.getMilliseconds and cached in the field. After that, later changes to
        // leftTime no longer affect it unless duration is set back to zero.
        if (duration == 0 && !Util.isEmpty(leftTime)) {
            duration = Util.getMilliseconds(leftTime);
        }
        return duration;
    }

    /**
     * Defaults to the music kind; all strings stay null.
     */
    public PlayerInfo() {
        playerInfoType = PLAYERINFO_TYPE_MUSIC;
    }

    /**
     * Constructor for Music Player
     */
    public PlayerInfo(final String playerTitle,
                      final String playerSubTitle,
                      final String playerPicture,
                      String playerID,
                      String playerAlbumId,
                      String playerArtistId,
                      String playerPositionListExec,
                      String playerAlbumName,
                      int playerInfoType,
                      String playerUrlPlay,
                      String encoding,
                      String playerRadioTimer,
                      boolean isPodcast,
                      String leftTime,
                      long duration) {
        // Music-entry constructor: copies every argument as given, with no defaults for null
        // strings; isDJ stays false.
        this.playerID = playerID;
        this.playerTitle = playerTitle;
        this.playerAlbumId = playerAlbumId;
        this.playerAlbumName = playerAlbumName;
        this.playerArtistaId = playerArtistId;
        this.playerSubTitle = playerSubTitle;
        this.playerPositionListExec = playerPositionListExec;
        this.playerPicture = playerPicture;
        this.playerInfoType = playerInfoType;
        this.playerUrlPlay = playerUrlPlay;
        this.encoding = encoding;
        this.playerRadioTimer = playerRadioTimer;
        this.isPodcast = isPodcast;
        this.leftTime = leftTime;
        this.duration = duration;
    }

    /**
     * Constructor for Earth Radio / Virtual DJ
     */
    public PlayerInfo(final String playerTitle,
                      final String playerSubTitle,
                      final String playerPicture,
                      int playerInfoType,
                      String playerUrlPlay,
                      boolean isDJ,
                      long duration) {
        this.playerTitle = playerTitle;
        this.playerSubTitle = playerSubTitle;
        this.playerPicture = playerPicture;
        this.playerInfoType = playerInfoType;
        this.playerUrlPlay = playerUrlPlay;
        this.isDJ = isDJ;

        // Radio and DJ entries have no catalogue ids, so these are set to empty strings rather
        // than null. The radio timer is "0", which PlayerInfoHelper.set parses as a number, and
        // leftTime stays null.
        this.playerID = "";
        this.playerAlbumId = "";
        this.playerArtistaId = "";
        this.playerPositionListExec = "";
        this.playerAlbumName = "";
        this.playerRadioTimer = "0";
        this.encoding = "";
        this.isPodcast = false;
        this.duration = duration;
    }

    /**
     * Picture-only entry of the music kind; every other string stays null.
     */
    public PlayerInfo(String playerImagePath) {
        this.playerInfoType = PLAYERINFO_TYPE_MUSIC;
        this.playerPicture = playerImagePath;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getLeftTime() {
        return leftTime;
    }

    /**
     * getPlayerAlbumID and getPlayerAlbumId return the same field, as do the two artist id
     * getters.
     */
    public String getPlayerAlbumID() {
        return playerAlbumId;
    }

    public String getPlayerAlbumId() {
        return playerAlbumId;
    }

    public String getPlayerAlbumName() {
        return playerAlbumName;
    }

    public String getPlayerArtistaID() {
        return playerArtistaId;
    }

    public String getPlayerArtistaId() {
        return playerArtistaId;
    }

    public String getPlayerID() {
        return playerID;
    }

    public int getPlayerInfoType() {
        return playerInfoType;
    }

    public String getPlayerPicture() {
        return this.playerPicture;
    }

    public String getPlayerPositionListExec() {
        return playerPositionListExec;
    }

    public String getPlayerRadioTimer() {
        return playerRadioTimer;
    }

    /**
     * Advertising shows title and subtitle as empty strings. The stored values are kept and come
     * back if the kind changes.
     */
    public String getPlayerSubTitle() {
        return isPlayerIsAdvertising() ? "" : playerSubTitle;
    }

    public String getPlayerTitle() {
        return isPlayerIsAdvertising() ? "" : playerTitle;
    }

    public String getPlayerUrlPlay() {
        return playerUrlPlay;
    }

    public boolean hasInfo() {
        return !isPlayerIsAdvertising();
    }

    public boolean isDJ() {
        return isDJ;
    }

    /**
     * isPlayerInfoRadio and isRadio test the same condition.
     */
    public boolean isPlayerInfoRadio() {
        return playerInfoType == PLAYERINFO_TYPE_EARTH_RADIO;
    }

    public boolean isPlayerIsAdvertising() {
        return playerInfoType == PLAYERINFO_TYPE_ADVERTISING;
    }

    /**
     * True for podcasts and also for every DJ entry, whatever the podcast flag says.
     */
    public boolean isPodcast() {
        return this.isPodcast || isDJ();
    }

    public boolean isRadio() {
        return playerInfoType == PLAYERINFO_TYPE_EARTH_RADIO;
    }

    public void setDJ(boolean DJ) {
        isDJ = DJ;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setPlayerAlbumId(String playerAlbumId) {
        this.playerAlbumId = playerAlbumId;
    }

    public void setPlayerAlbumName(String playerAlbumName) {
        this.playerAlbumName = playerAlbumName;
    }

    public void setPlayerArtistaId(String playerArtistaId) {
        this.playerArtistaId = playerArtistaId;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    /**
     * Changing the kind to advertising at once blanks the title getters and makes hasInfo false.
     */
    public void setPlayerInfoType(int playerInfoType) {
        this.playerInfoType = playerInfoType;
    }

    public void setPlayerPicture(String playerPicture) {
        this.playerPicture = playerPicture;
    }

    public void setPlayerRadioTimer(String playerRadioTimer) {
        this.playerRadioTimer = playerRadioTimer;
    }

    public void setPlayerSubTitle(String playerSubTitle) {
        this.playerSubTitle = playerSubTitle;
    }

    public void setPlayerTitle(String playerTitle) {
        this.playerTitle = playerTitle;
    }

    /**
     * Lists the stored title and subtitle rather than the values the getters return for
     * advertising, and leaves out the podcast and DJ flags.
     */
    @Override
    public String toString() {
        return "PlayerInfo{" +
                "playerID='" + playerID + '\'' +
                ", playerTitle='" + playerTitle + '\'' +
                ", playerAlbumId='" + playerAlbumId + '\'' +
                ", playerAlbumName='" + playerAlbumName + '\'' +
                ", playerArtistaId='" + playerArtistaId + '\'' +
                ", playerSubTitle='" + playerSubTitle + '\'' +
                ", playerPositionListExec='" + playerPositionListExec + '\'' +
                ", playerPicture='" + playerPicture + '\'' +
                ", playerUrlPlay='" + playerUrlPlay + '\'' +
                ", playerRadioTimer='" + playerRadioTimer + '\'' +
                ", encoding='" + encoding + '\'' +
                ", duration='" + duration + '\'' +
                ", leftTime='" + leftTime + '\'' +
                ", playerInfoType=" + playerInfoType +
                '}';
    }
}
