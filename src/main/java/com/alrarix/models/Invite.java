/*
 * Plain holder for an invitation record exchanged as JSON: ids for the invite, its group and its
 * admin, the invitee's name and last name, a token, a partner, a type, free-form data, a creation
 * date and an expired flag. The accessors only read and write fields, with no validation or
 * derived values.
 */
package com.alrarix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invite {
    @Expose
    @SerializedName("adminId")
    private String adminId;
    /**
     * Kept as the raw string from JSON; nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName("creationDate")
    private String creationDate;
    @Expose
    @SerializedName("data")
    private String data;
    /**
     * A primitive, so JSON without an expired key leaves it false.
     */
    @Expose
    @SerializedName("expired")
    private boolean expired;
    @Expose
    @SerializedName("groupId")
    private String groupId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("partner")
    private String partner;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("type")
    private String type;

    public String getAdminId() {
        return this.adminId;
    }

    public String getCreationDate() {
        return this.creationDate;
    }

    public String getData() {
        return this.data;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getId() {
        return this.id;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getName() {
        return this.name;
    }

    public String getPartner() {
        return this.partner;
    }

    public String getToken() {
        return this.token;
    }

    public String getType() {
        return this.type;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
