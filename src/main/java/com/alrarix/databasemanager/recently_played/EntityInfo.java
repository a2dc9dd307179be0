/*
 * Room table of recently played entries, declared as an AutoValue value type. The abstract getters
 * hold the immutable values, and create builds instances of AutoValue_EntityInfo. The primary key
 * entityId is a separate mutable field. create passes entityId only as the in-memory id value, so
 * the stored key keeps its initial empty value until setEntityId is called. Type and Status hold
 * the string values used for the entityType and status columns.
 */
package com.alrarix.databasemanager.recently_played;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.auto.value.AutoValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@AutoValue
@Entity(tableName = "recently_played")
public abstract class EntityInfo {

    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_FORMAT_TO_SEND = "yyyy-MM-dd HH:mm:ssZZZZZ";

    /**
     * The recently_played primary key, which the album and playlist metadata tables reference
     * through their id columns with cascading delete.
     */
    @NonNull
    @PrimaryKey
    private String entityId = "";

    /**
     * Source-retention marker that holds the allowed entityType strings. The constants are plain
     * strings and nothing checks them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String UNKNOWN = "unknown";
        String FAVORITE_SONGS = "favorite_list";
        String MORE_OPTIONS = "options";
        String RADIO = "radio";
        String TRACKS = "tracks";
        String ARTIST = "artist";
        String PLAYLIST = "playlist";
        String ALBUM = "album";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String COMPLETE = "complete";
        String INCOMPLETE = "incomplete";
    }

    @NonNull
    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(@NonNull String id) {
        entityId = id;
    }

    @Ignore
    @AutoValue.CopyAnnotations
    public abstract String getId();

    @Ignore
    @AutoValue.CopyAnnotations
    public abstract String getTitle();

    @Ignore
    @AutoValue.CopyAnnotations
    public abstract String getSubtitle();

    @Ignore
    @AutoValue.CopyAnnotations
    public abstract String getImage();

    @AutoValue.CopyAnnotations
    public abstract Calendar getCurrentTime();

    @ColumnInfo(name = "status")
    @AutoValue.CopyAnnotations
    public abstract String getStatus();

    @AutoValue.CopyAnnotations
    public abstract String getEntityType();

    /**
     * Fills title, subtitle and image with empty strings so the constructor's null checks pass. A
     * null status, entityId or currentTime still throws.
     */
    public static EntityInfo create(String entityType, String entityId, String status, Calendar currentTime) {
        return new AutoValue_EntityInfo(entityType, status, entityId, "", "", "", currentTime);
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateFormat() {
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_TO_SEND);
        Calendar currentTime = getCurrentTime();
        if (currentTime != null) {
            return dateFormat.format(currentTime.getTime());
        } else {
            return "";
        }
    }
}
