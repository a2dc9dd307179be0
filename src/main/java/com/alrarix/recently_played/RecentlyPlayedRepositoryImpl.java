/*
 * Keeps a local database of recently played items in step with the server and serves them back as
 * metadata objects. Server lists are reversed and written as entity-info rows plus per-type
 * metadata rows, then trimmed to recentItemsNumber, after which the list is rebuilt from the DAO.
 * Database work runs through BackgroundUtil's long-task runner, and list results are posted back
 * with runOnUiThread. The cap is read once at construction from the Apa configuration, with a
 * default of 25.
 */
package com.alrarix.recently_played;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.recently_played.AlbumEntity;
import com.alrarix.databasemanager.recently_played.AllMetadata;
import com.alrarix.databasemanager.recently_played.ArtistEntity;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.databasemanager.recently_played.PlaylistEntity;
import com.alrarix.databasemanager.recently_played.RadioEntity;
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.WithOutSocialIdException;
import com.alrarix.profile.model.LastPlayed;
import com.alrarix.profile.model.MetadataAlbum;
import com.alrarix.profile.model.MetadataArtist;
import com.alrarix.profile.model.MetadataFavoriteSongs;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.profile.model.tasks.AddLastPlayedTask;
import com.alrarix.profile.model.tasks.ListLastPlayedTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.MetadataConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentlyPlayedRepositoryImpl implements RecentlyPlayedRepository {

    private final RecentlyPlayedDao recentlyPlayedDao;
    /**
     * Acts as both the number of items requested from the server and the limit passed to every
     * trim. It is fixed per instance, so later Apa configuration changes do not reach an existing
     * repository.
     */
    private final int recentItemsNumber;
    private final Context mContext;
    /**
     * This tag is set on every queued network task, and it is null when the one-argument
     * constructor is used.
     */
    private final String tag;

    public RecentlyPlayedRepositoryImpl(Context context) {
        this(context, null);
    }

    /**
     * ApaManager metadata must already be loaded here for the configured cap to replace the
     * default.
     */
    public RecentlyPlayedRepositoryImpl(Context context, String tag) {
        mContext = context;
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        recentlyPlayedDao = appDatabase.recentlyPlayedDao();
        recentItemsNumber = getNumberElements();
        this.tag = tag;
    }

    private void deleteOldestEntities() {
        recentlyPlayedDao.deleteOldestEntityInfo(recentItemsNumber);
    }

    private void insertAllRecentlyPlayed(List<EntityInfo> entityInfoList) {
        recentlyPlayedDao.insertAllEntityInfoList(entityInfoList);
    }

    /**
     * Each entry's entity id first defaults to its own id, then is replaced by the converted row's
     * id for the four media types. Entries are cast according to their type string, so an "album"
     * entry must be a MetadataAlbum, and so on, or a ClassCastException is thrown. Unknown types
     * keep only the default id and write nothing.
     */
    private void insertAllMetadata(List<EntityInfo> entityInfoList) {

        for (EntityInfo entityInfo : entityInfoList) {
            entityInfo.setEntityId(entityInfo.getId());
            // A switch on a null String throws NullPointerException, so every entry needs a
            // non-null entity type.
            switch (entityInfo.getEntityType()) {
                case "album":
                    AlbumEntity albumEntity = MetadataConverter.cloneMetadataAlbum((MetadataAlbum) entityInfo);
                    entityInfo.setEntityId(albumEntity.getId());
                    recentlyPlayedDao.insertAlbumMetadata(albumEntity);
                    break;
                case "radio":
                    RadioEntity radioEntity = MetadataConverter.cloneMetadataRadio((MetadataRadio) entityInfo);
                    entityInfo.setEntityId(radioEntity.getId());
                    insertRadioEntity(radioEntity);
                    break;
                case "playlist":
                    PlaylistEntity playlistEntity = MetadataConverter.cloneMetadataPlaylist((MetadataPlaylist) entityInfo);
                    entityInfo.setEntityId(playlistEntity.getId());
                    insertPlaylistEntity(playlistEntity);
                    break;
                case "artist":
                    ArtistEntity artistEntity = MetadataConverter.cloneMetadataArtist((MetadataArtist) entityInfo);
                    entityInfo.setEntityId(artistEntity.getId());
                    insertArtistEntity(artistEntity);
                    break;
                case "favorite_list":
                    recentlyPlayedDao.insertEntityInfo(entityInfo);
            }
        }
    }

    /**
     * Returns 25 when the Apa instance, its metadata or the recently-listened config is missing.
     * For example, before any Apa fetch, getMetadata returning null yields 25.
     */
    private int getNumberElements() {
        int numberElements = 25;
        if (ApaManager.getInstance() != null
                && ApaManager.getInstance().getMetadata() != null
                && ApaManager.getInstance().getMetadata().getRecentlyListenedConfig() != null) {
            numberElements = ApaManager.getInstance().getMetadata().getRecentlyListenedConfig().getElementsNumber();
        }
        return numberElements;
    }

    @Override
    public void getAllRecentlyPlayed(String socialId,
                                     @NonNull RecentlyPlayedCallback<List<EntityInfo>> callback,
                                     boolean fromNetwork) {
        // On the network path, items from offset 0 up to the cap are requested. On success, the
        // callback receives the list rebuilt from the database after storing, not the raw server
        // data.
        if (fromNetwork) {
            RequestTask request = new ListLastPlayedTask(mContext, socialId, 0, recentItemsNumber);
            request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<EntityInfo>>) data -> BackgroundUtil.executeLongTaskInBackground(() -> {
                // The list is reversed in place, so the first item the server returned is inserted
                // last.
                Collections.reverse(data);
                insertAllRecentlyPlayed(data);
                insertAllMetadata(data);
                // Trimming runs after both inserts so the new rows count toward the cap.
                deleteOldestEntities();
                List<EntityInfo> entityInfoList = getEntityInfoWithMetadataList();
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(entityInfoList));
            }));
            request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) throwable -> {
                // A missing social id is not reported as an error; the caller gets the locally
                // stored list instead.
                if (throwable instanceof WithOutSocialIdException) {
                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        List<EntityInfo> entityInfoList = getEntityInfoWithMetadataList();
                        BackgroundUtil.runOnUiThread(() -> callback.onSuccess(entityInfoList));
                    });
                } else {
                    // Unlike the success paths, this call is not posted through runOnUiThread.
                    callback.onError(throwable);
                }
            });
            request.setTag(tag);
            RequestMusicManager.getInstance().addRequest(request);
        } else {
            // On the local path, no request is made and the database is read on a background
            // thread.
            BackgroundUtil.executeLongTaskInBackground(() -> {
                List<EntityInfo> entityInfoList = getEntityInfoWithMetadataList();
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(entityInfoList));
            });
        }
    }

    /**
     * Reads the DAO synchronously, so the callers in this class run it in the background. Only
     * rows with status "complete" are read. For each row, the attached album, artist, playlist and
     * radio entities are converted back and appended in that type order.
     */
    @Override
    public List<EntityInfo> getEntityInfoWithMetadataList() {
        List<EntityInfo> entityInfoList = new ArrayList<>();
        List<AllMetadata> allMetadataList = recentlyPlayedDao.getAllMetadata("complete");
        for (AllMetadata allMetadata : allMetadataList) {
            entityInfoList.addAll(MetadataConverter.getMetadataAlbumList(allMetadata.getAlbumEntities()));
            entityInfoList.addAll(MetadataConverter.getMetadataArtistList(allMetadata.getArtistEntities()));
            entityInfoList.addAll(MetadataConverter.getMetadataPlaylistList(allMetadata.getPlaylistEntities()));
            entityInfoList.addAll(MetadataConverter.getMetadataRadioList(allMetadata.getRadioEntities()));
            // A row whose id is "-12" adds a new, empty MetadataFavoriteSongs instead of converted
            // metadata. A null row id would throw here.
            if (allMetadata.entityInfo.getId().equals("-12")) {
                MetadataFavoriteSongs metadataFavoriteSongs = new MetadataFavoriteSongs();
                entityInfoList.add(metadataFavoriteSongs);

            }
        }
        return entityInfoList;
    }

    /**
     * Queues the server add request and writes locally at the same time. The local write neither
     * waits for nor depends on the request's result. Each media type goes through a DAO
     * insert-and-delete call that also receives the cap, so inserting and trimming happen
     * together. The callback runs on the background thread, not the UI thread.
     */
    @Override
    public void insertRecentlyPlayed(EntityInfo entityInfo, @NonNull InsertRecentlyPlayedCallback callback) {
        RequestTask<List<LastPlayed>> addLastPlayedTask = new AddLastPlayedTask(mContext, entityInfo);
        addLastPlayedTask.setTag(tag);
        RequestMusicManager.getInstance().addRequest(addLastPlayedTask);
        BackgroundUtil.executeLongTaskInBackground(() -> {
            switch (entityInfo.getEntityType()) {
                case "album":
                    AlbumEntity albumEntity = MetadataConverter.cloneMetadataAlbum((MetadataAlbum) entityInfo);
                    entityInfo.setEntityId(albumEntity.getId());
                    recentlyPlayedDao.insertAndDeleteAlbum(entityInfo, albumEntity, recentItemsNumber);
                    break;
                case "radio":
                    RadioEntity radioEntity = MetadataConverter.cloneMetadataRadio((MetadataRadio) entityInfo);
                    entityInfo.setEntityId(radioEntity.getId());
                    recentlyPlayedDao.insertAndDeleteRadio(entityInfo, radioEntity, recentItemsNumber);
                    break;
                case "playlist":
                    PlaylistEntity playlistEntity = MetadataConverter.cloneMetadataPlaylist((MetadataPlaylist) entityInfo);
                    entityInfo.setEntityId(playlistEntity.getId());
                    recentlyPlayedDao.insertAndDeletePlaylist(entityInfo, playlistEntity, recentItemsNumber);
                    break;
                case "artist":
                    ArtistEntity artistEntity = MetadataConverter.cloneMetadataArtist((MetadataArtist) entityInfo);
                    entityInfo.setEntityId(artistEntity.getId());
                    recentlyPlayedDao.insertAndDeleteArtist(entityInfo, artistEntity, recentItemsNumber);
                    break;
                case "favorite_list":
                    // A new MetadataFavoriteSongs is stored instead of the passed entry, so that
                    // entry's own fields are not saved locally.
                    MetadataFavoriteSongs favoriteSongs = new MetadataFavoriteSongs();
                    recentlyPlayedDao.insertAndDeleteEntityInfo(favoriteSongs, recentItemsNumber);
                    break;
            }
            // The status must be non-null. "incomplete" routes the entry to onIncompleteData. Any
            // other status reports onSuccess, including unknown types that wrote nothing.
            if (entityInfo.getStatus().equals("incomplete")) {
                callback.onIncompleteData(entityInfo);
            } else {
                callback.onSuccess();
            }
        });
    }

    /**
     * Performs the same store-and-trim refresh as the network path of getAllRecentlyPlayed, but
     * there is no callback and no failure listener is set.
     */
    @Override
    public void requestRecentlyPlayed(String socialId) {
        RequestTask requestTask = new ListLastPlayedTask(mContext, socialId, 0, recentItemsNumber);
        requestTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<EntityInfo>>) data -> BackgroundUtil.executeLongTaskInBackground(() -> {
            Collections.reverse(data);
            insertAllRecentlyPlayed(data);
            insertAllMetadata(data);
            deleteOldestEntities();
        }));
        requestTask.setTag(tag);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    private void insertPlaylistEntity(PlaylistEntity playlistEntity) {
        recentlyPlayedDao.insertPlaylistMetadata(playlistEntity);
    }

    private void insertArtistEntity(ArtistEntity artistEntity) {
        recentlyPlayedDao.insertArtistMetadata(artistEntity);
    }

    private void insertRadioEntity(RadioEntity radioEntity) {
        recentlyPlayedDao.insertRadioMetadata(radioEntity);
    }

    @Override
    public void clearCache(String socialId) {
        // The task uses the same socialId, offset and cap as the list requests so that the cache
        // entry it clears matches theirs. The task itself is never queued.
        RequestTask requestTask = new ListLastPlayedTask(mContext, socialId, 0, recentItemsNumber);
        RequestMusicManager.getInstance().clearCache(requestTask);
    }

    @Override
    public void deleteAllEntities() {
        BackgroundUtil.executeLongTaskInBackground(recentlyPlayedDao::deleteAllEntities);
    }

    @Override
    public void deleteEntityInfoById(String id) {
        // Uses the DAO's delete-playlist-by-id call on a background thread, with no completion
        // callback.
        BackgroundUtil.executeLongTaskInBackground(() -> recentlyPlayedDao.deletePlaylistById(id));
    }

    @Override
    public void queryAndUpdatePlaylist(String telCelUserId, String playlistId) {
        // Runs the DAO's combined query-and-insert for this user and playlist in the background,
        // with no completion callback.
        BackgroundUtil.executeLongTaskInBackground(() -> recentlyPlayedDao.queryAndInsertPlaylist(telCelUserId, playlistId));
    }

    @Override
    public void updateEntity(EntityInfo entityInfo, SuccessRecentlyPlayedCallback<Void> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // Only playlist entries are written. For any other type nothing is stored, yet
            // onSuccess still fires on the background thread.
            if ("playlist".equals(entityInfo.getEntityType())) {
                PlaylistEntity playlistEntity = MetadataConverter.cloneMetadataPlaylist((MetadataPlaylist) entityInfo);
                entityInfo.setEntityId(playlistEntity.getId());
                recentlyPlayedDao.updatePlaylist(entityInfo, playlistEntity);
            }
            callback.onSuccess();
        });
    }
}
