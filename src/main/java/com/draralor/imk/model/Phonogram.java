/*
 * Holds one track's data as a mutable bean. The constructor fixes the id, name and play URL, and
 * none of the three has a setter. The album, artist, position, price, release and playlist fields
 * start at Java defaults (0, 0.0f, false or null) and are filled in later through setters. List
 * fields are stored and returned as the same reference, so a caller that changes a returned list
 * changes this object too.
 */
package com.draralor.imk.model;

import java.util.List;

public class Phonogram {

	private String mName;
	private int mPhonogramId;
	private int mItemId;
	private String mPlayUrl;
	private String mAlbumCover;
	private int mAlbumId;
	private String mAlbumName;
	private int mAlbumTracks;
	/**
	 * The three artist lists are kept separately, and nothing here checks that they have equal
	 * sizes or a matching order.
	 */
	private List<Integer> mArtistId;
	private List<String> mArtistName;
	private List<String> mArtistPicture;
	private int mTrackNumber;
	private int mVolumeNumber;
	/**
	 * Price is a float and is stored exactly as given, with no range or sign check.
	 */
	private float mPrice;
	/**
	 * The release date is kept as a raw string, and no parsing or format check happens here.
	 */
	private String mReleaseDate;
	//Playlist specific information
	private boolean mIsAvailable;
	private String mPlaylistType;
	private String mRecorderName;
	private String mLeftTime;

	/**
	 * mItemId is not set here and stays 0 until setItemId runs.
	 */
	public Phonogram(int pMediaId, String pMediaName, String pPlayUrl) {
		mName = pMediaName;
		mPlayUrl = pPlayUrl;
		mPhonogramId = pMediaId;
	}

	public String getAlbumCover() {
		return mAlbumCover;
	}

	public void setAlbumCover(String pAlbumCover) {
		mAlbumCover = pAlbumCover;
	}

	public int getAlbumId() {
		return mAlbumId;
	}

	public void setAlbumId(int pAlbumId) {
		mAlbumId = pAlbumId;
	}

	public String getAlbumName() {
		return mAlbumName;
	}

	public void setAlbumName(String pAlbumName) {
		mAlbumName = pAlbumName;
	}

	public int getAlbumTracks() {
		return mAlbumTracks;
	}

	public void setAlbumTracks(int pAlbumTracks) {
		mAlbumTracks = pAlbumTracks;
	}

	public List<Integer> getArtistId() {
		return mArtistId;
	}

	public void setArtistId(List<Integer> pArtistId) {
		mArtistId = pArtistId;
	}

	public List<String> getArtistName() {
		return mArtistName;
	}

	public void setArtistName(List<String> pArtistName) {
		mArtistName = pArtistName;
	}

	public List<String> getArtistPicture() {
		return mArtistPicture;
	}

	public void setArtistPicture(List<String> pArtistPicture) {
		mArtistPicture = pArtistPicture;
	}

	/**
	 * This stays false until setIsAvailable is called, since the constructor never sets it.
	 */
	public boolean isAvailable() {
		return mIsAvailable;
	}

	public void setIsAvailable(boolean pIsAvailable) {
		mIsAvailable = pIsAvailable;
	}

	public int getItemId() {
		return mItemId;
	}

	/**
	 * The parameter shadows the field, so this. is needed. Without it the assignment would only
	 * reassign the parameter and leave the field at 0.
	 */
	public void setItemId(int mItemId) {
		this.mItemId = mItemId;
	}

	public String getLeftTime() {
		return mLeftTime;
	}

	public void setLeftTime(String pLeftTime) {
		mLeftTime = pLeftTime;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Obtiene el identificador de fonograma
	 * 
	 * @return int identificador
	 */
	public int getPhonogramId() {
		return mPhonogramId;
	}

	public String getPlaylistType() {
		return mPlaylistType;
	}

	public void setPlaylistType(String pPlaylistType) {
		mPlaylistType = pPlaylistType;
	}

	public String getPlayUrl() {
		return mPlayUrl;
	}

	public float getPrice() {
		return mPrice;
	}

	public void setPrice(float pPrice) {
		mPrice = pPrice;
	}

	public String getRecorderName() {
		return mRecorderName;
	}

	public void setRecorderName(String pRecorderName) {
		mRecorderName = pRecorderName;
	}

	public String getReleaseDate() {
		return mReleaseDate;
	}

	public void setReleaseDate(String pReleaseDate) {
		mReleaseDate = pReleaseDate;
	}

	public int getTrackNumber() {
		return mTrackNumber;
	}

	public void setTrackNumber(int pTrackNumber) {
		mTrackNumber = pTrackNumber;
	}

	public int getVolumeNumber() {
		return mVolumeNumber;
	}

	public void setVolumeNumber(int pVolumeNumber) {
		mVolumeNumber = pVolumeNumber;
	}
}
