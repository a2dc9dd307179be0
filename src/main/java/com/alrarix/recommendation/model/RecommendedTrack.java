/*
 * Data holder for one recommended track, read through getters. phonogramId is a string that
 * RecommendedTracksMapper parses as an integer. Artist ids and artist names are kept as two
 * separate string lists. leftTime and price are stored here but are not copied by the mapper.
 */
package com.alrarix.recommendation.model;

import java.util.List;

public class RecommendedTrack {

	private String phonogramId;
	private int recorderId;
	private String name;
	private String albumId;
	private String albumName;
	private String albumCover;
	private String price;
	private String leftTime;
	private int numTracks;

	private List<String> artistName;
	private List<String> artistId;

	public String getAlbumCover() {
		return albumCover;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public List<String> getArtistId() {
		return artistId;
	}

	public List<String> getArtistName() {
		return artistName;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public String getName() {
		return name;
	}

	public int getNumTracks() {
		return numTracks;
	}

	public String getPhonogramId() {
		return phonogramId;
	}

	public String getPrice() {
		return price;
	}

	public int getRecorderId() {
		return recorderId;
	}

}
