package com.alrarix.recommendation.model;

import com.fenrofen.entity.home_recommendations.RecommendedArtist;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a recommendations response. It holds lists of recommended tracks and artists, a
 * status string, and an error object with its own code and status. Each field is filled only from
 * the JSON key named in its annotation and is read through a getter.
 */
public class Recommendations {

	@SerializedName("recommended_tracks")
	private List<RecommendedTrack> recommendedTracks;

	@SerializedName("recommended_artists")
	private List<RecommendedArtist> artists;

	@SerializedName("error")
	private ErrorRecommendation error;

	@SerializedName("status")
	private String status;

	public List<RecommendedArtist> getArtists() {
		return artists;
	}

	public ErrorRecommendation getError() {
		return error;
	}

	public List<RecommendedTrack> getRecommendedTracks() {
		return recommendedTracks;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Holds the "error" object. RecommendationsTask.processErrorResponse reads the same "code" key
	 * from the raw JSON.
	 */
	public class ErrorRecommendation {

		@SerializedName("code")
		private String code;

		@SerializedName("status")
		private String status;

		public String getCode() {
			return code;
		}

		public String getStatus() {
			return status;
		}
	}

}
