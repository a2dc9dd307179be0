/*
 * Holds one playlist as a plain serializable object, with metadata fields and its tracks as a list
 * of string maps. Each method only reads or writes its own field, so no call order is needed.
 */
package com.draralor.imk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A playlist kept offline: a row of the playlists table, and the tracks of a list.
 */
public class Playlist implements Serializable {	
	
	/**
	 * Fixed at 1, so Java serialization still reads stored instances after fields are added or
	 * removed; any new field then takes its default value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Names the playlist id may have in a playlist's hashmap, for Util._get.
	 */
	public static String[] fieldsPlaylistId = {"idPlaylist", "playlistId", "playlist_id", "id_playlist", "id"};
	/**
	 * Public, so code can assign it directly without going through setTitle.
	 */
	public String title;
	/**
	 * Public, and it holds the same value that getPlaylistId and setPlaylistId read and write.
	 */
	public String id;
	/**
	 * Set on its own and not derived from musics.size(), so the two counts can differ.
	 */
	private int numberOfTracks;
	private String description;
	private String totalTime;
	private String covers;
	private String userId;
	private String userName;
	private int type;
	private String userCoverUrl;
	private int synchronized_by_user;
	/**
	 * Read through isUserPlaylist and written through setIsUserPlaylist.
	 */
	private boolean isUserPlaylist;
	/**
	 * Created eagerly, so musics starts as an empty list, never null.
	 */
	public ArrayList<HashMap<String, String>> musics = new ArrayList<HashMap<String, String>>();

	/**
	 * Returns the id field, which has no setter or getter under its own name.
	 */
	public String getPlaylistId() {
		return id;
	}

	public void setPlaylistId(String playlistId) {
		this.id = playlistId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNumberOfTracks() {
		return numberOfTracks;
	}

	public void setNumberOfTracks(int numberOfTracks) {
		this.numberOfTracks = numberOfTracks;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getCovers() {
		return covers;
	}

	public void setCovers(String covers) {
		this.covers = covers;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserCoverUrl() {
		return userCoverUrl;
	}

	public void setUserCoverUrl(String userCoverUrl) {
		this.userCoverUrl = userCoverUrl;
	}

	public int getSynchronized_by_user() {
		return synchronized_by_user;
	}

	public void setSynchronized_by_user(int synchronized_by_user) {
		this.synchronized_by_user = synchronized_by_user;
	}

	public boolean isUserPlaylist() {
		return isUserPlaylist;
	}

	public void setIsUserPlaylist(boolean isUserPlaylist) {
		this.isUserPlaylist = isUserPlaylist;
	}
}
