/*
 * Converts between the profile metadata models and the recently-played database entities, in both
 * directions. Each clone method maps one metadata object to its entity. Each getMetadata*List
 * method maps a list of entities back to metadata objects, returned as EntityInfo. validateValue
 * turns null strings into "", but a few fields skip it and are copied as they are: artist details,
 * playlist covers and the radio server call sign. The reverse methods write empty defaults into
 * their input entities when a nested object is missing.
 */
package com.alrarix.utils;

import com.alrarix.databasemanager.recently_played.AlbumEntity;
import com.alrarix.databasemanager.recently_played.Artist;
import com.alrarix.databasemanager.recently_played.ArtistEntity;
import com.alrarix.databasemanager.recently_played.CoverSize;
import com.alrarix.databasemanager.recently_played.Detail;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.databasemanager.recently_played.PlaylistEntity;
import com.alrarix.databasemanager.recently_played.RadioEntity;
import com.alrarix.profile.model.ListMetadataArtist;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataRadio;

import java.util.ArrayList;
import java.util.List;

public class MetadataConverter {


    /**
     * The int album id becomes a string, so 42 becomes "42". getArtists() and its list are
     * dereferenced, so both must be non-null.
     */
    public static AlbumEntity cloneMetadataAlbum(MetadataAlbum metadataAlbum) {

        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.setId(Integer.toString(metadataAlbum.getIdAlbum()));
        albumEntity.setCover(validateValue(metadataAlbum.getCover()));
        albumEntity.setName(validateValue(metadataAlbum.getName()));
        albumEntity.setRecorder(validateValue(metadataAlbum.getRecoder()));
        Artist artist = new Artist();
        // Only the first artist is kept, and its fields are copied without the null check. An
        // empty list leaves a bare Artist.
        if(metadataAlbum.getArtists().getArtistList().size() > 0){
            artist.setArtistId(metadataAlbum.getArtists().getArtistList().get(0).getId());
            artist.setArtistName(metadataAlbum.getArtists().getArtistList().get(0).getName());
            artist.setArtistPicture(metadataAlbum.getArtists().getArtistList().get(0).getPicture());
            artist.setArtistUrl(metadataAlbum.getArtists().getArtistList().get(0).getUrl());
        }
        albumEntity.setArtist(artist);
        albumEntity.setUrl(validateValue(metadataAlbum.getUrl()));
        albumEntity.setTracksNumber(metadataAlbum.getNumtracks());
        CoverSize coverSize = new CoverSize();

        String small = "";
        String medium = "";
        String large = "";
        String hd = "";
        // A null cover path, or any null size within it, becomes "" for that size.
        if (metadataAlbum.getCoverPath() != null){
            if (metadataAlbum.getCoverPath().getSmall() != null) small = metadataAlbum.getCoverPath().getSmall();
            if (metadataAlbum.getCoverPath().getMedium() != null) medium = metadataAlbum.getCoverPath().getMedium();
            if (metadataAlbum.getCoverPath().getLarge() != null) large = metadataAlbum.getCoverPath().getLarge();
            if (metadataAlbum.getCoverPath().getHd() != null) hd = metadataAlbum.getCoverPath().getHd();
        }

        coverSize.setSmall(small);
        coverSize.setMedium(medium);
        coverSize.setLarge(large);
        coverSize.setHd(hd);

        albumEntity.setCoverSize(coverSize);

        return albumEntity;
    }

    public static ArtistEntity cloneMetadataArtist(MetadataArtist metadataArtist) {
        ArtistEntity artistEntity = new ArtistEntity();
        artistEntity.setId(validateValue(metadataArtist.getId()));
        artistEntity.setPicture(validateValue(metadataArtist.getPicture()));
        artistEntity.setName(validateValue(metadataArtist.getName()));
        artistEntity.setUrl(validateValue(metadataArtist.getUrl()));

        CoverSize coverSize = new CoverSize();

        String small = "";
        String medium = "";
        String large = "";
        String hd = "";
        // Same fallback as the album: a missing picture path gives four empty sizes.
        if (metadataArtist.getPicturePath() != null){
            if (metadataArtist.getPicturePath().getSmall() != null) small = metadataArtist.getPicturePath().getSmall();
            if (metadataArtist.getPicturePath().getMedium() != null) medium = metadataArtist.getPicturePath().getMedium();
            if (metadataArtist.getPicturePath().getLarge() != null) large = metadataArtist.getPicturePath().getLarge();
            if (metadataArtist.getPicturePath().getHd() != null) hd = metadataArtist.getPicturePath().getHd();
        }

        coverSize.setSmall(small);
        coverSize.setMedium(medium);
        coverSize.setLarge(large);
        coverSize.setHd(hd);

        artistEntity.setCoverSize(coverSize);

        return artistEntity;
    }

    /**
     * getDetails() must be non-null. The entity id comes from the details id, not from the
     * playlist itself, and the details name becomes the Detail subtitle.
     */
    public static PlaylistEntity cloneMetadataPlaylist(MetadataPlaylist metadataPlaylist) {
        Detail detail = new Detail();
        detail.setIdUser(validateValue(metadataPlaylist.getDetails().getIdUser()));
        detail.setTitle(validateValue(metadataPlaylist.getDetails().getTitle()));
        detail.setSubtitle(validateValue(metadataPlaylist.getDetails().getName()));

        PlaylistEntity playlistEntity = new PlaylistEntity();
        playlistEntity.setId(validateValue(metadataPlaylist.getDetails().getId()));
        playlistEntity.setName(validateValue(metadataPlaylist.getName()));
        playlistEntity.setIdOwner(validateValue(metadataPlaylist.getIdOwner()));
        playlistEntity.setType(validateValue(metadataPlaylist.getType()));
        playlistEntity.setPlaylistType(validateValue(metadataPlaylist.getPlaylistType()));
        // Covers are passed through with no empty default.
        playlistEntity.setCovers(metadataPlaylist.getCovers());
        // The image is set only when non-null, using its toString form.
        if(metadataPlaylist.getImg() != null){
            playlistEntity.setImg(validateValue(metadataPlaylist.getImg().toString()));
        }
        playlistEntity.setDetails(detail);

        return playlistEntity;
    }

    public static RadioEntity cloneMetadataRadio(MetadataRadio metadataRadio) {
        RadioEntity radioEntity = new RadioEntity();

        // The id and the server call sign are copied without validateValue, so a null call sign
        // stays null. The city fields come from the getCiudad getters.
        radioEntity.setId(metadataRadio.getId());
        radioEntity.setAlbumImg(validateValue(metadataRadio.getAlbumImg()));
        radioEntity.setApiCallSign(validateValue(metadataRadio.getApiCallsign()));
        radioEntity.setBand(validateValue(metadataRadio.getBand()));
        radioEntity.setCity(validateValue(metadataRadio.getCiudad()));
        radioEntity.setCityId(validateValue(metadataRadio.getCiudadId()));
        radioEntity.setCountry(validateValue(metadataRadio.getCountry()));
        radioEntity.setDial(validateValue(metadataRadio.getDial()));
        radioEntity.setEncoding(validateValue(metadataRadio.getEncoding()));
        radioEntity.setLanguage(validateValue(metadataRadio.getLanguage()));
        radioEntity.setServer(validateValue(metadataRadio.getServer()));
        radioEntity.setServerCallSign(metadataRadio.getServerCallsign());
        radioEntity.setName(validateValue(metadataRadio.getName()));
        radioEntity.setState(validateValue(metadataRadio.getState()));
        radioEntity.setUrlImgAppVersion(validateValue(metadataRadio.getUrlImgAppVersion()));
        radioEntity.setType(validateValue(metadataRadio.get_type()));

        return radioEntity;
    }

    /**
     * Reverse of cloneMetadataAlbum. Integer.parseInt means an id of "42" gives 42, while a
     * non-numeric or null id throws NumberFormatException. An empty input list gives an empty
     * result, and a null list throws.
     */
    public static List<EntityInfo> getMetadataAlbumList(List<AlbumEntity> albumEntityList) {

        List<EntityInfo> metadataAlbumList = new ArrayList<>();

        for(AlbumEntity albumEntity: albumEntityList){
            MetadataAlbum metadataAlbum = new MetadataAlbum();
            metadataAlbum.setIdAlbum(Integer.parseInt(albumEntity.getId()));
            metadataAlbum.setName(validateValue(albumEntity.getName()));
            // The artist list always holds exactly one element. When the entity has no artist,
            // that element is an empty MetadataArtist.
            MetadataArtist metadataArtist = new MetadataArtist();

            if (albumEntity.getArtist() != null) {
                metadataArtist.setName(validateValue(albumEntity.getArtist().getArtistName()));
                metadataArtist.setPicture(validateValue(albumEntity.getArtist().getArtistPicture()));
                metadataArtist.setUrl(validateValue(albumEntity.getArtist().getArtistUrl()));
                metadataArtist.setId(validateValue(albumEntity.getArtist().getArtistId()));
            }

            ListMetadataArtist metadataArtistList = new ListMetadataArtist();
            List<MetadataArtist> mList = new ArrayList<>();
            mList.add(metadataArtist);
            metadataArtistList.setArtistList(mList);
            metadataAlbum.setArtists(metadataArtistList);
            metadataAlbum.setRecoder(validateValue(albumEntity.getRecorder()));
            metadataAlbum.setUrl(validateValue(albumEntity.getUrl()));
            metadataAlbum.setCover(validateValue(albumEntity.getCover()));
            metadataAlbum.setNumtracks(albumEntity.getTracksNumber());

            MetadataAlbum.CoverPath coverPath = new MetadataAlbum.CoverPath();

            // This mutates the caller's entity by giving it an empty CoverSize, after which any
            // null sizes come out as "".
            if (albumEntity.getCoverSize() == null) albumEntity.setCoverSize(new CoverSize());

            coverPath.setSmall(validateValue(albumEntity.getCoverSize().getSmall()));
            coverPath.setMedium(validateValue(albumEntity.getCoverSize().getMedium()));
            coverPath.setLarge(validateValue(albumEntity.getCoverSize().getLarge()));
            coverPath.setHd(validateValue(albumEntity.getCoverSize().getHd()));

            metadataAlbum.setCoverPath(coverPath);

            metadataAlbumList.add(metadataAlbum);

        }

        return metadataAlbumList;
    }

    /**
     * Reverse of cloneMetadataArtist. It likewise stores an empty CoverSize on input entities that
     * lack one.
     */
    public static List<EntityInfo> getMetadataArtistList(List<ArtistEntity> artistEntityList) {

        List<EntityInfo> metadataArtistList = new ArrayList<>();

        for(ArtistEntity artistEntity: artistEntityList){
            MetadataArtist metadataArtist = new MetadataArtist();
            metadataArtist.setId(validateValue(artistEntity.getId()));
            metadataArtist.setName(validateValue(artistEntity.getName()));
            metadataArtist.setPicture(validateValue(artistEntity.getPicture()));
            metadataArtist.setUrl(validateValue(artistEntity.getUrl()));

            MetadataArtist.PicturePath picturePath = new MetadataArtist.PicturePath();

            if (artistEntity.getCoverSize() == null) artistEntity.setCoverSize(new CoverSize());

            picturePath.setSmall(validateValue(artistEntity.getCoverSize().getSmall()));
            picturePath.setMedium(validateValue(artistEntity.getCoverSize().getMedium()));
            picturePath.setLarge(validateValue(artistEntity.getCoverSize().getLarge()));
            picturePath.setHd(validateValue(artistEntity.getCoverSize().getHd()));
            metadataArtist.setPicturePath(picturePath);



            metadataArtistList.add(metadataArtist);

        }

        return metadataArtistList;
    }

    /**
     * Reverse of cloneMetadataPlaylist: the entity id goes back into the details id, and the
     * subtitle goes back to the details name.
     */
    public static List<EntityInfo> getMetadataPlaylistList(List<PlaylistEntity> playlistEntityList) {

        List<EntityInfo> metadataPlaylistList = new ArrayList<>();

        for(PlaylistEntity playlistEntity: playlistEntityList){
            MetadataPlaylist metadataPlaylist = new MetadataPlaylist();
            metadataPlaylist.setIdOwner(validateValue(playlistEntity.getIdOwner()));
            metadataPlaylist.setName(validateValue(playlistEntity.getName()));
            metadataPlaylist.setImg(validateValue(playlistEntity.getImg()));
            metadataPlaylist.setPlaylistType(validateValue(playlistEntity.getPlaylistType()));
            metadataPlaylist.setType(validateValue(playlistEntity.getType()));

            MetadataPlaylist.Details details = new MetadataPlaylist.Details();

            // A missing Detail is replaced on the input entity itself, so the title, name and user
            // id come out as "".
            if (playlistEntity.getDetails() == null) playlistEntity.setDetails(new Detail());

            details.setId(validateValue(playlistEntity.getId()));
            details.setTitle(validateValue(playlistEntity.getDetails().getTitle()));
            details.setName(validateValue(playlistEntity.getDetails().getSubtitle()));
            details.setIdUser(validateValue(playlistEntity.getDetails().getIdUser()));

            metadataPlaylist.setDetails(details);
            metadataPlaylist.setCovers(playlistEntity.getCovers());

            metadataPlaylistList.add(metadataPlaylist);

        }

        return metadataPlaylistList;
    }

    /**
     * Unlike cloneMetadataRadio, this copies stationName and does not set the city, city id, state
     * or type.
     */
    public static List<EntityInfo> getMetadataRadioList(List<RadioEntity> radioEntityList) {

        List<EntityInfo> metadataRadioList = new ArrayList<>();

        for(RadioEntity radioEntity: radioEntityList){
            MetadataRadio metadataRadio = new MetadataRadio();

            metadataRadio.setId(validateValue(radioEntity.getId()));
            metadataRadio.setLanguage(validateValue(radioEntity.getLanguage()));
            metadataRadio.setAlbumImg(validateValue(radioEntity.getAlbumImg()));
            metadataRadio.setUrlImgAppVersion(validateValue(radioEntity.getUrlImgAppVersion()));
            metadataRadio.setEncoding(validateValue(radioEntity.getEncoding()));
            metadataRadio.setServerCallsign(validateValue(radioEntity.getServerCallSign()));
            metadataRadio.setServer(validateValue(radioEntity.getServer()));
            metadataRadio.setCountry(validateValue(radioEntity.getCountry()));
            metadataRadio.setStationName(validateValue(radioEntity.getStationName()));
            metadataRadio.setDial(validateValue(radioEntity.getDial()));
            metadataRadio.setBand(validateValue(radioEntity.getBand()));
            metadataRadio.setName(validateValue(radioEntity.getName()));
            metadataRadio.setApiCallsign(validateValue(radioEntity.getApiCallSign()));

            metadataRadioList.add(metadataRadio);

        }

        return metadataRadioList;
    }

    /**
     * Null becomes "", and any other string, including an empty one, is returned unchanged.
     */
    private static String validateValue(final String param) {
        return param == null ? "" : param;
    }

}
