/*
 * Group membership record shown through MetaDatas: getText returns the group id, getSubText the
 * role, and getImage always an empty string. Dates are kept as strings exactly as set, with no
 * parsing. The address is a nested bean of street, outdoor and indoor numbers, postal code and
 * colony.
 */
package com.alrarix.profile.model;

import com.alrarix.profile.contract.MetaDatas;

public class MetadataGroup implements MetaDatas{
    private String groupId;
    private String role;
    private String activityDate;
    private String creationGroupDate;
    /**
     * Null until setAddress is called; getAddress does not create one.
     */
    private Address address;

    /**
     * Mutable holder for the address parts. All of them are strings, so a postal code keeps its
     * leading zeros, as in "01000".
     */
    public static class Address{

        private String streetName;
        private String outdoorNumber;
        private String indoorNumber;
        private String postalCode;
        private String colony;

        public String getColony() {
            return colony;
        }

        public String getIndoorNumber() {
            return indoorNumber;
        }

        public String getOutdoorNumber() {
            return outdoorNumber;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getStreetName() {
            return streetName;
        }

        public void setColony(String colony) {
            this.colony = colony;
        }

        public void setIndoorNumber(String indoorNumber) {
            this.indoorNumber = indoorNumber;
        }

        public void setOutdoorNumber(String outdoorNumber) {
            this.outdoorNumber = outdoorNumber;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setStreetName(String streetName) {
            this.streetName = streetName;
        }
    }


    public String getActivityDate() {
        return activityDate;
    }

    public Address getAddress() {
        return address;
    }

    public String getCreationGroupDate() {
        return creationGroupDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRole() {
        return role;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCreationGroupDate(String creationGroupDate) {
        this.creationGroupDate = creationGroupDate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Uses the role as the secondary text, so a group with no role gives null rather than an empty
     * string.
     */
    @Override
    public String getSubText() {
        return role;
    }

    @Override
    public String getImage() {
        return "";
    }

    /**
     * The group id doubles as the main display text, since the class has no name field.
     */
    @Override
    public String getText() {
        return groupId;
    }
}
