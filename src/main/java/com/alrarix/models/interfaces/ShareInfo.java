/*
 * Contract for content that can be shared: implementers supply an id, a type, an analytics key, a
 * title and subtitle, and one cover or a list of covers. TypeShare and Analytic restrict string
 * values through StringDef with SOURCE retention, so the checks run only in lint and compilation,
 * never at runtime.
 */
package com.alrarix.models.interfaces;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface ShareInfo {
    String getShareId();

    String getShareType();

    String getShareAnalytic();

    String getShareTitle();

    String getShareSubtitle();

    @Nullable
    String getCoverPhoto();

    @Nullable
    List<String> getCovers();

    boolean haveMultipleCovers();


    @StringDef({TypeShare.TYPE_ALBUM, TypeShare.TYPE_PLAYLIST, TypeShare.TYPE_ARTIST, TypeShare.TYPE_TRACK, TypeShare.TYPE_DJ, TypeShare.TYPE_RADIO, TypeShare.TYPE_EVENT})
    @Retention(RetentionPolicy.SOURCE)
    @interface TypeShare {
        String TYPE_ALBUM = "album";
        // The stored value is "playlistapi", not "playlist", so compare against this constant
        // rather than a literal.
        String TYPE_PLAYLIST = "playlistapi";
        String TYPE_ARTIST = "artist";
        String TYPE_TRACK = "track";
        String TYPE_DJ = "dj";
        String TYPE_RADIO = "radio";
        String TYPE_EVENT = "event";
    }

    @StringDef({Analytic.ARTIST, Analytic.DJS, Analytic.PLAYLIST, Analytic.ALBUM,
            Analytic.MUSIC, Analytic.RADIOS, Analytic.ARTIST_PROFILE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Analytic {
        String ARTIST = "ANALYTICS_KEY_ARTISTA";
        String DJS = "ANALYTICS_KEY_DJS";
        String PLAYLIST = "ANALYTICS_KEY_PLAYLIST";
        String ALBUM = "ANALYTICS_KEY_ALBUM";
        String MUSIC = "ANALYTICS_KEY_MUSIC";
        String RADIOS = "ANALYTICS_KEY_RADIOS";
        String ARTIST_PROFILE = "ANALYTICS_KEY_ARTIST_PROFILE";
    }

}
