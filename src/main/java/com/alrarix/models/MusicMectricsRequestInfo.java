/*
 * Request body that bundles device data, a token, music metrics and the app's identity for Gson
 * serialization. It is filled either through the full constructor or through setters, since the
 * no-argument constructor leaves every field null. Three fields go out under renamed JSON keys,
 * and the rest use their Java names.
 */
package com.alrarix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicMectricsRequestInfo {

  private Device device;

  /**
   * Serialized as "token_wap".
   */
  @SerializedName("token_wap")
  private String tokenWap;

  /**
   * The metrics go out under the JSON key "data".
   */
  @SerializedName("data")
  private MusicMetrics musicMetrics;

  /**
   * Expose only matters if Gson is built with excludeFieldsWithoutExposeAnnotation. In that case
   * countryCode would be the only field written.
   */
  @Expose
  private String countryCode;

  /**
   * Sent as "Referer" with a capital R.
   */
  @SerializedName("Referer")
  private String referer;

  private String appId;

  private String appVersion;

  public MusicMectricsRequestInfo() {
    super();
  }

  public MusicMectricsRequestInfo(Device device, String tokenWap, MusicMetrics musicMetrics,
      String countryCode, String referer, String appId, String appVersion) {
    this.device = device;
    this.tokenWap = tokenWap;
    this.musicMetrics = musicMetrics;
    this.countryCode = countryCode;
    this.referer = referer;
    this.appId = appId;
    this.appVersion = appVersion;
  }

  public Device getDevice() {
    return device;
  }

  public void setDevice(Device device) {
    this.device = device;
  }

  public String getTokenWap() {
    return tokenWap;
  }

  public void setTokenWap(String tokenWap) {
    this.tokenWap = tokenWap;
  }

  public MusicMetrics getMusicMetrics() {
    return musicMetrics;
  }

  public void setMusicMetrics(MusicMetrics musicMetrics) {
    this.musicMetrics = musicMetrics;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public String getReferer() {
    return referer;
  }

  public void setReferer(String referer) {
    this.referer = referer;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
}
