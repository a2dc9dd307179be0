/*
 * Holds request and playback settings: app identity, token, streaming type, quality and preview
 * flags, playlist id, preload settings, and the Widevine license selection values. Instance fields
 * are per config. The DASH URL, the two license URLs, the Widevine version threshold and the chunk
 * size are static, so their setters change the values seen by every ConfigPlayer.
 */
package com.alrarix.playermanager.utils;

public class ConfigPlayer {

    /**
     * Quality type ids used as request values: 12 for high, 10 for normal.
     */
    final int DASH_TYPE_QA_HIGH = 12;
    final int DASH_TYPE_QA_NORMAL = 10;
    private String appId="";
    private String appVersion="";
    private String tokenWap="";
    /**
     * Defaults to "mpd" until setStreamingType is called.
     */
    private String streamingType ="mpd";
    private String playlistId;
    private int typeId=DASH_TYPE_QA_NORMAL;
    /**
     * Static fields: writing one through any instance changes it for all instances.
     */
    public static String urlDash="";
    public static String urlLicense="";
    public static String urlLicenseV2="";
    /**
     * Widevine major version at or above which PlayerUtils.getLicense picks the V2 license URL.
     */
    public static int widevineVersion = 17;
    /**
     * Chunk size sent as the chunk_size query parameter. The default is 2.
     */
    public static int chunkSize = 2;
    private boolean isHighQuality;
    private boolean isPreview=false;
    private boolean forceLV3 =false;

    /**
     * Starts as a fresh PreLoadConfig, so getPreLoadData is non-null until it is set to null.
     */
    public PreLoadConfig preLoadData=new PreLoadConfig();

    public boolean forceUseLV3() {
        return forceLV3;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Returned as the string "1" or "0" so it can go straight into a query parameter.
     */
    public String getIsPreview() {
        return isPreview?"1":"0";
    }

    public String getPlaylistId(){
        return playlistId;
    }

    public PreLoadConfig getPreLoadData() {
        return preLoadData;
    }

    public String getStreamingType() {
        return streamingType;
    }

    public String getTokenWap() {
        return tokenWap;
    }

    /**
     * Returns 10 (DASH_TYPE_QA_NORMAL) whatever value setTypeId stored.
     */
    public int getTypeId() {
        return DASH_TYPE_QA_NORMAL;
    }

    public int getTypeIdMP3() {
        // Returns 6 when high quality is set, and 10 otherwise.
        return isHighQuality?6:DASH_TYPE_QA_NORMAL;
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

    public int getWidevineVersion() {
        return widevineVersion;
    }

    public boolean isHighQuality() {
        return isHighQuality;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setForceLV3(boolean forceLV3) {
        this.forceLV3 = forceLV3;
    }

    public void setHighQuality(boolean highQuality) {
        isHighQuality = highQuality;
    }

    public void setIsPreview(boolean isPreviewn) {
        this.isPreview = isPreviewn;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPreLoadData(PreLoadConfig preLoadData) {
        this.preLoadData = preLoadData;
    }

    public void setStreamingType(String streamingType) {
        this.streamingType = streamingType;
    }

    public void setTokenWap(String tokenWap) {
        this.tokenWap = tokenWap;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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

    public void setWidevineVersion(int widevineVersion) {
        this.widevineVersion = widevineVersion;
    }

    public ConfigPlayer() {
    }
}
