/*
 * Holds a group's details as read from JSON: its members, admins, pending invites and new-user
 * invites, along with settings such as visibility, privacy and member limits. Most fields carry
 * @Expose, which only matters when Gson is built to require it; in that mode any field without
 * @Expose is neither read nor written. Member and PartnerContent turn null text into "" in some
 * getters, while Invite and Admin return values unchanged. Most nested types implement
 * Serializable; Admin does not.
 */
package com.alrarix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoResponse {
    @SerializedName("newUserInvites")
    private List<NewUserInvite> newUserInvites;

    /**
     * Starts as an empty list, so an absent key leaves an empty list instead of null; an explicit
     * JSON null or setMembers(null) replaces it.
     */
    @Expose
    @SerializedName("members")
    private List<Member> members = new ArrayList<>();

    @SerializedName("invites")
    private List<Invite> invites;

    @Expose
    @SerializedName("admins")
    private List<Admin> admins = new ArrayList<>();

    /**
     * Boxed Boolean and Integer fields stay null when the key is absent, which keeps "not sent"
     * apart from false or 0.
     */
    @Expose
    @SerializedName("isVisible")
    private Boolean isVisible;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("isPrivate")
    private Boolean isPrivate;
    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    @Expose
    @SerializedName("creationDate")
    private String creationDate;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("maxMembers")
    private Integer maxMembers;
    @Expose
    @SerializedName("partnerContent")
    private String partnerContent;
    @Expose
    @SerializedName("totalMembers")
    private Integer totalMembers;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * This getter and getInvites have no setters, so these lists come only from deserialization.
     */
    public List<NewUserInvite> getNewUserInvites() {
        return newUserInvites;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<Invite> getInvites() {
        return invites;
    }

    public List<Admin> getAdmins() {
        return admins;
    }

    public void setAdmins(List<Admin> admins) {
        this.admins = admins;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(Integer maxMembers) {
        this.maxMembers = maxMembers;
    }

    public String getPartnerContent() {
        return partnerContent;
    }

    public void setPartnerContent(String partnerContent) {
        this.partnerContent = partnerContent;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    /**
     * One group member with a role, an optional pending role and partner content entries.
     */
    public static class Member implements Serializable {
        @Expose
        @SerializedName("partnerContent")
        private List<PartnerContent> partnerContent = new ArrayList<>();

        @Expose
        @SerializedName("user_image")
        private String userProfileImage;

        /**
         * PendingRol and Rol have the same shape, a list of cmkey strings; they differ only in
         * which JSON key fills them.
         */
        @Expose
        @SerializedName("pendingRol")
        private PendingRol pendingRol;

        @Expose
        @SerializedName("rol")
        private Rol rol;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user")
        private String user;

        public List<PartnerContent> getPartnerContent() {
            return partnerContent;
        }

        public String getUserProfileImage() {

            // Maps null to "" so image loaders get a string; a non-null value is returned
            // unchanged.
            return userProfileImage == null ? "" : userProfileImage;
        }

        public PendingRol getPendingRol() {
            return pendingRol;
        }

        public Rol getRol() {
            return rol;
        }

        public String getName() {
            // Trims and maps null to "", for example " abc " becomes "abc".
            return name != null ? name.trim() : "";
        }

        public String getUser() {
            return user;
        }


        public void setPartnerContent(List<PartnerContent> partnerContent) {
            this.partnerContent = partnerContent;
        }

        public void setUserProfileImage(String userProfileImage) {
            this.userProfileImage = userProfileImage;
        }

        public void setPendingRol(PendingRol pendingRol) {
            this.pendingRol = pendingRol;
        }

        public void setRol(Rol rol) {
            this.rol = rol;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }

    public static class InviteMember extends Member {
        private String inviteOrUserId;

        private boolean isUserRegistered;

        public String getInviteOrUserId() {
            return inviteOrUserId;
        }

        public boolean isUserRegistered() {
            return isUserRegistered;
        }

        public void setInviteOrUserId(String inviteOrUserId) {
            this.inviteOrUserId = inviteOrUserId;
        }

        public void setUserRegistered(boolean userRegistered) {
            isUserRegistered = userRegistered;
        }
    }

    /**
     * Partner-side identity attached to a member or invite; only the email getter is normalised.
     */
    public static class PartnerContent implements Serializable {
        @Expose
        @SerializedName("partnerUserId")
        private String partnerUserId;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("email")
        private String userEmail;

        public String getPartnerUserId() {
            return partnerUserId;
        }

        public String getName() {
            return name;
        }

        public String getUserEmail() {
            // Trims and maps null to "", while getName returns its value unchanged.
            return userEmail != null ? userEmail.trim() : "";

        }

        public void setPartnerUserId(String partnerUserId) {
            this.partnerUserId = partnerUserId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }
    }

    /**
     * Read-only invite: there are no setters, and userProfileImage is returned unchanged, so it
     * may be null, unlike Member's.
     */
    public static class Invite implements Serializable {
        @Expose
        @SerializedName("partnerContent")
        private List<PartnerContent> partnerContent = new ArrayList<>();

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user")
        private String user;

        @Expose
        @SerializedName("user_image")
        private String userProfileImage;

        public List<PartnerContent> getPartnerContent() {
            return partnerContent;
        }

        public String getName() {
            return name;
        }

        public String getUser() {
            return user;
        }

        public String getUserProfileImage() {
            return userProfileImage;
        }
    }


    public static class PendingRol implements Serializable {
        @Expose
        private List<String> cmkey = new ArrayList<>();

        public List<String> getCmkey() {
            return cmkey;
        }

        public void setCmkey(List<String> cmkey) {
            this.cmkey = cmkey;
        }
    }

    public static class Rol implements Serializable {
        @Expose
        private List<String> cmkey = new ArrayList<>();

        public List<String> getCmkey() {
            return cmkey;
        }

        public void setCmkey(List<String> cmkey) {
            this.cmkey = cmkey;
        }
    }

    /**
     * Only name and user are kept; unlike the other nested types, this one is not Serializable.
     */
    public static class Admin {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("user")
        private String user;

        public String getName() {
            return name;
        }

        public String getUser() {
            return user;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }

    public static class NewUserInvite implements Serializable{
        private String adminId;

        private String id;

        private String partner;

        private String data;

        private String creationDate;

        private String name;

        private String expirationDate;

        private String type;

        private String token;

        private String groupId;

        @SerializedName("lastname")
        private String lastName;

        public String getAdminId() {
            return adminId;
        }

        public String getId() {
            return id;
        }

        public String getPartner() {
            return partner;
        }

        public String getData() {
            return data;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getName() {
            return name;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
