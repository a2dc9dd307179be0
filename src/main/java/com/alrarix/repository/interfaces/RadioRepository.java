/*
 * Contract for artist, genre and DJ radio lookups. It reuses BaseRepository's callback type
 * without extending BaseRepository, so it declares no cancelPendingRequests.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.draralor.imk.model.ArtistRadio;
import com.draralor.imk.model.Reqs.DjRadio;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.util.List;

public interface RadioRepository {

    void getArtistRadioDetail(@NonNull String artistId, @NonNull BaseRepository.OnCallbackRepository<List<ArtistRadio>> callback);
    void getArtistRadioUrlInfoStation(@NonNull String artistId, @NonNull BaseRepository.OnCallbackRepository<String> callback);
    void getArtistRadioImage(@NonNull String artistId, @NonNull BaseRepository.OnCallbackRepository<String> callback);
    /**
     * The genre and DJ lookups also name their parameter artistId.
     */
    void getGenreRadioDetail(@NonNull String artistId, @NonNull BaseRepository.OnCallbackRepository<List<GenreRadio>> callback);
    void getDjsRadioDetail(@NonNull String artistId, @NonNull BaseRepository.OnCallbackRepository<List<DjRadio>> callback);
}
