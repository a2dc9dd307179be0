/*
 * Gson model of a playlist in a user's profile, read-only once parsed. Id, owner id and owner
 * first name come from snake-case keys; title, type and covers use their field names.
 * UserPlaylistMapper turns it into a PlaylistVO.
 */
package com.alrarix.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPlaylist {
    @SerializedName("id")
    private String playlistId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_first_name")
    private String username;

    private String title;
    private String playlistType;
    private List<String> covers;

    public List<String> getCovers() {
        return covers;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistType() {
        return playlistType;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
