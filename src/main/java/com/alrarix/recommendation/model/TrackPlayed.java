/*
 * Gson model of a played track's metadata. It maps the server's JSON keys, such as "id_phonogram"
 * and "id_artista", onto fields read through getters. Artist ids and names arrive as string lists.
 * The phonogram id arrives as a string that TrackPlayedMapper parses as an integer.
 */
package com.alrarix.recommendation.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackPlayed {

    @SerializedName("id_phonogram")
    private String phonogramId;

    @SerializedName("phonogram_desc")
    private String name;

    @SerializedName("id_album")
    private String albumId;

    @SerializedName("album_desc")
    private String albumName;

    @SerializedName("albumCover")
    private String albumCover;

    @SerializedName("id_artista")
    private List<String> artistId;

    @SerializedName("artists_desc")
    private List<String> artistName;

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

	public String getName() {
		return name;
	}

	public String getPhonogramId() {
		return phonogramId;
	}
}
