/*
 * Stores and reads recently played addon entries through the DAO obtained from AppDatabase,
 * wrapping each operation in a task passed to BackgroundUtil.executeLongTaskInBackground. The
 * history limit is read once in the constructor and passed with the DAO calls that insert, update
 * or trim, so an existing instance never sees later configuration changes. Results go back through
 * the callback interfaces: getRecentlyPlayedById posts both outcomes to the UI thread, while the
 * other callbacks are called from inside the background task.
 */
package com.alrarix.addonsRecentlyPlayed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao;
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.BackgroundUtil;

import java.util.List;

/**
 * Implementation of AddonsRecentlyPlayedRepository for handling database operations
 * related to recently played content.
 */
public class AddonsRecentlyPlayedRepositoryImpl implements AddonsRecentlyPlayedRepository {
    private final Context mContext;
    private final AddonsRecentlyPlayedDao recentlyPlayedDao;
    /**
     * Upper bound on kept history entries, fixed at construction; it is 25 when no configuration
     * is available.
     */
    private final int recentItemsNumber;
    private final String tag;

    /**
     * Constructor for AddonsRecentlyPlayedRepositoryImpl.
     *
     * @param context The application context.
     */
    public AddonsRecentlyPlayedRepositoryImpl(Context context) {
        // Delegates with a null tag.
        this(context, null);
    }

    public AddonsRecentlyPlayedRepositoryImpl(Context context, String tag) {
        this.mContext = context;
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        this.recentlyPlayedDao = appDatabase.addonsRecentlyPlayedDao();
        this.recentItemsNumber = getNumberElements();
        this.tag = tag;
    }

    /**
     * Retrieves the maximum number of elements to keep in the history table.
     *
     * @return The maximum number of elements.
     */
    private int getNumberElements() {
        // Falls back to 25 when the manager instance, its metadata or the recently-listened config
        // is null; otherwise the configured count is used as returned.
        return ApaManager.getInstance() == null || ApaManager.getInstance().getMetadata() == null || ApaManager.getInstance().getMetadata().getRecentlyListenedConfig() == null ? 25 : ApaManager.getInstance().getMetadata().getRecentlyListenedConfig().getElementsNumber();
    }

    /**
     * Inserts an entity into the database and deletes the oldest entity if necessary.
     *
     * @param entity The entity to insert.
     */
    private void insertAndDeleteAddon(final AddonsRecentlyPlayedEntity entity) {
        // The limit is passed together with the entity, so inserting and trimming happen in one
        // DAO call.
        recentlyPlayedDao.insertAndDeleteAddon(entity, recentItemsNumber);
    }

    private void insertAddonEntity(AddonsRecentlyPlayedEntity recentlyPlayedEntity) {
        recentlyPlayedDao.insert(recentlyPlayedEntity);
    }

    /**
     * Inserts a list of metadata entities into the database.
     *
     * @param metadataList The list of metadata entities to insert.
     */
    private void insertAllMetadata(List<AddonsRecentlyPlayedEntity> metadataList) {
        for (AddonsRecentlyPlayedEntity entity : metadataList) {
            entity.setId(entity.getId());
            // Each entity goes through the same insert-and-trim DAO call with the shared limit.
            recentlyPlayedDao.insertAndDeleteAddon(entity, recentItemsNumber);
        }
    }

    private void deleteOldestEntities(String addonType) {
        // Passes the addon type along with the limit, so the trim is scoped to that type.
        recentlyPlayedDao.deleteOldestEntity(recentItemsNumber, addonType);
    }

    @Override
    public void insertRecentlyPlayed(AddonsRecentlyPlayedEntity recentlyPlayedEntity, @NonNull InsertAddonsRecentlyPlayedCallback onSuccessCallback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            try {
                // Uses the plain insert without the limit, so this path does no trimming; a DAO
                // exception goes to onError instead of escaping the task.
                insertAddonEntity(recentlyPlayedEntity);
                onSuccessCallback.onSuccess();
            } catch (Exception e) {
                onSuccessCallback.onError(e);
            }
        });
    }

    @Override
    public void updateEntity(AddonsRecentlyPlayedEntity entity, SuccessAddonsRecentlyPlayedCallback<Void> onSuccessCallback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // There is no try/catch here: if the DAO throws, onSuccess is never called and the
            // callback gets no error.
            recentlyPlayedDao.updateAndDeleteAddon(entity, recentItemsNumber);
            onSuccessCallback.onSuccess();
        });
    }

    @Override
    public void getAllRecentlyPlayed(String userId, String addonId, @NonNull AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            // Switches to the UI thread and then delegates with addonId as the addon type; the
            // query itself runs in a further background task started by
            // getEntityInfoWithMetadataList.
            BackgroundUtil.runOnUiThread(() -> {
                getEntityInfoWithMetadataList(addonId, callback);
            });
        });
    }

    @Override
    public void getEntityInfoWithMetadataList(String addonType, AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            try {
                // onSuccess and onError both run inside the background task, so callers have to
                // switch threads themselves before touching views.
                List<AddonsRecentlyPlayedEntity> mapTrackIdWithMetadata = recentlyPlayedDao.getAllIncomplete(addonType);
                callback.onSuccess(mapTrackIdWithMetadata);
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void getRecentlyPlayedById(@NonNull String id, @NonNull AddonsRecentlyPlayedCallback<AddonsRecentlyPlayedEntity> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            try {
                AddonsRecentlyPlayedEntity entity = recentlyPlayedDao.getById(id);
                // Both outcomes are posted to the UI thread, so callbacks can update views
                // directly.
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(entity));

            } catch (Exception ex) {
                BackgroundUtil.runOnUiThread(() -> callback.onError(ex));
            }
        });
    }

    @Override
    public void deleteEntityInfoById(String id) {
        // Has no callback, so callers are not told when the delete finishes or whether it fails.
        BackgroundUtil.executeLongTaskInBackground(() -> recentlyPlayedDao.delete(id));
    }

    @Override
    public void deleteAllEntities() {
        // Also has no callback; the whole table is cleared in the background with no result
        // reported.
        BackgroundUtil.executeLongTaskInBackground(recentlyPlayedDao::deleteAll);
    }
}
