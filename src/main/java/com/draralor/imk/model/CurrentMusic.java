package com.draralor.imk.model;

import com.jalterio.android.libimusicaplayer.IMPlayer;

import java.util.HashMap;

/**
 * The track last sent to the cast device: its id, the player it plays on and its data (name,
 * artist, album, photo and stream URL), so it can be played again there.
 */
public class CurrentMusic {

    private final String musicId;
    private final IMPlayer player;
    private final HashMap<String, String> music;

    public CurrentMusic(String musicId, IMPlayer player, HashMap<String, String> music) {
        this.musicId = musicId;
        this.player = player;
        this.music = music;
    }

    public String getMusicId() {
        return musicId;
    }

    public IMPlayer getPlayer() {
        return player;
    }

    public HashMap<String, String> getMusic() {
        return music;
    }
}
