/*
 * Flat track record with separate id and description fields for artists, album and phonogram, plus
 * URLs for the album cover and the artist picture. Through MetaDatas it shows the phonogram
 * description as text, the first artist description as subtext and the album cover as image.
 * MetadataMusicMapper turns it into a TrackVO.
 */
package com.alrarix.profile.model;

import com.alrarix.profile.contract.MetaDatas;

import java.util.List;

public class MetadataMusic implements MetaDatas {

    private String albumCover;
    private String artistPicture;
    /**
     * Artist ids are held as Integers; the mapper converts each one to text for TrackVO.
     */
    private List<Integer> id_artista;
    private List<String> artists_desc;
    /**
     * Stored as an int; the mapper passes it through String.valueOf to get the TrackVO album id.
     */
    private int id_album;
    private String album_desc;
    private int id_phonogram;
    private String phonogram_desc;


    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbum_desc() {
        return album_desc;
    }

    public String getArtistPicture() {
        return artistPicture;
    }

    public List<String> getArtists_desc() {
        return artists_desc;
    }

    public int getId_album() {
        return id_album;
    }

    public List<Integer> getId_artista() {
        return id_artista;
    }

    public int getId_phonogram() {
        return id_phonogram;
    }

    public String getPhonogram_desc() {
        return phonogram_desc;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbum_desc(String album_desc) {
        this.album_desc = album_desc;
    }

    public void setArtistPicture(String artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setArtists_desc(List<String> artists_desc) {
        this.artists_desc = artists_desc;
    }

    public void setId_album(int id_album) {
        this.id_album = id_album;
    }

    public void setId_artista(List<Integer> id_artista) {
        this.id_artista = id_artista;
    }

    public void setId_phonogram(int id_phonogram) {
        this.id_phonogram = id_phonogram;
    }

    public void setPhonogram_desc(String phonogram_desc) {
        this.phonogram_desc = phonogram_desc;
    }

    @Override
    public String getSubText() {
        // A null or empty artist list gives an empty string. Otherwise only the first entry is
        // used, so ["A","B"] shows "A".
        if(getArtists_desc() != null && getArtists_desc().size() > 0) {
            return getArtists_desc().get(0);
        }else{
            return "";
        }
    }

    @Override
    public String getImage() {
        return albumCover;
    }

    /**
     * The main text comes from the phonogram description, not the album description.
     */
    @Override
    public String getText() {
        return phonogram_desc;
    }
}
