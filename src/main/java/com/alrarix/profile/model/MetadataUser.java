/*
 * Plain holder of a user's profile fields. It exposes name, first name and image through the
 * MetaDatas getters. Unlike the playlist and radio classes, it does not extend EntityInfo and has
 * no timestamp or status.
 */
package com.alrarix.profile.model;

import com.alrarix.profile.contract.MetaDatas;

public class MetadataUser implements MetaDatas {

    private String gender;
    private String region;
    private String firstname;
    private String idUserCM;
    private String lastname;
    private String name;
    /**
     * Kept separately from image; getImage returns image, not this photo.
     */
    private String user_photo;
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean agreement;
    private String image;
    private String facebookId;
    /**
     * An int, so it reads 0 until set.
     */
    private int lastLevelModalPresented;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getIdUserCM() {
        return idUserCM;
    }

    public void setIdUserCM(String idUserCM) {
        this.idUserCM = idUserCM;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLastLevelModalPresented() {
        return lastLevelModalPresented;
    }

    public void setLastLevelModalPresented(int lastLevelModalPresented) {
        this.lastLevelModalPresented = lastLevelModalPresented;
    }


    @Override
    public String getImage() {
        return image;
    }

    /**
     * Display text is the name field, while subtext is the first name.
     */
    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getSubText() {
        return firstname;
    }
}
