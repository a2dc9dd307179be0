/*
 * Carries the title, subtitle, picture, id and album id of what the player shows, and records
 * whether any of them is non-empty.
 */
package com.pelsarel.claromusica.latam.helpers;

public class PlayerInfo {
	
	private String playerTitle;
	private String playerSubTitle;
	private String playerPicture;
	
	private String playerID;
	private String playerAlbumId;
	
	private boolean hasInfo;
	
	public PlayerInfo(String playerTitle, String playerSubTitle, String playerPicture, String playerID, String playerAlbumId) {
		super();
		this.playerTitle = playerTitle;
		this.playerSubTitle = playerSubTitle;
		this.playerPicture = playerPicture;
		this.playerID = playerID;
		this.playerAlbumId = playerAlbumId;
		
		// The arguments are checked left to right until one is non-empty, so every argument
		// reached must be non-null. When all five are empty, hasInfo keeps its default of false.
		if(!playerTitle.isEmpty() || !playerSubTitle.isEmpty() || !playerPicture.isEmpty() || !playerID.isEmpty() || !playerAlbumId.isEmpty()) {
			this.hasInfo = true;
		}
		
	}
	
	public String getPlayerTitle() {
		return playerTitle;
	}
	
	public String getPlayerSubTitle() {
		return playerSubTitle;
	}
	
	public String getPlayerPicture() {
		return playerPicture;
	}
	
	public String getPlayerID() {
		return playerID;
	}
	
	public String getPlayerAlbumID() {
		return playerAlbumId;
	}
	
	public boolean hasInfo() {
		return hasInfo;
	}
}
