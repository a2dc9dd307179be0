/*
 * Event listing model filled by Gson, with @SerializedName mapping the entityId, eventId,
 * partnerUrl and img keys onto fields, and exposed to sharing code through ShareInfo. Fields start
 * as empty strings. Gson writes fields directly, so values read from JSON skip the setters;
 * setImgURL is the one setter that changes its input, storing what ImageManager.getImageUrl
 * returns instead of the raw argument. The share methods derive from the same fields: the id is
 * eventID, the title is headline, the subtitle is place and the cover is imgURL.
 */
package com.draralor.imk.model;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.interfaces.ShareInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Event implements Serializable, ShareInfo {

		@SerializedName("entityId")
		private String entityID = "";
		@SerializedName("eventId")
		private String eventID = "";
		private String headline = "";
		@SerializedName("partnerUrl")
		private String partnerURL = "";
		private String place = "";
		private String date = "";
		private String partner = "";
		@SerializedName("img")
		private String imgURL = "";
		private String url = "";
		private String data_fim =""; 
		/**
		 * Stays null until setEventDetail is called; getEventDetail returns it unchanged.
		 */
		private EventDetail eventDetail = null;
		private String description = "";
		
		public String getDate() {
			return date;
		}
		public String getDescription() {
			return description;
		}
		public String getEntityID() {
			return entityID;
		}
		public EventDetail getEventDetail() {
			return  eventDetail;
		}
		public String getEventID() {
			return eventID;
		}
		public String getHeadline() {
			return headline;
		}
		public String getImgURL() {
			return imgURL;
		}
		public String getPartner() {
			return partner;
		}
		public String getPlace() {
			return place;
		}
		public void setData_fim(String data_fim) {
			this.data_fim = data_fim;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setEntityID(String entityID) {
			this.entityID = entityID;
		}
		public void setEventDetail(EventDetail eventDetail) {
			this.eventDetail = eventDetail;
		}
		public void setEventID(String eventID) {
			this.eventID = eventID;
		}
		public void setHeadline(String headline) {
			this.headline = headline;
		}
		public void setImgURL(String imgUrl) {
			this.imgURL = ImageManager.getImageUrl(imgUrl);
		}
		public void setPartner(String partner) {
			this.partner = partner;
		}
		public void setPartnerURL(String partnerURL) {
			this.partnerURL = partnerURL;
		}
		public void setPlace(String place) {
			this.place = place;
		}
		public void setUrl(String url) {
			this.url = url;
		}

        /**
         * Also used by getShareId, so sharing identifies the event by eventID, not entityID.
         */
        @NotNull
        public String getId() {
            return eventID;
        }

        @NotNull
        @Override
        public String getShareType() {
            return "event";
        }

        @NotNull
        @Override
        public String getShareId() {
            return getId();
        }

        @NotNull
        @Override
        public String getShareTitle() {
            return headline;
        }

        @NotNull
        @Override
        public String getShareSubtitle() {
            return place;
        }

        @NotNull
        @Override
        public String getShareAnalytic() {
            // A fixed analytics key, the same for every event.
            return "ANALYTICS_KEY_ARTISTA";
        }

        @NotNull
        @Override
        public String getCoverPhoto() {
            return imgURL;
        }

        /**
         * Always false: an event offers only the single cover from getCoverPhoto.
         */
        @Override
        public boolean haveMultipleCovers() {
            return false;
        }

        @NotNull
        @Override
        public List<String> getCovers() {
            return null;
        }

}
