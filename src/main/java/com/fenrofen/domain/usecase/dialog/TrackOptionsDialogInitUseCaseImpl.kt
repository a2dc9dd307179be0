/*
 * Builds the label texts for the track options dialog by looking up each text key in the metadata
 * repository. The texts are returned together in one TrackOptionsDialogFields value. The play,
 * next and last labels are fetched only for premium accounts and otherwise stay empty strings.
 * Some keys are inline literals and others are constants in the companion object.
 */
package com.fenrofen.domain.usecase.dialog

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.TrackOptionsDialogInitUseCase
import com.fenrofen.entity.dialog.TrackOptionsDialogFields
import javax.inject.Inject

class TrackOptionsDialogInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : TrackOptionsDialogInitUseCase {
    override fun initializeFields(isPremiumAccount: Boolean): TrackOptionsDialogFields {

        val textFavorites = apaRepository.getApaText(
            "dialog_favorite_text"
        )
        val textAdd = apaRepository.getApaText(
            "title_alert_add_playlist"
        )
        val textMore = apaRepository.getApaText(
            TRACK_MORE_KEY
        )
        val textShare = apaRepository.getApaText(
            "title_alert_share"
        )
        val textAlbum = apaRepository.getApaText(
            TRACK_ALBUM_KEY
        )
        val textArtist = apaRepository.getApaText(
            "title_alert_artista"
        )
        val textInfo = apaRepository.getApaText(
            TRACK_INFO_KEY
        )
        val textRadio = apaRepository.getApaText(
            TRACK_RADIO_KEY
        )
        // These start empty so that non-premium accounts get blank labels and three fewer
        // repository lookups.
        var textPlay = ""
        var textNext = ""
        var textLast = ""
        if (isPremiumAccount) {
            textPlay = apaRepository.getApaText(
                TRACK_PLAY_KEY
            )
            textNext = apaRepository.getApaText(
                "title_alert_tocar_proxima"
            )
            textLast = apaRepository.getApaText(
                "title_alert_tocar_ultima"
            )
        }
        // The arguments are passed by position, so their order here decides which field gets which
        // text, and swapping two strings would still compile.
        return TrackOptionsDialogFields(
            textPlay,
            textFavorites,
            textAdd,
            textMore,
            textNext,
            textLast,
            textShare,
            textAlbum,
            textArtist,
            textRadio,
            textInfo
        )
    }

    /**
     * These keys are exposed for tests so a test can stub the repository for exactly these
     * lookups.
     */
    companion object {
        @VisibleForTesting
        const val TRACK_PLAY_KEY = "list_item_menu_tocar"
        @VisibleForTesting
        const val TRACK_MORE_KEY = "list_item_menu_mais"
        @VisibleForTesting
        const val TRACK_ALBUM_KEY = "title_alert_album"
        @VisibleForTesting
        const val TRACK_RADIO_KEY = "list_item_menu_radio"
        @VisibleForTesting
        const val TRACK_INFO_KEY = "title_alert_info"
    }
}
