package com.fenrofen.domain.home.deeplink

import com.alrarix.models.TrackVO
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList

/**
 * @Brief Interface for handle the deeplink regarding tracks
 */
interface DeepLinkMusicUseCase {
    /**
     * The track id comes in as a nullable String, but doRequest takes a list of Int ids.
     */
    suspend fun handleDeepLink(idTrack : String?) : Flow<StatusDeeplink>
    /**
     * Returns a java.util.ArrayList or null, so callers must check for null first.
     */
    suspend fun doRequest(idTracks : List<Int>) : ArrayList<TrackVO>?
}
