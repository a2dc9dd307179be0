/*
 * Builds analytics labels for playback of playlist tracks, radio stations and DJ songs, and sends
 * each one as a single event through the AnalyticsManager singleton. sendTrack, sendRadio and
 * sendDJ each gather their text parts into a label through getLabel, then call sendEvent.
 * sendEvent picks the category and action from two flags kept on the instance. Set those flags
 * with setWazeConnected and setIs30seconds before the send call they should affect.
 */
package com.draralor.imk.analitcs;

import android.support.annotation.NonNull;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.models.DjSong;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

/**
 * Metodos para enviar tracking al reproducir canciones.
 */
public class PlayerAnalitycs {

    public static String CATEGORY_PLAYER = "Player";
    public static String CATEGORY_PLAYER_WAZE = "Player Waze";
    public static String CATEGORY_RADIOS = "Radios";
    public static String CATEGORY_DJ = "DJ";
    public static String ORIGIN_PLAYLIST = "playlist";
    public static String ORIGIN_RADIO = "Radios";
    public static String ORIGIN_DJ = "DJ";

    public String ACTION_PLAY = "Play";
    /**
     * Both flags start false, so events go out as category "Player" with action "Play" until a
     * setter changes them.
     */
    private boolean isWazeConnected;
    private boolean is30seconds;

    public void setWazeConnected(boolean wazeConnected) {
        isWazeConnected = wazeConnected;
    }

    public void setIs30seconds(boolean is30seconds) {
        this.is30seconds = is30seconds;
    }

    public void sendTrack(PlaylistVO playlist, TrackVO track){
        String label;

        // With no playlist title, the label drops the origin and title and keeps only artist,
        // album and track name.
        if (Util.isEmpty(playlist.getTitle())){
            label = getLabel(track.getArtistNameAsString(),track.getAlbumName(),track.getName());
        }else{
            label = getLabel(ORIGIN_PLAYLIST,playlist.getTitle(),track.getArtistNameAsString(),track.getAlbumName(),track.getName());
        }

        sendEvent(label);
    }

    public void sendRadio(Radio radio){
        String category = null;
        String radioAction = radio.getRadioName();
        // Any radio type other than 5 or 4 leaves category null.
        switch (radio.getType()){
            // estacion musical
            case 5:
                category = MyApplication.getAppContext().getString(R.string.ANALYTICS_KEY_MUSIC_STATIONS);
                break;

            // estacion hablada
            case 4:
                // A spoken station that has artist-song text uses that text as the category and
                // replaces the station name with the song title.
                if (Util.isEmpty(radio.getRadioArtistSong())){
                    category = MyApplication.getAppContext().getString(R.string.ANALYTICS_KEY_SPOKEN_STATIONS);
                }else{
                    category = radio.getRadioArtistSong();
                    radioAction = radio.getRadioSongTitle();
                }
                break;

        }

        String label = getLabel(ORIGIN_RADIO,category,radioAction);

        sendEvent(label);
    }

    public void sendDJ(DjSong djSong){
        String label = getLabel(ORIGIN_DJ,djSong.getArtistName(),djSong.getName());
        sendEvent(label);
    }

    private String getLabel(@NonNull String... strings){
        StringBuilder builder = new StringBuilder();

        if(strings.length > 0){
            boolean first = true;
            for(String s : strings){
                if(!Util.isEmpty(s)){
                    if(first){
                        builder.append(s);
                        first = false;
                    }else{
                        builder.append(".//*").append(s);
                    }
                }
            }
        }
        return builder.toString();
    }

    private void sendEvent(String label){
        // The same label gets a different category and action depending on the flags as they stand
        // at send time.
        String category = isWazeConnected ? CATEGORY_PLAYER_WAZE : CATEGORY_PLAYER;
        String action = is30seconds ? "ANALYTICS_KEY_PLAY_COMPLETE_30_SEC" : ACTION_PLAY;
        AnalyticsManager tracker = AnalyticsManager.getInstance(MyApplication.getAppContext());
        tracker.sendEvent(category, action, label);
    }

}
