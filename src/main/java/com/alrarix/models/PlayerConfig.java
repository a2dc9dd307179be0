/*
 * Holds player settings that Gson reads from JSON, with @SerializedName mapping a few keys;
 * callers read them through getters and may override most of them with setters. Fields with
 * initializers keep those defaults when the JSON lacks their key, because Gson builds the object
 * through the implicit no-arg constructor. List and object fields stay null in that case. The
 * class has no logic of its own: every getter returns the stored value or reference unchanged.
 */
package com.alrarix.models;

import com.alrarix.playermanager.utils.PreLoadConfig;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerConfig {

    /**
     * Read from and written to the key chunk_size rather than the field name.
     */
    @SerializedName("chunk_size")
    private int chunkSize;
    private int playPremiumTime;

    /**
     * Both lists stay null if they are absent from the input; the getters hand out the stored list
     * itself, so a caller's changes to it show up here.
     */
    private List<TimerValue> timerValues;
    private List<Float> playbackSpeedValues;
    /**
     * The default of 10 applies when the key is missing; it is read through getPlaylistSize and
     * written through setWazePlaylistSize, whose names do not match each other.
     */
    private int wazePlaylistSize = 10;

    /**@return minimum compatible version of your tv stick app*/
    private int chromecastMinVersion;

    /**
     * Mapped to the JSON key preload; null unless the input carries that object or
     * setPreLoadConfig is called.
     */
    @SerializedName("preload")
    private PreLoadConfig preloadConfig;
    private String urlLicense;
    private String urlDash;
    private int widevineVersion = 17;
    private String urlLicenseV2;
    /**
     * These two counts have getters but no setters, so beyond their defaults of 6 and 10 they
     * change only when deserialization writes them.
     */
    private int wazeElementsSizeOnline = 6;
    private int wazeElementsSizeOffline = 10;

    /**
     * Deserialization accepts either key, and if both appear Gson keeps the later one;
     * serialization writes only isEnableWaze.
     */
    @SerializedName(value = "isEnableWaze", alternate = "isWazeEnable")
    private boolean isEnableWaze;

    public int getChromecastMinVersion() {
        return chromecastMinVersion;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getPlayPremiumTime() {
        return playPremiumTime;
    }

    public List<Float> getPlaybackSpeedValues() {
        return playbackSpeedValues;
    }

    public int getPlaylistSize(){
        return wazePlaylistSize;
    }

    public PreLoadConfig getPreLoadConfig(){
        return preloadConfig;
    }

    public List<TimerValue> getTimerValues() {
        return timerValues;
    }

    public String getUrlDash() {
        return urlDash;
    }

    public String getUrlLicense() {
        return urlLicense;
    }

    public String getUrlLicenseV2() {
        return urlLicenseV2;
    }

    public int getWazeElementsSizeOffline() {
        return wazeElementsSizeOffline;
    }

    public int getWazeElementsSizeOnline() {
        return wazeElementsSizeOnline;
    }

    public int getWidevineVersion() {
        return widevineVersion;
    }

    public boolean isEnableWaze() {
        return isEnableWaze;
    }

    public void setChromecastMinVersion(int chromecastMinVersion) {
        this.chromecastMinVersion = chromecastMinVersion;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setEnableWaze(boolean enableWaze) {
        isEnableWaze = enableWaze;
    }

    public void setPlayPremiumTime(int playPremiumTime) {
        this.playPremiumTime = playPremiumTime;
    }

    public void setPlaybackSpeedValues(List<Float> playbackSpeedValues) {
        this.playbackSpeedValues = playbackSpeedValues;
    }

    public void setPreLoadConfig(PreLoadConfig preLoadConfig) {
        this.preloadConfig = preLoadConfig;
    }

    public void setTimerValues(List<TimerValue> timerValues) {
        this.timerValues = timerValues;
    }

    public void setUrlDash(String urlDash) {
        this.urlDash = urlDash;
    }

    public void setUrlLicense(String urlLicense) {
        this.urlLicense = urlLicense;
    }

    public void setUrlLicenseV2(String urlLicenseV2) {
        this.urlLicenseV2 = urlLicenseV2;
    }

    public void setWazePlaylistSize(int wazePlaylistSize) {
        this.wazePlaylistSize = wazePlaylistSize;
    }

    public void setWidevineVersion(int widevineVersion) {
        this.widevineVersion = widevineVersion;
    }
}
