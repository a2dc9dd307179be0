/*
 * Turns the media given at construction into one metrics record. Tracks give MusicMetrics, podcast
 * episodes give PodcastMetrics and radios give RadioMetrics; each factory returns null when the
 * media is of another kind. The constructor fixes the playlist type code once. Every record gets
 * the device code, the ongoing flag set to true, and the current network type from getNetType.
 */
package com.alrarix.managers.musicmetrics;

import android.content.Context;

import com.alrarix.extensionfunctions.PodcastExtensionKt;
import com.alrarix.models.Episode;
import com.alrarix.models.Event;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.PodcastMetrics;
import com.alrarix.models.Radio;
import com.alrarix.models.RadioMetrics;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.MusicMetricsBuilder;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.interfaces.PlayListMetricsController;
import com.jalterio.android.libimusicaplayer.Utils;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicMetricsManager {
    public static final int REQUEST_CODE = 9876543;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final Context context;
    private final MediaInfo mediaInfo;
    private final PlayListMetricsController playlist;
    private final int playlistType;
    private final long totalPlayTime;
    private final int device;
    private final int streamingType;

    /**
     * playlist is read in this constructor, so it must be non-null when the manager is built.
     */
    public MusicMetricsManager(Context context, boolean sendNewCampaign, MediaInfo mediaInfo, PlayListMetricsController playlist, long totalPlayTime, int device, int streamingType) {
        this.context = context;
        this.mediaInfo = mediaInfo;
        this.playlist = playlist;
        this.streamingType = streamingType;

        // Downloaded albums and playlists are reported as offline content
        if(playlist.getPlaylistType() == 77 ||
           playlist.getPlaylistType() == 78) {
            this.playlistType = 9;
        } else {
            // When sendNewCampaign is true, the code is 15 for playlist id 0 and 5 for any other
            // id. When it is false, the playlist's own type is kept, so a type of 3 stays 3.
            this.playlistType = sendNewCampaign ? playlist.getId() == 0 ? 15 :
                    5 : playlist.getPlaylistType();
        }

        this.totalPlayTime = totalPlayTime;
        this.device = device;
    }

    private int getNetType(){
        // A network type is reported only when the connectivity mode is 1; in every other mode 0
        // is sent.
        return Connectivity.getConnectivityMode(context) == 1 ?
             Utils.translateNetworkType(Connectivity.getNetworkType(context)) : 0;
    }

    public MusicMetrics createMusicMetrics(){
        if(mediaInfo instanceof TrackVO && playlist != null){
            TrackVO track = (TrackVO) mediaInfo;

            Event event = new Event();
            event.setId(playlist.getId());
            event.setIdType(playlistType);
            event.setIsStarter(track.isStarter() ? 1 : 0);

            // The int cast binds before the division, so the millisecond total is first narrowed
            // to int and then truncated to whole seconds: 90500 ms gives 90. The date is formatted
            // afresh on each call in the device's default time zone.
            return new MusicMetricsBuilder()
                .setEvent(event)
                .setDevice(device)
                .setDuration((int)totalPlayTime / 1000)
                .setIdPhonogram(track.getPhonogramId())
                .setDate(new SimpleDateFormat(DATE_FORMAT).format(new Date()))
                .setNetType(getNetType())
                .setStreamingType(streamingType)
                .setOngoing(true)
                .build();
        }
        return null;
    }

    public PodcastMetrics createPodcastMetrics(int playedTime){
        if(mediaInfo instanceof Episode) {
            Episode episode = (Episode) mediaInfo;
            PodcastMetrics podcastMetrics = new PodcastMetrics();
            podcastMetrics.setIdEpisode(episode.getIdEpisode());
            podcastMetrics.setNetType(getNetType());
            podcastMetrics.setStreamType("3");
            podcastMetrics.setIdPodcast(episode.getPodcastId());
            podcastMetrics.setNamePodcast(episode.getPodcast());
            podcastMetrics.setCategoryPodcast(episode.getCategoryPodcast());
            podcastMetrics.setNameEpisode(episode.getTitle());
            podcastMetrics.setDatePodcast(PodcastExtensionKt.podcastDataMetrics(episode.getPubDate()));
            podcastMetrics.setDurationPodcast(Util.toInt(episode.getDurationDetail(), (int) episode.getDuration()));
            // playedTime is given in milliseconds and reported in whole seconds, so 61999 becomes
            // 61.
            podcastMetrics.setPlayedEpisode(playedTime / 1000);
            podcastMetrics.setDevice(device);
            podcastMetrics.setOngoing(true);
            return podcastMetrics;
        }
        return null;
    }

    public RadioMetrics createRadioMetrics(){
        if(mediaInfo instanceof Radio){
            Radio radio = (Radio) mediaInfo;

            RadioMetrics data = new RadioMetrics();
            data.setId(String.valueOf(radio.getRadioId()));
            data.setAction(1);
            data.setNetType(getNetType());
            data.setName(radio.getRadioName());
            data.setDial(radio.getFrequency());
            data.setBand(radio.getBand());
            data.setImage(radio.getImageUrl());
            data.setStreamType(radio.getEnconding());
            data.setDate(new SimpleDateFormat(DATE_FORMAT).format(new Date()));
            // Here the duration is totalPlayTime narrowed to int, with no conversion to seconds.
            data.setDuration((int)totalPlayTime);
            data.setDevice(device);
            data.setOngoing(true);
            return data;
        }
        return null;
    }
}
