/*
 * Contract for checking and changing the favorite state of radios and tracks asynchronously:
 * lookups report a boolean through IsFavoriteCallback, updates report bare success through
 * SetFavoriteCallback, and both use onError on failure.
 */
package com.alrarix.repository.interfaces;

import android.support.annotation.NonNull;

public interface FavoriteDataRepository {
    void isRadioFavorite(@NonNull String id, @NonNull IsFavoriteCallback callback);
    void isTrackFavorite(@NonNull String id, @NonNull IsFavoriteCallback callback);

    void updateFavoriteRadio(@NonNull String id, boolean isAdded, @NonNull SetFavoriteCallback callback);
    void updateFavoriteTrack(@NonNull String id, boolean isAdded, @NonNull SetFavoriteCallback callback);

    interface IsFavoriteCallback {
        void onSuccess(boolean isFavorite);
        void onError();
    }
    interface SetFavoriteCallback {
        void onSuccess();
        void onError();
    }
}
