/*
 * Carries one DJ track and hands it to the player through MediaInfo. fromJson and toJson turn the
 * whole object into a JSON string and back with Gson, each going through the GsonInstrumentation
 * wrapper. The MediaInfo methods either map onto the stored fields or return fixed values;
 * favourite, download and play-time state are not kept.
 */
package com.alrarix.models;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DjSong implements MediaInfo {


    //These fields are for dj's specific info
    private String userId;
    private String artistName;
    private String trackPicture;
    //This field is the specific file
    private String urlTrack;
    private String name;
    private int numTrack;
    private String urlStreaming;
    private long duration;

    /**
     * Builds a new Gson on each call. Only fields whose names match keys in the string are filled,
     * and the rest keep their Java defaults.
     */
    public static DjSong fromJson(String json){
        Gson gson = new Gson();
        DjSong djSong = GsonInstrumentation.fromJson(gson,json, DjSong.class);
        return djSong;
    }

    /**
     * Writes every non-null field, duration included, so feeding this output back into fromJson
     * restores the same values.
     */
    public String toJson(){
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson,this);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getTrackPicture() {
        return trackPicture;
    }

    public void setTrackPicture(String trackPicture) {
        this.trackPicture = trackPicture;
    }

    public String getUrlTrack() {
        return urlTrack;
    }

    public void setUrlTrack(String urlTrack) {
        this.urlTrack = urlTrack;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumTrack() {
        return numTrack;
    }

    public void setNumTrack(int numTrack) {
        this.numTrack = numTrack;
    }

    public void setUrlStreaming(String urlStreaming) {
        this.urlStreaming = urlStreaming;
    }



    /**
     * Returns the constant 2 for every DjSong, as getPlayerType returns 4; neither value depends
     * on the fields.
     */
    @Override
    public int getMediaType() {
        return 2;
    }

    /**
     * The id is the DJ's userId, not a per-track value, so two tracks by the same DJ report the
     * same id.
     */
    @Override
    @NonNull
    public String getId() {
        return userId;
    }

    @NonNull
    @Override
    public String getTitle() {
        return name;
    }

    /**
     * The subtitle and the author both come from artistName.
     */
    @NonNull
    @Override
    public String getSubtitle() {
        return artistName;
    }

    @NonNull
    @Override
    public String getAuthor() {
        return artistName;
    }

    @NonNull
    @Override
    public String getCoverPhoto() {
        return trackPicture;
    }

    /**
     * Returns whatever setDuration last stored, or 0 if it was never set and was absent from the
     * JSON.
     */
    @NonNull
    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getPlayerType() {
        return 4;
    }

    @Override
    @NonNull
    public String getAlbum() {
        return "";
    }

    /**
     * Play time is not tracked: this getter returns 0 and setTotalPlayTime discards its argument.
     */
    @NonNull
    @Override
    public long getTotalPlayTime() {
        return 0;
    }

    @Override
    @NonNull
    public void setTotalPlayTime(long timeInMs) {
        return;
    }

    @Override
    @DrawableRes
    public int getPlaceholder() {
        return com.example.playermanager.R.drawable.cm_placeholder_player_dj;
    }

    /**
     * Returns urlStreaming, not urlTrack; the two fields are set separately.
     */
    @Override
    @NonNull
    public String getUrlStreaming() {
        return urlStreaming;
    }

    /**
     * The download and favourite flags are fixed at false, and setFavorite does nothing, so
     * toggling favourite leaves this object unchanged.
     */
    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void setFavorite(boolean isFavorite) {

    }
}
