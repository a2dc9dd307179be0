/*
 * Carries a media id and favorite flag; building one clears the favorite cache as a side effect.
 */
package com.draralor.imk.events;

import com.alrarix.repository.FavoriteRepository;
import com.draralor.imk.application.MyApplication;

/**
 * Event to update the Favorites
 */
public class FavoriteMediaInfoEvent {
    private String id;
    private boolean isFavorite;

    public FavoriteMediaInfoEvent(String id, boolean isFavorite, String typeId) {
        this.id = id;
        this.isFavorite = isFavorite;
        // Clears the cache for typeId even if this event is never posted.
        FavoriteRepository.clearFavoriteCache(MyApplication.getAppContext(), typeId);
    }

    public String getId() {
        return id;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
