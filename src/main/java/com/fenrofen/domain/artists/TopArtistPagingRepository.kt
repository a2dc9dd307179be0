/*
 * Contract that returns one page of top artists for an Int page parameter by suspending.
 */
package com.fenrofen.domain.artists

import com.alrarix.models.ArtistTop
import java.util.ArrayList

interface TopArtistPagingRepository {
    suspend fun getArtistTop(pageParam: Int): ArrayList<ArtistTop>
}
