/*
 * Mutable holder for the credentials, identity, flags and endpoints used when building server
 * requests. Most fields have getters and setters, while the user agent, the streaming-token flag
 * and the streaming endpoint are fixed at construction. The constructor stores its arguments
 * without checking them, except for the user agent, which it derives through ExoPlayer's
 * Util.getUserAgent from the given application name and the context.
 */
package com.alrarix.utils;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/**
 * Configuración para poder hacer Requests al servidor.
 */
@SuppressWarnings("WeakerAccess")
public class DownloadConfig {

    /**
     * Token de autenticación del usuario.
     */
    private String tokenWap;

    /**
     * Contiene el DeviceID del usuario.
     */
    private String deviceId;

    /**
     * Id de la aplicación.
     */
    private String appId;

    /**
     * E.g. PROD
     */
    private String ct;

    /**
     * Datos del lenguaje
     * Ejemplo: es_ES
     */
    private String language;

    /**
     * Versión de la aplicación.
     * Ejemplo: 10001
     */
    private String appVersion;

    /**
     * ¿La validación de permisos está activa?
     */
    private boolean hasPermission;

    /**
     * ¿El dispositivo cuenta con una conexión a internet?
     */
    private boolean hasConnection;

    /**
     * ¿Esta activada la bandera de new-experience?
     */
    private Boolean newExperience;

    /**
     * Url del servidor de la API.
     */
    private String apiEndPoint;

    /**
     * User agent generado a partir del nombre de la aplicación.
     */
    private final String userAgent;

    /**
     * ¿Se debe de utilizar el token para el streaming?
     */
    private final boolean useTokenForStreaming;

    /**
     * Endpoint used for streaming. It is set once in the constructor and exposed only through
     * getStreamingEndPoint.
     */
    private final String streamingEndPoint;

    /**
     * Constructor de DownloadConfig
     */
    public DownloadConfig(String tokenWap,
                          String appId,
                          String appVersion,
                          boolean hasPermission,
                          boolean hasConnection,
                          String deviceId,
                          String ct,
                          String language,
                          boolean hasNewExprience,
                          String apiEndPoint,
                          boolean useTokenForStreaming,
                          String streamingEndPoint,
                          Context context,
                          String userAgent) {
        // Values are stored exactly as given; nulls or empty strings are not rejected.
        this.tokenWap = tokenWap;
        this.appId = appId;
        this.appVersion = appVersion;
        this.hasPermission = hasPermission;
        setHasConnection(hasConnection);
        this.deviceId = deviceId;
        this.ct = ct;
        this.language = language;
        // The primitive argument is boxed, so newExperience is non-null right after construction.
        this.newExperience = hasNewExprience;
        this.apiEndPoint = apiEndPoint;
        this.useTokenForStreaming = useTokenForStreaming;
        this.streamingEndPoint = streamingEndPoint;
        // The userAgent argument is only the application name passed in; the stored field holds
        // the full string that Util.getUserAgent builds from it and the context.
        this.userAgent = Util.getUserAgent(context, userAgent);
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCt() {
        return ct;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * This can return null after setNewExperience(null), so unboxing the result into a boolean
     * would throw NullPointerException.
     */
    public Boolean getNewExperience() {
        return newExperience;
    }

    public String getTokenWap() {
        return tokenWap;
    }

    /**
     * This is a stored flag, not a live network check; it reports whatever was last passed to the
     * constructor or setHasConnection.
     */
    public boolean hasConnection() {
        return hasConnection;
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public boolean useTokenForStreaming() {
        return useTokenForStreaming;
    }

    public void setApiEndPoint(String apiEndPoint) {
        this.apiEndPoint = apiEndPoint;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasConnection(boolean hasConnection) {
        this.hasConnection = hasConnection;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Accepts null, unlike the constructor, which always supplies a boxed boolean.
     */
    public void setNewExperience(Boolean newExperience) {
        this.newExperience = newExperience;
    }

    public void setTokenWap(String tokenWap) {
        this.tokenWap = tokenWap;
    }

    public String getStreamingEndPoint() {
        return streamingEndPoint;
    }

    /**
     * Returns the string built in the constructor, not the name originally passed in.
     */
    public String getUserAgent() {
        return userAgent;
    }
}
