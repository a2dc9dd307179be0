/*
 * Holds the settings a download needs: the token, app and device identity, language, API and
 * streaming endpoints, connection and permission flags, and a user-agent string. The user-agent is
 * built once in the constructor from the context and app name. All other fields are plain values
 * set there or changed later through setters.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;

import com.google.android.exoplayer.util.Util;

public class DownloadConfig {

	private String apiEndPoint;
	private String appId;
	private String appVersion;
	private String ct;
	private String deviceId;
	private boolean hasConnection;
	private boolean hasPermission;
	private String language;
	/**
	 * Boxed, unlike the other flags, so a caller may pass null through setNewExperience.
	 */
	private Boolean newExperience;	
	private String streamingEndPoint;
	private String tokenWap;
	private String userAgent;	
	/**
	 * This flag, streamingEndPoint and userAgent have no setters, so they keep their constructor
	 * values for the object's lifetime.
	 */
	private boolean useTokenForStreaming;

	public DownloadConfig(String tknWap, String AID, String appV,
			boolean hasPermission, boolean hasConnection, String deviceId,
			String ct, String language, boolean newExperience, String apiEndpoint,boolean useTokenForStreaming,String streamingEndPoint,
			Context context,String appName) {
		tokenWap = tknWap;
		appId = AID;
		appVersion = appV;
		this.hasPermission = hasPermission;
		setHasConnection(hasConnection);
		this.deviceId = deviceId;
		this.ct = ct;
		this.language = language;
		this.newExperience = newExperience;
		this.apiEndPoint = apiEndpoint;
		this.useTokenForStreaming = useTokenForStreaming; 
		this.streamingEndPoint = streamingEndPoint;
		// Built with ExoPlayer's Util.getUserAgent; the context and appName are not kept, so the
		// string cannot be rebuilt later.
		this.userAgent = Util.getUserAgent(context, appName);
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
	 * Can return null after setNewExperience(null), and unboxing that result into a boolean would
	 * throw NullPointerException.
	 */
	public Boolean getNewExperience() {
		return newExperience;
	}

	public String getStreamingEndPoint() {
		return streamingEndPoint;
	}

	public String getTokenWap() {
		return tokenWap;
	}
	
	public String getUserAgent() {
		return userAgent;
	}

	public boolean hasConnection() {
		return hasConnection;
	}

	public boolean hasPermission() {
		return hasPermission;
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

	public void setNewExperience(Boolean newExperience) {
		this.newExperience = newExperience;
	}

	public void setTokenWap(String tokenWap) {
		this.tokenWap = tokenWap;
	}

	/**
	 * Read-only: there is no setter, so switching token use means building a new DownloadConfig.
	 */
	public boolean useTokenForStreaming() {
		return this.useTokenForStreaming;
	}

}
