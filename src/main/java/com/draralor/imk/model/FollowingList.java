/*
 * Gson-bound model of a followed playlist: its owner, title, follower and track counts, covers and
 * state flags. Fields are package-private and start as empty strings, null covers or false, so a
 * key absent from the JSON leaves that default in place. Three fields take snake_case keys through
 * @SerializedName, and the rest match their JSON keys by name.
 */
package com.draralor.imk.model;

import com.google.gson.annotations.SerializedName;

public class FollowingList {

	String   id = "";
	String   userId = "";
	@SerializedName("user_first_name")
	String   userFirstName = "";
	@SerializedName("user_last_name")
	String   userLastName = "";
	String   userPhoto = "";
	String   title = "";
	@SerializedName("num_followers")
	String   numFollowers = "";
	/**
	 * Counts and durations are kept as text, exactly as received; nothing here parses them.
	 */
	String   numTracks = "";
	/**
	 * Unlike the string fields, covers defaults to null, so callers of getCovers must handle a
	 * missing array.
	 */
	String[] covers = null;
	String   totalTime = "";
	boolean  isFollowing = false;
	String   playlistType = "";
	boolean  isEmpty;
	boolean  isPublished;


	/**
	 * The explicit no-argument constructor lets Gson run the field initializers before filling
	 * fields.
	 */
	public FollowingList() {
	}

	public String [] getCovers() {
		return covers;
	}

	public String getId() {
		return id;
	}

	public String getNumFollowers() {
		return numFollowers;
	}

	public String getNumTracks() {
		return numTracks;
	}

	public String getPlaylistType() {
		return playlistType;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public boolean isPublished() {
		return isPublished;
	}

	public void setCovers(String [] covers) {
		this.covers = covers;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFollowing(boolean followed) {
		this.isFollowing = followed;
	}

	public void setNumFollowers(String numFollowers) {
		this.numFollowers = numFollowers;
	}

	public void setNumTracks(String numTracks) {
		this.numTracks = numTracks;
	}

	public void setPlaylistType(String playlistType) {
		this.playlistType = playlistType;
	}

	public void setPublished(boolean published) {
		this.isPublished = published;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

}
