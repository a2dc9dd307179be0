/*
 * Gson-mapped record of a group's partner content, description, title, type, creation date,
 * privacy and visibility flags, member limit, member count and id. Every field carries Expose and
 * a SerializedName equal to its own name, so each is mapped whether or not the Gson instance
 * honours Expose. Boxed types let a missing JSON key stay null instead of becoming false or 0.
 */
package com.alrarix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateGroupResponse {

    @SerializedName("partnerContent")
    @Expose
    private String partnerContent;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    /**
     * Boxed Boolean, like isVisible: callers must null-check the getter's result before unboxing
     * it, because an absent key leaves it null.
     */
    @SerializedName("isPrivate")
    @Expose
    private Boolean isPrivate;
    @SerializedName("isVisible")
    @Expose
    private Boolean isVisible;
    /**
     * maxMembers and totalMembers are stored independently, and nothing here keeps totalMembers at
     * or below maxMembers.
     */
    @SerializedName("maxMembers")
    @Expose
    private Integer maxMembers;
    @SerializedName("totalMembers")
    @Expose
    private Integer totalMembers;
    @SerializedName("id")
    @Expose
    private String id;

    public String getPartnerContent() {
        return partnerContent;
    }

    public void setPartnerContent(String partnerContent) {
        this.partnerContent = partnerContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The creation date is kept as the raw JSON string, and no date parsing happens here.
     */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Integer getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(Integer maxMembers) {
        this.maxMembers = maxMembers;
    }

    public Integer getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(Integer totalMembers) {
        this.totalMembers = totalMembers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
