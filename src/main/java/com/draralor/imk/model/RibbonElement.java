/*
 * Data holder for one ribbon element, covering albums, playlists, tracks, artists, users and
 * radios in one flat type with private fields, getters and setters. The only logic is in the two
 * image setters, which pass the given path through ImageManager.getImageUrl before storing it. It
 * implements Serializable, so it can be put in an Intent or Bundle as a Serializable extra.
 */
package com.draralor.imk.model;

import com.alrarix.managers.ImageManager;

import java.io.Serializable;

public class RibbonElement implements Serializable {
    /**
     * Holds what ImageManager.getImageUrl returned when the value was set through setImageUrl, not
     * the raw input.
     */
    private String imageUrl;

    /**
     * An int, 0 until set.
     */
    private int itemlist;

    private String linkURL;

    private String playlistID;

    private String albumID;

    private String userID;

    private String trackNumber;

    private String ribbonType;

    private String encodingRadio;

    private String albumName;

    private String artistName;

    private String artistaFoto;

    private String pathCapa;

    private String ribbonTitle;

    private String fonogramaNombreoriginal;

    private String typePlaylist;

    private String fonogramaNome;

    private String playListName;

    private String artistId;

    private String idFonograma;

    private String userIDplaylist;

    private String userFirstName;

    private String userLastName;

    private String numTracks;

    /**
     * Like imageUrl, this holds the converted value when set through its setter.
     */
    private String imageURLhd;

    private String entidade;

    private String userName;

    /**
     * radioID and radioType are ints and are 0 when unset; radioName and radioNameLabel are
     * separate text fields.
     */
    private int radioID;

    private String radioName;

    private String radioNameLabel;

    private int radioType;

    /**
     * Both flags default to false. Their setters are named setIsFavorite and setIsAvailable, and
     * their getters are isFavorite and isAvailable.
     */
    private boolean isFavorite;

    private boolean isAvailable;

    /**
     * position is text, not an index, and stays null after either constructor.
     */
    private String position;


    /**
     * Sets most text fields to "" and radioID to 0, but leaves trackNumber, encodingRadio,
     * artistaFoto, pathCapa, fonogramaNombreoriginal, fonogramaNome, artistId and position null,
     * so anyone reading those must handle null. The two image fields are assigned directly here
     * and do not go through ImageManager.
     */
    public RibbonElement() {
        imageUrl = "";
        playlistID = "";
        albumID = "";
        userID = "";
        albumName = "";
        artistName = "";
        ribbonTitle = "";
        typePlaylist = "";
        playListName = "";
        userIDplaylist = "";
        userFirstName = "";
        userLastName = "";
        numTracks = "";
        imageURLhd = "";
        entidade = "";
        userName = "";
        linkURL = "";
        radioName = "";
        radioNameLabel = "";
        radioID = 0;
        idFonograma = "";
        ribbonType = "";
    }

    /**
     * Only ribbonTitle is set; the no-arg constructor is not called, so every other String field
     * stays null.
     */
    public RibbonElement(String ribbonTitle) {

        this.ribbonTitle = ribbonTitle;

    }


    public String getAlbumID() {
        return this.albumID;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    /**
     * Can return null, since neither constructor sets artistId.
     */
    public String getArtistId() {
        return this.artistId;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public String getArtistaFoto() {
        return this.artistaFoto;
    }

    public String getEncodingRadio() {
        return this.encodingRadio;
    }

    public String getEntidade() {
        return this.entidade;
    }

    public String getFonogramaNombreoriginal() {
        return this.fonogramaNombreoriginal;
    }

    public String getFonogramaNome() {
        return this.fonogramaNome;
    }

    public String getIdFonograma() {
        return this.idFonograma;
    }

    public String getImageURLhd() {
        return this.imageURLhd;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getItemlist() {
        return this.itemlist;
    }

    public String getLinkURL() {
        return this.linkURL;
    }


    /**
     * Kept as text, "" after the no-arg constructor.
     */
    public String getNumTracks() {
        return this.numTracks;
    }

    public String getPathCapa() {
        return this.pathCapa;
    }

    public String getPlayListName() {
        return this.playListName;
    }

    public String getPlaylistID() {
        return this.playlistID;
    }

    public String getPosition() {
        return this.position;
    }

    public int getRadioID() {
        return this.radioID;
    }

    public String getRadioName() {
        return this.radioName;
    }

    public String getRadioNameLabel() {
        return this.radioNameLabel;
    }

    public int getRadioType() {
        return this.radioType;
    }

    public String getRibbonTitle() {
        return this.ribbonTitle;
    }

    public String getRibbonType() {
        return this.ribbonType;
    }

    /**
     * Can return null, since neither constructor sets trackNumber.
     */
    public String getTrackNumber() {
        return this.trackNumber;
    }

    public String getTypePlaylist() {
        return this.typePlaylist;
    }

    public String getUserFirstName() {
        return this.userFirstName;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUserIDplaylist() {
        return this.userIDplaylist;
    }

    public String getUserLastName() {
        return this.userLastName;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistaFoto(String artistaFoto) {
        this.artistaFoto = artistaFoto;
    }

    public void setEncodingRadio(String encodingRadio) {
        this.encodingRadio = encodingRadio;
    }

    public void setEntidade(String entidade) {
        this.entidade = entidade;
    }

    public void setFonogramaNombreoriginal(String fonogramaNombreoriginal) {
        this.fonogramaNombreoriginal = fonogramaNombreoriginal;
    }

    public void setFonogramaNome(String fonogramaNome) {
        this.fonogramaNome = fonogramaNome;
    }

    public void setIdFonograma(String idFonograma) {
        this.idFonograma = idFonograma;
    }

    /**
     * Stores the converted value, so getImageURLhd returns what ImageManager.getImageUrl produced
     * for paramString.
     */
    public void setImageURLhd(String paramString) {

        this.imageURLhd = ImageManager.getImageUrl(paramString);

    }

    /**
     * Same conversion as setImageURLhd; each call converts the new input, never the value already
     * stored.
     */
    public void setImageUrl(String paramString) {

        this.imageUrl = ImageManager.getImageUrl(paramString);
    }

    public void setIsAvailable(boolean available) {
        this.isAvailable = available;
    }

    public void setIsFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public void setItemlist(int itemlist) {
        this.itemlist = itemlist;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }


    public void setNumTracks(String numTracks) {
        this.numTracks = numTracks;
    }

    public void setPathCapa(String pathCapa) {
        this.pathCapa = pathCapa;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The int default of 0 also applies when this setter never runs.
     */
    public void setRadioID(int radioID) {
        this.radioID = radioID;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public void setRadioNameLabel(String radioNameLabel) {
        this.radioNameLabel = radioNameLabel;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    public void setRibbonTitle(String ribbonTitle) {
        this.ribbonTitle = ribbonTitle;
    }

    public void setRibbonType(String ribbonType) {
        this.ribbonType = ribbonType;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setTypePlaylist(String typePlaylist) {
        this.typePlaylist = typePlaylist;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIDplaylist(String userIDplaylist) {
        this.userIDplaylist = userIDplaylist;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
