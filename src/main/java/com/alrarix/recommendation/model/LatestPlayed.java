/*
 * Gson model for one latest-played record: "entity" holds a partner, whose id is a string, and a
 * "metadatas" object that is read as a TrackPlayed.
 */
package com.alrarix.recommendation.model;

import com.google.gson.annotations.SerializedName;

public class LatestPlayed {

	@SerializedName("entity")
	private Latest latest;

	public Latest getLatest() {
		return latest;
	}

	public class Latest {
		Partner partner;

		@SerializedName("metadatas")
		TrackPlayed trackPlayed;

		public Partner getPartner() {
			return partner;
		}

		public TrackPlayed getTrackPlayed() {
			return trackPlayed;
		}

		public class Partner {

			String id;

			public String getId() {
				return id;
			}
		}


	}

}
