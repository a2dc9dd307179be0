/*
 * Timing figures for a track, each computed in Music as a difference between recorded timestamps.
 */
package com.jalterio.android.libimusicaplayer;

public interface MusicMetrics {
  public Long getStartPlayTime();

  public Long getFinishDownloadTime();

  public Long getTotalPlayTime();

  public Long getLatencyDownloadTime();

  public Long getProcessDiffAPIDownloadTime();
  
  public Long getStartDownloadTime();
}
