package com.alrarix.models.util;

import com.alrarix.models.PlaylistVO;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UtilModel {

    public static PlaylistVO clonePlaylistForFreshPlay(PlaylistVO album) {
        PlaylistVO albumTmp = new PlaylistVO();

        albumTmp.setId(album.getId());
        albumTmp.setIsFollowing(album.isFollowing());
        albumTmp.setPathCover(album.getPathCover());
        albumTmp.setPlaylistCoverPath(album.getPlaylistCoverPath());
        albumTmp.setCovers(album.getCovers());
        albumTmp.setIsPlaylistFree(album.isPlaylistFree());
        albumTmp.setEntityType("playlist");
        albumTmp.setUser(album.getUser());
        // Both track lists are new list copies, so reordering the clone's list leaves the source
        // list and the origin list unchanged.
        albumTmp.setOriginTrackList(new ArrayList<>(album.getTrackList()));
        albumTmp.setPlaylistType(album.getPlaylistType());
        albumTmp.setTitle(album.getTitle());
        albumTmp.setTrackList(new ArrayList<>(album.getTrackList()));
        albumTmp.setPathCover(album.getPathCover());
        return albumTmp;
    }


    /**
     * method to obtain the millisecond of a string time
     * @param time string in minutes and seconds ie. 10:20
     * @return the time in milliseconds, or 0 if it can't be parsed
     */
    public static long getMilliseconds(String time) {
        long currentDuration = 0;
        try {
            // For example, "10:20" gives 620000 ms. Text without a colon yields 0.
            if (null != time && !time.isEmpty() && time.contains(":")) {
                String[] string = time.split(":");
                // Parts after the seconds are ignored, so "1:02:03" gives 62000. Non-numeric text
                // or "5:" throws, is caught, and yields 0.
                long minutesMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(string[0])); // current duration in minutes
                long secondsMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(string[1])); //  current duration in seconds
                currentDuration = minutesMillis + secondsMillis;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return currentDuration;
    }

}
