/*
 * Room table that holds one security record per downloaded track, keyed by the track's id. Because
 * trackId is both the primary key and a cascading foreign key to tracks.id, a track has at most
 * one row here, and deleting the track deletes it. The column defaults are SQL defaults, so they
 * fill a column only when an insert leaves that column out.
 */
package com.alrarix.databasemanager.downloads;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "security_info",
        indices = {
                @Index(value = "trackId")
        },
        foreignKeys = {
                @ForeignKey(
                        entity = TrackEntity.class,
                        parentColumns = "id",
                        childColumns = "trackId",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class SecurityEntity {
    // Primary key and foreign key in one column, so inserting a second row for the same track
    // conflicts instead of adding a row, and a trackId with no matching tracks row is rejected
    // while foreign keys are enforced.
    @NonNull
    @PrimaryKey
    private int trackId;

    @ColumnInfo(defaultValue = "unknown")
    @NonNull
    private String securityLevel;

    @ColumnInfo(defaultValue = "pending")
    @NonNull
    private String status;

    // CURRENT_TIMESTAMP is evaluated by SQLite at insert time, and only for inserts that omit this
    // column.
    @ColumnInfo(defaultValue = "CURRENT_TIMESTAMP")
    private String timestamp;

    // A plain nullable text column with no default, so it stays null unless set.
    private String timestampMigration;

    public String getSecurityLevel() {
        return securityLevel;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTimestampMigration() {
        return timestampMigration;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setStatus(@NonNull String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestampMigration(String timestampMigration) {
        this.timestampMigration = timestampMigration;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
