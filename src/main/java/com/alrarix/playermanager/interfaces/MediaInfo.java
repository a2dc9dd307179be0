/*
 * Describes a playable item to the player. It covers identity and display text, the stream URL,
 * artwork, favorite and download flags, player and media type codes, and a mutable duration and
 * total play time.
 */
package com.alrarix.playermanager.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MediaInfo {

    /**
     * Source retention means these annotated int checks exist only at compile time; at run time
     * getMediaType returns a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MediaType {
        int TRACK = 0,
                RADIO = 1,
                DJ = 2,
                PODCAST = 3,
                UNKNOWN = 4,
                ADDON = 5;
    }

    @NonNull
    String getId();

    @NonNull
    String getTitle();

    @NonNull
    String getSubtitle();

    @NonNull
    String getUrlStreaming();

    @NonNull
    String getAlbum();

    @NonNull
    String getAuthor();

    @DrawableRes
    int getPlaceholder();

    @NonNull
    String getCoverPhoto();

    boolean isFavorite();

    void setFavorite(boolean isFavorite);

    boolean isDownloaded();

    int getPlayerType();

    @MediaType
    int getMediaType();

    @NonNull
    long getDuration();

    void setDuration(long duration);

    @NonNull
    void setTotalPlayTime(long totalPlayTime);

    @NonNull
    long getTotalPlayTime();

    /**
     * HLS forcing is off by default, and the default setter ignores its argument, so an
     * implementation that supports it must override both methods.
     */
    default boolean isForceHls() {
        return false;
    }

    default void setForceHls(boolean isForceHls) {
    }
}
