/*
 * Holds one radio station, either mapped by Gson from JSON keys or built by the constructors and
 * by RadioFactory from a string map. The station type is kept as a text label in radioType.
 * setType writes one of five labels and getType reads it back without regard to case, so
 * getRadioImageUrl and isRTSP both depend on that field. The id is stored as text and parsed only
 * when asked for. Several setters return this so calls can be chained.
 */
package com.draralor.imk.beans;

import com.google.gson.annotations.SerializedName;
import com.draralor.imk.beans.Mobzilla.IRadio;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.util.Map;

public class Radio implements IRadio, com.alrarix.models.IRadio, Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Map keys read by RadioFactory; each matches the Gson name of the field it fills.
	 */
	private static final String radioIdSTR = "radioId";
	private static final String radioNameSTR = "radioName";
	private static final String radioImageUrlSTR = "radioImageUrl";
	private static final String radioEncoding = "encoding";

	@SerializedName("radioId")
	private String radioIdString;

	@SerializedName("radioName")
	private String _radioName = null;

	@SerializedName("country")
	private String countryCode;

	@SerializedName("state")
	private String stateCode;

	@SerializedName("dial")
	private String frequency;

	@SerializedName("encoding")
	private String encoding;
	
	@SerializedName("band")
	private String band;

	/**
	 * Type codes taken by setType and returned by getType; setType stores any other code as genre.
	 */
	public final static int TYPE_GENRE = 1;
	public final static int TYPE_ARTIST = 2;
	public final static int TYPE_MUSIC_ARTIST = 3;
	public final static int TYPE_EARTH_SPOKEN = 4;
	public final static int TYPE_EARTH_MUSIC = 5;
	/**
	 * Returned by getRadioId when the stored id is null or not an integer.
	 */
	public static final int INVALID_RADIO_ID = -1;

	/**
	 * When non-null this wins over _radioImageUrl in getImageUrl.
	 */
	@SerializedName("radioImage")
	private String radioImage = null;

	@SerializedName("radioImageUrl")
	private String _radioImageUrl;

	@SerializedName("radioType")
	private String radioType;

	@SerializedName("radioContentUrl")
	private String radioUrl;
	
	@SerializedName("srcAPI")
	private String urlStream;

	@SerializedName("origin")
	private String origin;
	
	@SerializedName("radioNameLabel")
	private String radioNameLabel;

	private String radioArtistSong;
	private String radioSongTitle;
	/**
	 * A Boolean, so it can be null, for example after the no-argument constructor; unboxing
	 * getIsFavorite then throws NullPointerException.
	 */
	private Boolean isFavorite;
	
	
	
	/**
	 * Leaves every field at its default; with radioType null, getType reports TYPE_GENRE.
	 */
	public Radio(){

	}


	public Radio(int radioId, String name, String frequency, int type, boolean isFavorite, String encoding)
	{
		super();
		// The numeric id is stored as text, for example 42 becomes "42", so getRadioId can parse
		// it back.
		this.radioIdString = String.valueOf(radioId);
		_radioName = name;
		this.frequency = frequency;
		// Turns the int code into its radioType label; a code such as 99 is stored as "genre".
		this.setType(type);
		this.isFavorite = isFavorite;
		this.encoding = encoding;
	}


	public Radio(String radioId, String name,int type, String imageUrl, String encoding) {
		super();
		this.radioIdString = radioId;
		_radioName = name;
		this.setType(type);
		_radioImageUrl = imageUrl;
		this.encoding = encoding;
	}


	public Radio(String radioId, String _radioArtistSong, String _radioSongTitle, String name,int type, String imageUrl, String origenRadio, String encoding) {
		super();
		this.radioIdString = radioId;
		_radioName = name;
		this.setType(type);
		_radioImageUrl = imageUrl;
		this.radioArtistSong = _radioArtistSong;
		this.radioSongTitle = _radioSongTitle;
		this.origin = origenRadio;
		this.encoding = encoding;
	}

	public Radio(int radioId, String name,int type, String imageUrl, String encoding) {
		this(String.valueOf(radioId),name,type,imageUrl, encoding);
	}


	@Override
	public String getRadioIdString() {
		return radioIdString;
	}

	public Radio setRadioUrl(String radioUrl) {
		this.radioUrl = radioUrl;
		return this;
	}

	public void setRadioIdString(String radioIdString) {
		this.radioIdString = radioIdString;
	}

	@Override
	public int getRadioId() {
		// Starts at INVALID_RADIO_ID and changes only if parsing succeeds, so a null id or text
		// like "abc" gives -1 rather than an exception.
		int radioId = INVALID_RADIO_ID;
		try {
			radioId = Integer.valueOf(radioIdString);
		} catch (Exception e) {}

		return radioId;
	}

	@Override
	public String getRadioName() {
		return _radioName;
	}
	
	@Override
	public String getBand() {
		return band;
	}
	
	@Override
	public String getFrequency() {
		return frequency;
	}
	@Override
	public String getEnconding() {
		return encoding;
	}
	
	@Override
	public String getCountryCode() {
		return countryCode;
	}
	
	/**
	 * Returns the value read from the JSON "state" key.
	 */
	@Override
	public String getCityCode() {
		return stateCode;
	}
	
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}



	public Radio setRadioName(String radioName) {
		_radioName = radioName;
		return this;
	}

	private String getImageUrl(){
		// Falls back to _radioImageUrl only while radioImage is null; an empty radioImage still
		// wins.
		return radioImage != null ? radioImage : _radioImageUrl;
	}

	/**
	 * Genre images get "_app" inserted before the last four characters, so "rock.png" becomes
	 * "rock_app.png". A genre image shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	@Override
	public String getRadioImageUrl() {
		String result;
		if(getType() == TYPE_GENRE && Util.isNotEmpty(getImageUrl())){
			int length = getImageUrl().length();
			result = getImageUrl().substring(0,length - 4) + "_app" + getImageUrl().substring(length - 4,length);
		}
		else if(getType() == TYPE_EARTH_MUSIC || (getType() == TYPE_EARTH_SPOKEN && Util.isNotEmpty(getImageUrl()))){
			result = Request_URLs.REQUEST_URL_IMAGE_RADIO(getImageUrl());

		}
		else{
			result = getImageUrl();
		}

		return result;
	}

	@Override
	public String getRadioUrl() {
		return radioUrl;
	}

	public Radio setRadioImageUrl(String radioImageUrl) {
		_radioImageUrl = radioImageUrl;
		return this;
	}

	public static Radio RadioFactory(Map<String,String> radio,int type){
		// Unlike getRadioId, parseInt throws NumberFormatException when the radioId entry is
		// missing or not numeric.
		int radioId = Integer.parseInt(radio.get(radioIdSTR));
		String radioName = radio.get(radioNameSTR);
		String radioImageUrl = radio.get(radioImageUrlSTR);
		String encoding = radio.get(radioEncoding);
		return new Radio(radioId,radioName, type,radioImageUrl, encoding);
	}

	/**
	 * Apart from Gson, this is the only writer of radioType.
	 */
	private Radio setType(int type) {

		if (type == TYPE_EARTH_SPOKEN) {
			radioType = "spoken";
		}else if(type == TYPE_EARTH_MUSIC){
			radioType = "music";
		}else if(type == TYPE_ARTIST){
			radioType = "artist";
		}else if(type == TYPE_MUSIC_ARTIST){
			radioType = "musicArtist";
		}else {
			radioType = "genre";
		}
		return this;
	}


	@Override
	public int getType() {
		if (radioType == null) {
			return TYPE_GENRE;
		}

		// Labels are compared in lower case so "Spoken" or "MUSIC" from JSON still match;
		// "musicArtist" is lowered too because its label contains an upper-case letter.
		if (radioType.toLowerCase().compareTo("spoken") == 0) {
			return TYPE_EARTH_SPOKEN;
		}else if(radioType.toLowerCase().compareTo("music") == 0){
			return TYPE_EARTH_MUSIC;
		}else if(radioType.toLowerCase().compareTo("artist") == 0){
			return TYPE_ARTIST;
		}else if(radioType.toLowerCase().compareTo("musicArtist".toLowerCase()) == 0){
			return TYPE_MUSIC_ARTIST;
		}
		else {
			// Unknown labels fall back to genre, the same default that setType uses.
			return TYPE_GENRE;
		}
	}

	@Override
	public boolean isRTSP() {
		// True for the two earth types only.
		return getType() == TYPE_EARTH_SPOKEN || getType() == TYPE_EARTH_MUSIC;
	}

	public String getRadioSongTitle() {
		return radioSongTitle;
	}

	public void setRadioSongTitle(String radioSongTitle) {
		this.radioSongTitle = radioSongTitle;
	}

	public String getRadioArtistSong() {
		return radioArtistSong;
	}

	public void setRadioArtistSong(String radioArtistSong) {
		this.radioArtistSong = radioArtistSong;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	public String getRadioNameLabel() {
		return radioNameLabel;
	}

	public void setRadioNameLabel(String radioNameLabel) {
		this.radioNameLabel = radioNameLabel;
	}
	
	public String getUrlStream() {
		return urlStream;
	}

	public void setUrlStream(String urlStream) {
		this.urlStream = urlStream;
	}
	
	public Boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(Boolean favorite) {
		this.isFavorite = favorite;
	}
	
}
