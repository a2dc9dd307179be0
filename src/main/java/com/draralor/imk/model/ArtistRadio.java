package com.draralor.imk.model;

import com.alrarix.managers.ImageManager;

/**
 * Fields start as empty strings, so getters return "" until set; setters other than setImageURL
 * store the value as given, null included.
 */
public class ArtistRadio {
	private String callsign = "";
	private String artist = "";
	private String title = "";
	private String station_id = "";
	private String imageURL = "";
	private String encoding= "";
	private String genre = "";
	private String songstamp = "";
	private String secondsRemaining = "";
	/**
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}
	/**
	 * @return the callsign
	 */
	public String getCallsign() {
		return callsign;
	}
	/**
	 * @return the encoding
	 */
	public String getEncoding() {
		return encoding;
	}
	/**
	 * @return the imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}
	/**
	 * @return the station_id
	 */
	public String getStationId() {
		return station_id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param artist the artist to set
	 */
	public void setArtist(String artist) {
		this.artist = artist;
	}
	/**
	 * @param callsign the callsign to set
	 */
	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}
	/**
	 * @param imageURL the imageURL to set
	 */
	public void setImageURL(String imageURL) {
		// Keeps the URL as rewritten by ImageManager.getImageUrl, so getImageURL may differ from
		// the value passed in.
		this.imageURL = ImageManager.getImageUrl(imageURL);
	}
	/**
	 * @param station_id the station_id to set
	 */
	public void setStationId(String station_id) {
		this.station_id = station_id;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setSongstamp(String songstamp) {
		this.songstamp = songstamp;
	}

	public void setSecondsRemaining(String secondsRemaining) {
		this.secondsRemaining = secondsRemaining;
	}
}
