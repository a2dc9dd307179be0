package com.draralor.imk.model;

/**
 * A playlist of the charts screen: a Playlist with the chart's name, image, status and date, and
 * whether the user follows it.
 */
public class PlaylistChart extends Playlist {

    public static final int IS_NOT_FOLLOWING = 0;
    public static final int IS_FOLLOWING = 1;

    private String name;
    private String image;
    private String status;
    private String date;
    private int isFollowing = IS_NOT_FOLLOWING;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }
}
