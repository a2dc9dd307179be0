/*
 * A data holder filled through setters that also presents itself to the sharing code through
 * ShareInfo. For sharing, eventId serves as the id, headline as the title, place as the subtitle
 * and imageURL as the single cover. entityID is a separate id with both a getter and a setter,
 * while eventId is only set here and read back through getShareId. Every field is a String, so the
 * Serializable form carries all of them.
 */
package com.draralor.imk.model;

import androidx.annotation.Nullable;

import com.alrarix.models.interfaces.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one event (top/eventDetail): where and when it takes place, the partner that sells it
 * and its image. Passed between screens as a Serializable.
 */
public class EventDetail implements Serializable, ShareInfo {

    private String entityID;
    private String eventId;
    private String place;
    private String partner;
    private String imageURL;
    private String description;
    private String partnerURL;
    private String date;
    private String headline;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPartnerURL() {
        return partnerURL;
    }

    public void setPartnerURL(String partnerURL) {
        this.partnerURL = partnerURL;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * The id comes from eventId, not entityID. If eventId was never set, this returns null.
     */
    @Override
    public String getShareId() {
        return eventId;
    }

    @Override
    public String getShareType() {
        return TypeShare.TYPE_EVENT;
    }

    /**
     * A fixed key, the same for every event.
     */
    @Override
    public String getShareAnalytic() {
        return "ANALYTICS_KEY_EVENTOS";
    }

    @Override
    public String getShareTitle() {
        return headline;
    }

    @Override
    public String getShareSubtitle() {
        return place;
    }

    @Nullable
    @Override
    public String getCoverPhoto() {
        return imageURL;
    }

    @Nullable
    @Override
    public List<String> getCovers() {
        return null;
    }

    @Override
    public boolean haveMultipleCovers() {
        return false;
    }
}
