/*
 * Contract for the user's favorite and followed state across artists, tracks, albums, radios,
 * playlists and users. It offers id sets, per-item checks and updates, plus a cached
 * HasUserInteractionsModel with an expiry check. Checks answer through IsFavoriteCallback and
 * updates through SetFavoriteCallback, with the follow variants being subtypes of these.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.HasUserInteractionsModel;

import java.util.Set;

public interface UserInteractionsRepository {

    interface IsFavoriteCallback {
        void onSuccess(boolean isFavorite);
        /**
         * Carries no Throwable, unlike SetFavoriteCallback.onError.
         */
        void onError();
    }

    /**
     * Because this is a subtype, an IsFollowedCallback can go wherever an IsFavoriteCallback is
     * expected, but isPlaylistFollowed and isUserFollowed do not accept a plain
     * IsFavoriteCallback.
     */
    interface IsFollowedCallback extends IsFavoriteCallback{}

    interface SetFavoriteCallback {
        void onSuccess();
        void onError(Throwable ex);
    }

    /**
     * Same subtype rule as IsFollowedCallback, applied to the follow updates.
     */
    interface SetFollowedCallback extends SetFavoriteCallback{}

    /**
     * The id sets hold Integer values, while the per-item checks and updates take String ids.
     */
    void getFavoriteArtistIds(GenericCallback<Set<Integer>> onGetUserInteraction, ErrorCallback onError);

    void getFavoriteTracksIds(@NonNull GenericCallback<Set<Integer>> onGetFavoriteTracks,
                              @NonNull ErrorCallback onError);
    void getFollowedPlaylistsIds(@NonNull GenericCallback<Set<Integer>> onGetFollowedPlaylists,
                                 @NonNull ErrorCallback onError);


    /**
     * Reports the whole cached model instead of a single id set.
     */
    void loadCache(GenericCallback<HasUserInteractionsModel> onGetUserInteraction, ErrorCallback onError);

    void isArtistFavorite(@NonNull String artistId, @NonNull IsFavoriteCallback callback);

    void isTrackFavorite(@NonNull String trackId, @NonNull IsFavoriteCallback callback);

    void isPlaylistFollowed(@NonNull String playlistId, @NonNull IsFollowedCallback callback);

    void isAlbumFavorite(@NonNull String albumId, @NonNull IsFavoriteCallback callback);

    void isRadioFavorite(@NonNull String radioId, @NonNull IsFavoriteCallback callback);

    void isUserFollowed(@NonNull String userId, @NonNull IsFollowedCallback callback);

    /**
     * The boolean gives the state the item should end up in.
     */
    void updateFavoriteArtist(@NonNull String artistId, boolean isFavorite, @NonNull SetFavoriteCallback callback);

    void updateFavoriteTrack(@NonNull String trackId, boolean isFavorite, @NonNull SetFavoriteCallback callback);

    void updateFollowedUser(@NonNull String userId, boolean isFollowed, @NonNull SetFollowedCallback callback);

    void updateFollowedPlaylist(@NonNull String playlistId, boolean isFollowed, @NonNull SetFollowedCallback callback);

    void updateFavoriteRadio(@NonNull String radioId, boolean isFavorite, @NonNull SetFavoriteCallback callback);

    void updateFavoriteAlbum(@NonNull String albumId, boolean isFavorite, @NonNull SetFavoriteCallback callback);

    /**
     * Answers synchronously, unlike every other query here.
     */
    boolean isCacheExpired();
}
