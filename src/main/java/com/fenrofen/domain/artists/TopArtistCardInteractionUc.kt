/*
 * Contract for the top-artist selection cards. It exposes the card ids as a StateFlow and a header
 * text as a Flow, and reports screen, card, skip and next events.
 */
package com.fenrofen.domain.artists

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface TopArtistCardInteractionUc {
    fun setCardId(id: String): Boolean
    fun screenName(context: Context)
    fun sendArtistSelectionEvent(artistId: String, artistName: String)
    fun eventSkipClick()
    fun eventNextClick()
    fun onCardClick(artistId: String, artistName: String)

    val headerFromArtistCountSelection: Flow<String>
    val cardIds: StateFlow<List<String>>
}
