/*
 * Holds one offline_keys row per track: the license key bytes, the download origin, an expiry
 * timestamp and a status. The row is deleted with its track by cascade. The columns match what
 * migrations 2→3 and 5→6 build, and Room checks that match when the database opens.
 */
package com.alrarix.databasemanager.downloads;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "offline_keys",
  foreignKeys = @ForeignKey(entity = TrackEntity.class, parentColumns = "id", childColumns = "trackId", onDelete = ForeignKey.CASCADE),
  indices = { @Index("trackId") })
public class OfflineKeysEntity {

  @PrimaryKey private int trackId;
  // Non-null to match the BLOB NOT NULL column, which rejects an insert without keys.
  @NonNull private byte[] licenseKeys;
  private String originDownloadUri;
  private long expirationTimestamp;
  @OfflineKeysEntity.Status private int status;

  // With SOURCE retention these constants only guide lint checks on int fields, parameters and
  // returns; the column stores a plain int, and rows carried over by the 5→6 migration start at 0,
  // PENDING.
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ Status.EXPIRED, Status.ACTIVE, Status.PENDING }) public @interface Status {
    int EXPIRED = 2;
    int ACTIVE = 1;
    int PENDING = 0;
  }

  public long getExpirationTimestamp() {
    return expirationTimestamp;
  }

  public byte[] getLicenseKeys() {
    return licenseKeys;
  }

  public String getOriginDownloadUri() {
    return originDownloadUri;
  }

  @OfflineKeysEntity.Status public int getStatus() {
    return status;
  }

  public int getTrackId() {
    return trackId;
  }

  public void setExpirationTimestamp(long expirationTimestamp) {
    this.expirationTimestamp = expirationTimestamp;
  }

  public void setLicenseKeys(@NonNull byte[] licenseKeys) {
    this.licenseKeys = licenseKeys;
  }

  public void setOriginDownloadUri(String originDownloadUri) {
    this.originDownloadUri = originDownloadUri;
  }

  public void setStatus(@OfflineKeysEntity.Status int status) {
    this.status = status;
  }

  public void setTrackId(int trackId) {
    this.trackId = trackId;
  }
}
