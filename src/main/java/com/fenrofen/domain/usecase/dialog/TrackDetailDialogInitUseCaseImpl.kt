/*
 * Builds the labels for the track detail dialog by looking up six text keys in
 * ApaMetaDataRepository. The six texts are passed positionally to TrackDetailFields. Nothing is
 * cached, so each call reads the repository again.
 */
package com.fenrofen.domain.usecase.dialog

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.TrackDetailDialogInitUseCase
import com.fenrofen.entity.dialog.TrackDetailFields

import javax.inject.Inject

class TrackDetailDialogInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
) : TrackDetailDialogInitUseCase {

    /**
     * The arguments are positional, so this order (duration, artists, authors, album, discography,
     * year) must match the TrackDetailFields constructor. Reordering it would put labels in the
     * wrong fields without any compile error.
     */
    override fun initializeFields() = TrackDetailFields(
        apaRepository.getApaText(TRACK_DETAIL_DURATION_KEY),
        apaRepository.getApaText(TRACK_DETAIL_ARTISTS_KEY),
        apaRepository.getApaText(TRACK_DETAIL_AUTHORS_KEY),
        apaRepository.getApaText(TRACK_DETAIL_ALBUM_KEY),
        apaRepository.getApaText(TRACK_DETAIL_DISCOGRAPHY_KEY),
        apaRepository.getApaText(TRACK_DETAIL_YEAR_KEY),
    )

    companion object {
        // The keys are exposed so tests can stub the repository with the exact same strings.
        @VisibleForTesting
        const val TRACK_DETAIL_DURATION_KEY = "label_duracion_alert"
        @VisibleForTesting
        const val TRACK_DETAIL_ARTISTS_KEY = "label_artist_alert"
        @VisibleForTesting
        const val TRACK_DETAIL_AUTHORS_KEY = "label_composer_alert"
        @VisibleForTesting
        const val TRACK_DETAIL_ALBUM_KEY = "label_composer_album"
        @VisibleForTesting
        const val TRACK_DETAIL_DISCOGRAPHY_KEY = "label_composer_record"
        @VisibleForTesting
        const val TRACK_DETAIL_YEAR_KEY = "label_composer_year"
    }

}
