/*
 * Tracks which artist cards the user has selected on a favourite-artists screen and sends
 * engagement events for those choices. The selected ids live in a MutableStateFlow, and each
 * change builds a new list and assigns it, so collectors see the update. One Bundle is shared by
 * every event method, so keys put by earlier calls stay in it and are sent again with later
 * events. The header flow reads the current selection count when it is collected and maps it to a
 * heading text from ApaMetaDataRepository.
 */
package com.fenrofen.domain.usecase.artists

import android.content.Context
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.artists.TopArtistCardInteractionUc
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.utils.isValidString

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class TopArtistCardInteractionUcImplements @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val firebaseEngagementUc: FirebaseEngagementUseCase,
) : TopArtistCardInteractionUc {

    /**
     * Shared across all events and only replaced through the test constructor.
     */
    private var bundle: Bundle = Bundle()

    private val _cardIds = MutableStateFlow(emptyList<String>())
    override val cardIds: StateFlow<List<String>>
        get() = _cardIds

    /**
     * With 10 ids already selected, a click can only remove an id, and clicking a new id leaves
     * the list as it is. A selection event is sent only when an id is added, not when one is
     * removed. Assigning an equal list does not notify StateFlow collectors.
     */
    override fun onCardClick(artistId: String, artistName: String) {
        val list: MutableList<String> = _cardIds.value.toMutableList()

        if (list.size == MAX_ARTISTS_SELECTED_ALLOWED) {
            if (list.contains(artistId))
                list.remove(artistId)
        } else {
            if (list.contains(artistId))
                list.remove(artistId)
            else {
                list.add(artistId)
                sendArtistSelectionEvent(artistId, artistName)
            }
        }
        _cardIds.value = list
    }

    override fun screenName(context: Context) {
        firebaseEngagementUc.sendScreen(context, "select_favorite_artists")
    }

    /**
     * content_type and content_title stay in the shared bundle, so later next/skip events carry
     * them as well.
     */
    override fun sendArtistSelectionEvent(artistId: String, artistName: String) {
        bundle.putString("content_type", "select_artist")
        bundle.putString("content_title", artistName)
        firebaseEngagementUc.sendEventWithBundle(
            "select_favorite_artists",
            bundle
        )
    }

    /**
     * Lets tests inject their own Bundle so they can inspect the values put into it.
     */
    @VisibleForTesting
    constructor(
        apaRepository: ApaMetaDataRepository,
        firebaseEngagementUc: FirebaseEngagementUseCase,
        bundle: Bundle,
    ) : this(apaRepository, firebaseEngagementUc) {
        this.bundle = bundle
    }

    override fun eventNextClick() {
        bundle.putString("selection_choice", "continue")
        firebaseEngagementUc.sendEventWithBundle("select_artists", bundle)
    }

    override fun eventSkipClick() {
        bundle.putString("selection_choice", "skip")
        firebaseEngagementUc.sendEventWithBundle("select_artists", bundle)
    }

    /**
     * Toggles an id like onCardClick, but with no cap of 10 and no event. It returns true only
     * when the id was added.
     */
    override fun setCardId(id: String): Boolean {
        val list: MutableList<String> = _cardIds.value.toMutableList()
        var isSelected = false
        if (list.contains(id))
            list.remove(id)
        else {
            list.add(id)
            isSelected = true
        }
        _cardIds.value = list
        return isSelected
    }

    /**
     * A cold flow that emits at most one value per collection, and only when the chosen text
     * passes isValidString. A count of 0 formats the default heading with 3. Counts 1 to 3 each
     * have their own key, 10 uses the max key and 4 to 9 use the select-more key. Counts above 10,
     * which setCardId can produce, give "".
     */
    override val headerFromArtistCountSelection: Flow<String> get() = flow {
        val defaultMessage = apaRepository.getApaText("top_artist_default_heading_text")
        val message = when (_cardIds.value.size) {
            NO_ONE_ARTISTS_SELECTED -> String.format(
                defaultMessage,
                THREE_ARTIST_SELECTED
            )
            ONE_ARTIST_SELECTED -> apaRepository.getApaText("top_artist_one_artist_heading_text")
            TWO_ARTIST_SELECTED -> apaRepository.getApaText("top_artist_two_artist_heading_text")
            THREE_ARTIST_SELECTED -> apaRepository.getApaText("top_artist_three_artist_heading_text")
            MAX_ARTISTS_SELECTED_ALLOWED -> apaRepository.getApaText(TOP_ARTIST_MAX_SELECTION_ALLOWED_HEADING_KEY)
            in 4..9 -> apaRepository.getApaText(TOP_ARTIST_SELECT_MORE_HEADING_KEY)
            else -> ""
        }
        if (message.isValidString())
            emit(message)
    }

    companion object {
        private const val MAX_ARTISTS_SELECTED_ALLOWED = 10
        const val THREE_ARTIST_SELECTED = 3
        private const val TWO_ARTIST_SELECTED = 2
        private const val ONE_ARTIST_SELECTED = 1
        private const val NO_ONE_ARTISTS_SELECTED = 0
        @VisibleForTesting
        const val TOP_ARTIST_SELECT_MORE_HEADING_KEY = "ta_select_more_tex"
        @VisibleForTesting
        const val TOP_ARTIST_MAX_SELECTION_ALLOWED_HEADING_KEY = "ta_max_selection_allowed_text"
    }
}
