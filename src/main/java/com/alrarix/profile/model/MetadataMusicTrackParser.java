/*
 * Builds a TrackVO from a MetadataMusicTrack, while map returns null. reverseMap parses the
 * numeric id and the duration, and copies the artist ids, names and large pictures through three
 * list helpers. It then takes the album id, name and cover and fills the remaining fields with
 * fixed defaults.
 */
package com.alrarix.profile.model;

import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class MetadataMusicTrackParser extends Mapper<TrackVO,MetadataMusicTrack> {

    @Override
    public MetadataMusicTrack map(TrackVO object) {
        //it will not be used
        return null;
    }

    private List<String> getArtistsIds(List<MetadataArtist> metadataArtistList){
        List<String> artistsIds = new ArrayList<>();
        for (MetadataArtist metadataArtist : metadataArtistList){
            artistsIds.add(metadataArtist.getId());
        }
        return artistsIds;
    }

    private List<String> getArtistsName(List<MetadataArtist> metadataArtistList){
        List<String> artistsName = new ArrayList<>();
        for (MetadataArtist metadataArtist : metadataArtistList){
            artistsName.add(metadataArtist.getName());
        }
        return artistsName;
    }

    /**
     * Skips artists without a picturePath, so this list can be shorter than the id and name lists,
     * and its positions need not match theirs.
     */
    private List<String> getArtistPictures(List<MetadataArtist> metadataArtistList){
        List<String> artistsPicture = new ArrayList<>();
        for (MetadataArtist metadataArtist : metadataArtistList){
            if(metadataArtist.getPicturePath() != null)
                artistsPicture.add(metadataArtist.getPicturePath().getLarge());
        }
        return artistsPicture;
    }

    @Override
    public TrackVO reverseMap(MetadataMusicTrack metadataMusicTrack) throws Exception {
        TrackVO tracks = new TrackVO();
        // Integer.parseInt and Long.parseLong throw NumberFormatException on non-numeric text. A
        // null id also fails here, while the duration defaults to "0".
        tracks.setPhonogramId(Integer.parseInt(metadataMusicTrack.getId()));
        tracks.setName(metadataMusicTrack.getName());
        tracks.setDuration(Long.parseLong(metadataMusicTrack.getDuration()));

        // The artists and album must be non-null here, or these calls throw NullPointerException;
        // a null artist list fails inside the loops of the helpers.
        tracks.setArtistId(
                getArtistsIds(
                    metadataMusicTrack.getArtists().getArtistList()));
        tracks.setArtistName(
                getArtistsName(
                        metadataMusicTrack.getArtists().getArtistList()));
        tracks.setArtistPicture(
                getArtistPictures(
                        metadataMusicTrack.getArtists().getArtistList()));

        tracks.setAlbumId(metadataMusicTrack.getAlbum().getId());
        tracks.setAlbumName(metadataMusicTrack.getAlbum().getName());
        // Takes the raw cover field, without the coverPath fallback that MetadataAlbum.getImage
        // applies.
        tracks.setAlbumCover(metadataMusicTrack.getAlbum().getCover());

        tracks.setFavorite(false);
        tracks.setPlaylistId(0);
        tracks.setPosition(0);
        tracks.setLeftTime("");
        tracks.setPrice(0.0);
        tracks.setFavorite(false);
        tracks.setDownloaded(false);
        tracks.setAvailable(true);
        tracks.setStarter(false);
        tracks.setTotalPlayTime(0L);
        tracks.setPredictive(false);
        return tracks;
    }
}
