/*
 * Holds a DJ's name, follower count, photo, link, user id and song list, and exposes them through
 * the ShareInfo sharing contract. The share methods map onto these fields: the share id is userId,
 * the title is the name and the cover photo is shortUserPhoto. The subtitle and analytics values
 * are fixed strings.
 */
package com.alrarix.models;

import com.alrarix.models.interfaces.ShareInfo;

import java.util.List;

/**
 * getShareType always reports "dj" for this type. setSongList keeps the caller's list, so later
 * changes to it show through getSongList. The list is null until set, and followers start at 0.
 */
public class DJ implements ShareInfo {
    private int numFollowers;
    private String name;
    private String shortUserPhoto;
    private String urlApa;
    private String userId;
    private List<DjSong> songList;

    public String getName() {
        return name;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public String getShortUserPhoto() {
        return shortUserPhoto;
    }

    public List<DjSong> getSongList() {
        return songList;
    }

    public String getUrlApa() {
        return urlApa;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumFollowers(int numFollowers) {
        this.numFollowers = numFollowers;
    }

    public void setShortUserPhoto(String shortUserPhoto) {
        this.shortUserPhoto = shortUserPhoto;
    }

    public void setSongList(List<DjSong> songList) {
        this.songList = songList;
    }

    public void setUrlApa(String urlApa) {
        this.urlApa = urlApa;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getShareId() {
        return userId;
    }

    @Override
    public String getShareTitle() {
        // Goes through getName, so it reflects the current name and stays null until setName runs.
        return getName();
    }

    @Override
    public String getShareType() {
        return "dj";
    }

    @Override
    public String getShareSubtitle() {
        // Returns the same fixed key string for every instance, not text built from this DJ's
        // fields.
        return "share_dj_subtitle";
    }

    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_DJS";
    }

    @Override
    public String getCoverPhoto() {
        return shortUserPhoto;
    }

    @Override
    public boolean haveMultipleCovers() {
        return false;
    }

    @Override
    public List<String> getCovers() {
        return null;
    }
}
