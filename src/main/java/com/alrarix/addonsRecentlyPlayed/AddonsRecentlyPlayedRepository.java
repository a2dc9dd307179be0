package com.alrarix.addonsRecentlyPlayed;

import androidx.annotation.NonNull;

import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity;

import java.util.List;

/**
 * Repository for database operations related to AddonsRecentlyPlayed.
 */
public interface AddonsRecentlyPlayedRepository {
    /**
     * Inserts a new content entity into the database.
     *
     * @param recentlyPlayedEntity The entity to insert.
     * @param onSuccessCallback The callback to be called on successful insertion.
     */
    void insertRecentlyPlayed(final AddonsRecentlyPlayedEntity recentlyPlayedEntity, final InsertAddonsRecentlyPlayedCallback onSuccessCallback);

    /**
     * Updates an existing content entity in the database.
     *
     * @param recentlyPlayedEntity The updated entity.
     * @param onSuccessCallback The callback to be called on successful update.
     */
    void updateEntity(final AddonsRecentlyPlayedEntity recentlyPlayedEntity, final SuccessAddonsRecentlyPlayedCallback<Void> onSuccessCallback);

    /**
     * Retrieves a specific content entity by its ID.
     *
     * @param id The ID of the entity to retrieve.
     * @param callback The callback to handle the result or error.
     */
    void getRecentlyPlayedById(@NonNull String id, @NonNull AddonsRecentlyPlayedCallback<AddonsRecentlyPlayedEntity> callback);

    /**
     * Retrieves all recently played content entities.
     *
     * @param callback The callback to handle the result or error.
     */
    void getAllRecentlyPlayed(String userId, String addonId, AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>> callback);

    /**
     * Retrieves all entities with incomplete content.
     *
     * @param callback The callback to handle the result or error.
     */
    void getEntityInfoWithMetadataList(String addonType, AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>> callback);

    /**
     * Deletes an entity with the specified ID.
     *
     * @param id The ID of the entity to delete.
     */
    void deleteEntityInfoById(String id);

    /**
     * Deletes all entities from the database.
     */
    void deleteAllEntities();

    /**
     * Result-or-error callback. Which thread calls it depends on the method: getRecentlyPlayedById
     * posts to the UI thread, the others call it from the background task.
     */
    interface AddonsRecentlyPlayedCallback<T> {
        void onSuccess(T result);

        void onError(Throwable throwable);
    }

    /**
     * Insert outcome. It has a separate path for an entity whose data is incomplete, besides
     * success and failure.
     */
    interface InsertAddonsRecentlyPlayedCallback<T> {
        void onSuccess();

        void onIncompleteData(AddonsRecentlyPlayedEntity entity);

        void onError(Throwable throwable);
    }

    /**
     * Signals completion only. It carries no result and no error.
     */
    interface SuccessAddonsRecentlyPlayedCallback<T> {
        void onSuccess();
    }
}
