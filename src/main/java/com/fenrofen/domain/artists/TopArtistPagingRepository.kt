package com.fenrofen.domain.artists

import com.alrarix.models.ArtistTop
import java.util.ArrayList

interface TopArtistPagingRepository {
    /**
     * The result is nullable, so callers must treat null apart from an empty page.
     */
    suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop>?
}
