/*
 * Plain user model that converts to and from JSON with a fresh default Gson per call, routed
 * through the GsonInstrumentation wrapper; the JSON keys are the field names exactly, such as
 * "isFollowing" and "idSocial". It is also Serializable, so its fields travel with Java
 * serialization.
 */
package com.alrarix.models;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.Serializable;

@Instrumented
public class UserVO implements Serializable {

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String userPhoto;
    /**
     * Count written by the int setFollowing overload; the boolean overload writes isFollowing
     * instead, so the argument type alone picks which field changes.
     */
    private int following;
    private boolean isFollowing;
    private int followers;
    private boolean isPublic;
    private int idSocial;

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * Builds a new Gson on each call, so nothing is shared between calls; a key missing from the
     * input leaves its field at the Java default, such as 0 or false.
     */
    public static UserVO fromJson(String jsonPlaylist) {
        Gson GSON = new Gson();
        return GsonInstrumentation.fromJson(GSON, jsonPlaylist, UserVO.class);
    }

    public String getEmail() {
        return email;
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

    public String getId() {
        return id;
    }

    public int getIdSocial() {
        return idSocial;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdSocial(int idSocial) {
        this.idSocial = idSocial;

    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Default Gson leaves out null fields, so a user with no photo gives JSON without a
     * "userPhoto" key.
     */
    public String toJson() {
        Gson GSON = new Gson();
        return GsonInstrumentation.toJson(GSON, this);
    }

}
