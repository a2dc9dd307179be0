package com.alrarix.models;

/**
 * One artist of the VIP zone, as the metadata lists them: the user id of the profile it opens,
 * its name and its image.
 */
public class VipUser {

    private String userId;
    private String name;
    private String imageUrl;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
