/*
 * Converts between the app's view objects (TrackVO, AlbumVO, PlaylistVO, ArtistVO, Episode) and
 * the download database entities, in both directions. Artist ids travel as a comma-joined string
 * on AlbumEntity and as parallel lists of ids, names and pictures on TrackVO, so the helpers split
 * and join them. Numeric ids held as strings on the view side are parsed with Integer.parseInt,
 * which throws NumberFormatException for text that is not a number. It also keeps a lazily loaded
 * security level in a static field that setSecurityLevel can overwrite.
 */
package com.alrarix.downloads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.downloads.AlbumEntity;
import com.alrarix.databasemanager.downloads.AlbumTracksEntity;
import com.alrarix.databasemanager.downloads.ArtistEntity;
import com.alrarix.databasemanager.downloads.EpisodeEntity;
import com.alrarix.databasemanager.downloads.PlaylistEntity;
import com.alrarix.databasemanager.downloads.PlaylistTracksEntity;
import com.alrarix.databasemanager.downloads.TrackEntity;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Episode;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.PersistentDataDiskUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Util
{

    private static final String TAG = Util.class.getName();

    /**
     * Cache for getSecurityLevel; null means it has not been loaded yet.
     */
    private static String SECURITY_LEVEL;


    @NonNull
    public static AlbumEntity getAlbumEntity(@NonNull TrackVO trackVO)
    {
        AlbumEntity entity = new AlbumEntity();
        // Album id must be numeric text; "1234" becomes 1234, while null or "abc" makes parseInt
        // throw.
        entity.setId(Integer.parseInt(trackVO.getAlbumId()));
        entity.setCover(trackVO.getAlbumCover());
        entity.setName(trackVO.getAlbumName());
        List<String> artistsId = trackVO.getArtistId();
        // Artist ids ["12","34"] join to "12,34"; a null or empty list leaves the field as an
        // empty string.
        String idsJoined = "";
        if (artistsId != null && !artistsId.isEmpty())
        {
            idsJoined = String.join(",", artistsId);
        }
        entity.setArtistId(com.draralor.imk.utils.Util.isNotEmpty(trackVO.getArtistId()) ? idsJoined : "");
        return entity;
    }

    @NonNull
    public static List<Integer> getAlbumTrackIds(@NonNull List<AlbumTracksEntity> albumTracksEntities)
    {
        // Collects the track id of each album-track row in list order; an empty input yields an
        // empty list.
        List<Integer> ids = new ArrayList<>();
        for (AlbumTracksEntity tracksEntity : albumTracksEntities)
        {
            ids.add(tracksEntity.getTrackId());
        }
        return ids;
    }

    @NonNull
    public static AlbumVO getAlbumVO(@NonNull AlbumEntity albumEntity)
    {
        AlbumVO albumVO = new AlbumVO();
        albumVO.setAlbumId(String.valueOf(albumEntity.getId()));
        albumVO.setAlbumName(albumEntity.getName());
        albumVO.setAlbumCover(albumEntity.getCover());
        albumVO.setNumTracks(albumEntity.getNumTracks());
        // The artist list stays unset when the entity has no artist string.
        if (albumEntity.getArtistId() != null)
        {
            albumVO.setArtistId(getArtistIdsByAlbumEntity(albumEntity));
        }
        return albumVO;
    }

    /**
     * Reverses the join done by getAlbumEntity: "12,34" gives ["12","34"], "12" gives ["12"], and
     * null or "" gives null. The split result is a fixed-size list, while the single-id result is
     * a growable ArrayList.
     */
    private static List<String> getArtistIdsByAlbumEntity(@NonNull AlbumEntity albumEntity)
    {
        List<String> ids = null;
        if (albumEntity.getArtistId() != null && !albumEntity.getArtistId().equals(""))
        {
            String artistIds = albumEntity.getArtistId();
            if (artistIds.contains(","))
            {
                ids = Arrays.asList(artistIds.split(","));
            }
            else
            {
                ids = new ArrayList<>(Collections.singletonList(artistIds));
            }
        }
        return ids;
    }

    @NonNull
    public static ArtistVO getArtistVO(@NonNull ArtistEntity artist)
    {
        ArtistVO artistVO = new ArtistVO();
        artistVO.setArtistId(String.valueOf(artist.getId()));
        artistVO.setPicture(artist.getCover());
        artistVO.setName(artist.getName());
        return artistVO;
    }

    @NonNull
    public static List<ArtistEntity> getArtists(@NonNull final TrackVO trackVO)
    {
        List<ArtistEntity> list = new ArrayList<>();
        // Walks the artist ids and reads names and pictures at the same index; ids ["7","9"] with
        // names ["A"] give a second entity whose name is null, logged as a warning. A null id list
        // yields an empty result, and each id must parse as an int.
        for (int i = 0; i < (trackVO.getArtistId() != null ? trackVO.getArtistId().size() : 0); i++)
        {
            ArtistEntity entity = new ArtistEntity();
            entity.setId(Integer.parseInt(trackVO.getArtistId().get(i)));
            String name = trackVO.getArtistName() != null && i < trackVO.getArtistName().size() ? trackVO.getArtistName().get(i) : null;
            if (name == null)
            {
                GeneralLog.w(TAG, "No artist name to extract from " + TrackVO.class.getName());
            }
            entity.setName(name);
            String cover = trackVO.getArtistPicture() != null && i < trackVO.getArtistPicture().size() ? trackVO.getArtistPicture().get(i) : null;
            if (cover == null)
            {
                GeneralLog.w(TAG, "No artist picture to extract from " + TrackVO.class.getName());
            }
            entity.setCover(cover);
            list.add(entity);
        }
        return list;
    }

    public static Episode getEpisode(EpisodeEntity episodeEntity)
    {
        // Copies id, title, podcast id and image only; other Episode fields keep their defaults.
        Episode episode1 = new Episode();
        episode1.setIdEpisode(episodeEntity.getIdEpisode());
        episode1.setTitleEpisode(episodeEntity.getTitle());
        episode1.setPodcastId(episodeEntity.getIdPodcast());
        episode1.setImage(episodeEntity.getImageUrl());
        return episode1;

    }


    @NonNull
    public static PlaylistEntity getPlaylistEntity(@NonNull PlaylistVO playlistVO)
    {
        PlaylistEntity entity = new PlaylistEntity();
        // With no cover list, one cover is built from pathCover, or from playlistCoverPath when
        // pathCover is empty, so the entity always gets a one-item list.
        if (com.draralor.imk.utils.Util.isEmpty(playlistVO.getCovers()))
        {
            ArrayList<String> convers = new ArrayList<>();
            convers.add(com.draralor.imk.utils.Util.isEmpty(playlistVO.getPathCover()) ? playlistVO.getPlaylistCoverPath() : playlistVO.getPathCover());
            entity.setCovers(convers);
        }
        else
        {
            entity.setCovers(playlistVO.getCovers());
        }

        entity.setId(playlistVO.getId());
        if (playlistVO.getUser() != null)
        {
            // First and last names are joined with a space, giving "first last"; a null or empty
            // first name leaves only the last name.
            String name = playlistVO.getUser().getFirstName() != null && !playlistVO.getUser().getFirstName().isEmpty() ? playlistVO.getUser().getFirstName() + " " : "";
            entity.setUserName(name + playlistVO.getUser().getLastName());
            entity.setUserId(playlistVO.getUser().getId());
        }
        entity.setPlaylistType(playlistVO.getPlaylistType());
        entity.setName(playlistVO.getTitle());
        return entity;
    }


    @NonNull
    public static List<Integer> getPlaylistTrackIds(@NonNull List<PlaylistTracksEntity> playlistTracksEntities)
    {
        // Same as getAlbumTrackIds, for playlist-track rows.
        List<Integer> ids = new ArrayList<>();
        for (PlaylistTracksEntity tracksEntity : playlistTracksEntities)
        {
            ids.add(tracksEntity.getTrackId());
        }
        return ids;
    }

    @NonNull
    public static PlaylistVO getPlaylistVO(@NonNull final PlaylistEntity entity)
    {
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setId(entity.getId());
        playlistVO.setTitle(entity.getName());
        playlistVO.setCovers(entity.getCovers());
        playlistVO.setPlaylistType(entity.getPlaylistType());
        // The stored full user name goes into firstName and the last name is left unset, so the
        // name does not split back into its parts.
        UserVO userVO = new UserVO();
        userVO.setFirstName(entity.getUserName());
        userVO.setId(entity.getUserId());
        playlistVO.setUser(userVO);
        return playlistVO;
    }

    public static String getSecurityLevel()
    {
        // Loads from PersistentDataDiskUtility only while the cache is null; after that the cached
        // value is returned until setSecurityLevel replaces it.
        if (SECURITY_LEVEL == null)
        {
            SECURITY_LEVEL = PersistentDataDiskUtility
                    .getInstance()
                    .getSecurityLevel(MyApplication.getAppContext());
        }
        return SECURITY_LEVEL;
    }

    @NonNull
    public static TrackEntity getTrackEntity(@NonNull TrackVO trackVO)
    {
        TrackEntity song = new TrackEntity();
        // The entity id is the phonogram id, and the recorder id is stored as the priority id; the
        // album id must parse as an int.
        song.setId(trackVO.getPhonogramId());
        song.setAlbumId(Integer.parseInt(trackVO.getAlbumId()));
        song.setName(trackVO.getName());
        song.setPriorityId(trackVO.getRecorderId());
        return song;
    }

    @Nullable
    public static TrackVO getTrackVO(@Nullable final TrackEntity.WithMetadata trackEntity)
    {
        // A null input gives null, so callers can pass a missing row straight through.
        if (trackEntity == null)
            return null;

        TrackVO trackVO = new TrackVO();

        trackVO.setPhonogramId(trackEntity.getTrack().getId());
        trackVO.setName(trackEntity.getTrack().getName());
        trackVO.setRecorderId(trackEntity.getTrack().getPriorityId());

        // Album id, name and cover are filled only when the album row came with the track.
        if (trackEntity.getAlbum() != null)
        {
            trackVO.setAlbumId(String.valueOf(trackEntity.getTrack().getAlbumId()));
            trackVO.setAlbumName(trackEntity.getAlbum().getName());
            trackVO.setAlbumCover(trackEntity.getAlbum().getCover());
        }

        List<String> artistIds = new ArrayList<>();
        List<String> artistNames = new ArrayList<>();
        List<String> artistPictures = new ArrayList<>();

        // Rebuilds the three parallel artist lists at equal length from the joined artist rows,
        // the shape getArtists reads back.
        for (int i = 0; i < trackEntity.getArtists().size(); i++)
        {
            ArtistEntity artistEntity = trackEntity.getArtists().get(i);
            artistIds.add(String.valueOf(artistEntity.getId()));
            artistNames.add(artistEntity.getName());
            artistPictures.add(artistEntity.getCover());
        }
        trackVO.setArtistName(artistNames);
        trackVO.setArtistId(artistIds);
        trackVO.setArtistPicture(artistPictures);
        // The origin URI and license keys are copied only when offline keys are attached to the
        // track.
        if (trackEntity.getOfflineKeys() != null)
        {
            trackVO.setOriginDownloadUri(trackEntity.getOfflineKeys().getOriginDownloadUri());
            trackVO.setOfflineLicenseKeys(trackEntity.getOfflineKeys().getLicenseKeys());
        }

        return trackVO;

    }

    /**
     * Overload for AlbumVO that also copies the track count and joins artist ids the same way as
     * the TrackVO form.
     */
    @NonNull
    public static AlbumEntity getAlbumEntity(AlbumVO albumVO)
    {
        AlbumEntity albumEntity = new AlbumEntity();
        albumEntity.setId(Integer.parseInt(albumVO.getAlbumId()));
        albumEntity.setName(albumVO.getAlbumName());
        albumEntity.setCover(albumVO.getAlbumCover());
        albumEntity.setNumTracks(albumVO.getNumTracks());
        List<String> artistsId = albumVO.getArtistId();
        String idsJoined = "";
        if (artistsId != null && !artistsId.isEmpty())
        {
            idsJoined = String.join(",", artistsId);
        }
        albumEntity.setArtistId(com.draralor.imk.utils.Util.isNotEmpty(albumVO.getArtistId()) ? idsJoined : "");
        return albumEntity;
    }

    /**
     * Overwrites the cached value; passing null makes the next getSecurityLevel call load it from
     * disk again.
     */
    public static void setSecurityLevel(String securityLevel){
        SECURITY_LEVEL = securityLevel;
    }

}
