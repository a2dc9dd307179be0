/*
 * Declares the storage contract for offline content: downloaded, enqueued and failed tracks,
 * albums, playlists, podcasts and episodes, plus search and search history over them. Most reads
 * hand their result to a GenericCallback listener, while the methods named Sync, and those with a
 * non-void return type, give their result straight back to the caller. Track inserts carry an
 * @Entity int that says what the track was downloaded as part of. LicenseRenovator uses it to
 * fetch tracks whose licenses are near expiry and to store renewed offline keys.
 */
package com.alrarix.downloads;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.alrarix.databasemanager.downloads.DownloadErrorEntity;
import com.alrarix.databasemanager.downloads.EpisodeEntity;
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Episode;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.SearchConfig;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.EpisodeDownload;
import com.fenrofen.entity.common.SearchPredictiveResults;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public interface DbInterface {

    /**
     * Clears every table the implementation manages, unlike clearHistory, which is limited to
     * search history.
     */
    void clearAllTables();

    void clearHistory();

    /**
     * The first two search methods deliver NewSearchPredictiveResults and the getNewSearch pair
     * deliver SearchPredictiveResults; the ByType forms add an int type to the criteria and
     * config.
     */
    void getSearch(String criteria, SearchConfig config, GenericCallback<NewSearchPredictiveResults> listener);

    void getSearchByType(String criteria, int type, SearchConfig config, GenericCallback<NewSearchPredictiveResults> listener);

    void getNewSearch(String criteria, SearchConfig config, GenericCallback<SearchPredictiveResults> listener);

    void getNewSearchByType(String criteria, int type, SearchConfig config, GenericCallback<SearchPredictiveResults> listener);

    void insertAlbum(AlbumVO albumVO);

    void insertPlaylist(PlaylistVO playlistVO);

    void getAlbum(int id, GenericCallback<AlbumVO> listener);

    void getArtist(int id, GenericCallback<ArtistVO> listener);

    /**
     * The removal result comes back as a set of integers rather than a single value.
     */
    void removeAlbum(int albumId, GenericCallback<Set<Integer>> listener);

    void removePlaylist(int playlistId, GenericCallback<Set<Integer>> listener);

    void getTracksByAlbumId(int albumId, GenericCallback<List<TrackVO>> listener);

    void getTracksByArtistId(int artistId, GenericCallback<List<TrackVO>> listener);

    void getTracksByPlaylistId(int playlistId, GenericCallback<List<TrackVO>> listener);

    void getAllDownloadedTracks(GenericCallback<List<TrackVO>> listener);

    void getDownloadedTracks(GenericCallback<List<TrackVO>> listener);

    void getEnqueuedTracks(GenericCallback<List<TrackVO>> listener);

    /**
     * Stores the offline license keys carried by the given track and hands a TrackVO back through
     * the listener; LicenseRenovator waits for this callback before it starts the next license.
     */
    void replaceOfflineKeys(TrackVO trackVO, GenericCallback<TrackVO> listener);

    void getAllErrorTracks(GenericCallback<List<TrackVO>> listener);

    void getEnqueuedEpisodes(GenericCallback<List<Episode>> listener);

    void removeErrorTrack(int phonogramId);

    /**
     * Each track insert and enqueue comes in two forms: one without a suffix and one named Sync,
     * which carries out the same insert as a distinct call; entityType must be one of the Entity
     * constants.
     */
    void insertDownloadedTrack(TrackVO trackVO, @Entity int entityType);

    void insertDownloadedTrackSync(TrackVO trackVO, @Entity int entityType);

    /**
     * Removal of enqueued, downloaded and error tracks is keyed by phonogramId as an int.
     */
    void removeEnqueuedTrack(int phonogramId);

    void insertEnqueuedTrack(TrackVO trackVO, @Entity int entityType);

    void insertEnqueuedTrackSync(TrackVO trackVO, @Entity int entityType);

    void removeDownloadedTrack(int phonogramId);

    void insertSecurityEntity(TrackVO trackVO, String securityEntity);

    void insertEnqueuedEpisode(Episode episode, GenericCallback<Episode> listener);

    /**
     * Returns the phonogram ids under takedown directly, without a listener, for an album or a
     * playlist.
     */
    List<Integer> getTakedownPhonogramsByAlbum(int albumId);

    List<Integer> getTakedownPhonogramsByPlaylist(int playlistId);

    /**
     * Separate inserts record a takedown, a corrupted key and a download error for a phonogram;
     * removeDownloadErrors and getDownloadError work on the error records.
     */
    void insertPhonogramTakeDown(int phonogramId);

    void insertCorruptedKeyDown(int phonogramId);

    void insertDownloadError(int phonogramId);

    void removeDownloadErrors();

    List<Integer> getAlbumsIdsByTrackId(int id);

    List<Integer> getPlaylistsIdsByTrackId(int id);

    boolean isRelatedToAlbumOrPlaylist(TrackVO trackVO);

    void finishedDownload(Episode episode);

    TrackVO getEnqueuedTrackById(int id);

    TrackVO getDownloadedTrackById(int id);

    List<TrackVO> getEnqueuedTracksSync();

    List<Episode> getEnqueuedEpisodesSync();

    /**
     * Both counters take a list of tracks and return an int count straight to the caller.
     */
    int countEnqueued(List<TrackVO> tracks);

    int countDownloaded(List<TrackVO> restored);

    void getDownloadedPlaylists(GenericCallback<List<PlaylistVO>> listener);

    void getDownloadedAlbums(GenericCallback<List<AlbumVO>> listener);

    void getDownloadedFavoritePlaylist(GenericCallback<List<PlaylistVO>> listener);

    void getDownloadedPlaylist(int id, GenericCallback<PlaylistVO> listener);

    void getDownloadedAlbum(int id, GenericCallback<AlbumVO> listener);

    void getDownloadedPlaylistsByType(int type, GenericCallback<List<PlaylistVO>> listener);

    /**
     * Returns the matching tracks directly; LicenseRenovator calls it with TimeUnit.DAYS, a value
     * of 30 and a count of 50 from its background executor.
     */
    List<TrackVO> getNearlyExpiredTracks(TimeUnit timeUnit, int value, int count);

    void deleteRelationAlbum(int albumId, List<TrackVO> trackVOList);

    void deleteRelationPlaylist(int playlistId, List<TrackVO> trackVOList);

    void insertPodcast(Podcast podcast);

    void getDownloadedPodcasts(GenericCallback<List<Podcast>> listener);

    /**
     * Takes the podcast, the episode and the EpisodeEntity status to store with it, and reports an
     * EpisodeDownload through the listener.
     */
    void insertEpisode(Podcast podcastVO, Episode episodeVO, EpisodeEntity.STATUS status, GenericCallback<EpisodeDownload> listener);

    void findEpisodesByName(String search, GenericCallback<List<Episode>> listener);

    void findPodcastByName(String search, GenericCallback<List<Podcast>> listener);

    void getDownloadedEpisode(String idEpisode, GenericCallback<Episode> listener);

    void getDownloadedPodcast(String idPodcast, GenericCallback<Podcast> listener);

    void deletedEpisode(String episodeId, Episode episodeVO);

    void isDownloadedPodcast(String idPodcast, GenericCallback<Podcast> listener);

    void isDownloadedEpisode(String idEpisode, GenericCallback<Boolean> listener);

    void getPlayerOffline(String idEpisode, GenericCallback<Podcast> listener);

    /**
     * Returns a boxed Boolean directly, unlike isDownloadedEpisode, which reports through a
     * listener.
     */
    Boolean isDownloadedEpisodeSync(@NonNull String episodeId);

    void getTracksPendingMigrateLV3(GenericCallback<List<TrackVO>> listener);

    void removeLicense(TrackVO trackVO);

    void removeHistory(SearchHistoryDownloads searchHistoryDownloads);

    void saveHistory(SearchHistoryDownloads searchHistoryDownloads);

    void getSearchHistory(GenericCallback<List<Object>> listener);

    void getStatusEpisode(String idEpisode, GenericCallback<Episode.STATUS> listener);

    void filterOfflinePlaylist(PlaylistVO playlistVO, GenericCallback<PlaylistVO> listener);

    void getTakeDownAndCorruptedErrorTracks(GenericCallback<List<TrackVO>> listener);

    DownloadErrorEntity getDownloadError(int phonogramId);

    /**
     * Returns the retry limit for download errors as an int.
     */
    int getDownloadErrorMaxRetries();

    void migrateDownloads(Context context);

    @IntDef(flag = true, value = {
            Entity.NONE,
            Entity.PLAYLIST,
            Entity.ALBUM,
            Entity.MIGRATE_PENDING
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Entity {

        // NONE and MIGRATE_PENDING are negative, PLAYLIST and ALBUM are positive.
        int NONE = -1;
        int PLAYLIST = 1;
        int ALBUM = 2;
        int MIGRATE_PENDING = -2;
    }
}
