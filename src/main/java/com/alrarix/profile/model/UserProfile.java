/*
 * Gson model of a social user, with counts, level, points, name and a list of games. Five fields
 * come from named JSON keys, and the rest bind by field name. The getters for level, points and
 * last name never return null, because they substitute defaults.
 */
package com.alrarix.profile.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("firstname")
    private String firstName;

    /**
     * This key is camelCase, unlike the other named keys.
     */
    @SerializedName("lastName")
    private String lastName;

    @SerializedName("user_photo")
    private String photoUser;

    @SerializedName("num_followers")
    private int followers;

    @SerializedName("num_following")
    private int following;

    private boolean isFollowing;
    private String points;
    private String level;
    private String name;
    private List<Game> games;

    public UserProfile() {
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    @NonNull
    public String getLevel() {
        // Null or empty gives "0", so "" becomes "0" while "7" is returned as is.
        if (level == null || level.isEmpty()) {
            return "0";
        }
        return level;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public String getPoints() {
        if (points == null || points.isEmpty()) {
            return "0";
        }
        return points;
    }

    public List<Game> getGames() {
        return games;
    }


    public String getUserId() {
        return userId;
    }

    public String getPhotoUser() {
        return photoUser;
    }

    @NonNull
    public String getLastName() {
        // Only null is replaced; an empty last name is returned unchanged.
        if (lastName == null) {
            return "";
        }
        return lastName;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    /**
     * Sets the isFollowing flag, not the following count, which has no setter.
     */
    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(String points) {
        this.points = points;
    }


    /**
     * Game and its Level have no setters and are filled only by deserialization; an absent points
     * or number stays 0.
     */
    public class Game {
        private String type;
        private int points;
        private Level level;

        public int getPoints() {
            return points;
        }

        public Level getLevel() {
            return level;
        }

        public String getType() {
            return type;
        }

        public class Level {
            private int number;

            public int getNumber() {
                return number;
            }
        }
    }

}
