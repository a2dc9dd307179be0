/*
 * Identifies playback by an int phonogram id or an episode string id; when built from an episode,
 * getPhonogram_id returns 0, and when built from an int, getEpisode_id returns null.
 */
package com.draralor.imk.events;

public class StartPlay {

    private int phonogram_id;
    private String episode_id;

    public StartPlay(int phonogram_id) {
        this.phonogram_id = phonogram_id;
    }

    public StartPlay(String episode_id) {
        this.episode_id = episode_id;
    }

    public int getPhonogram_id() {
        return this.phonogram_id;
    }

    public String getEpisode_id() {
        return this.episode_id;
    }
}
