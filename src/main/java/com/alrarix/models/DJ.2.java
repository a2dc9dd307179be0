package com.alrarix.models;

import java.util.List;

/**
 * setSongList keeps the caller's list, so later changes to it show through getSongList. The list
 * is null until set, and followers start at 0.
 */
public class DJ {

    private String name;
    private String userId;
    private String shortUserPhoto;
    private List<DjSong> songList;
    private int numFollowers;

    public int getNumFollowers() {
        return numFollowers;
    }

    public void setNumFollowers(int numFollowers) {
        this.numFollowers = numFollowers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShortUserPhoto(String shortUserPhoto) {
        this.shortUserPhoto = shortUserPhoto;
    }

    public void setSongList(List<DjSong> songList) {
        this.songList = songList;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getShortUserPhoto() {
        return shortUserPhoto;
    }

    public List<DjSong> getSongList() {
        return songList;
    }
}
