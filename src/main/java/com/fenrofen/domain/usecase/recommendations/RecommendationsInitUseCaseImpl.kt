/*
 * Builds the recommendations screen texts by looking up six fixed keys in ApaMetaDataRepository
 * and packing the results into a RecommendationsFields. Each lookup is independent, so the order
 * of the calls does not matter. Whatever getApaText returns for a key is passed through unchanged.
 */
package com.fenrofen.domain.usecase.recommendations

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.recommendations.RecommendationsInitUseCase
import com.fenrofen.entity.recommendations.RecommendationsFields

import javax.inject.Inject

class RecommendationsInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
) : RecommendationsInitUseCase {

    /**
     * The start and listen labels each have a skipped variant fetched alongside them, so the
     * result carries both the normal and the skipped text for each.
     */
    override fun initializeTexts(): RecommendationsFields {
        val letsStartLabel = apaRepository.getApaText(LETS_START_LABEL)
        val listenLabel = apaRepository.getApaText(LISTEN_LABEL)
        val letsStartLabelSkipped = apaRepository.getApaText(LETS_START_LABEL_SKIPPED)
        val listenLabelSkipped = apaRepository.getApaText(LISTEN_LABEL_SKIPPED)
        val playNowButtonLabel = apaRepository.getApaText(PLAY_NOW_BUTTON_LABEL)
        val listenLaterButtonLabel = apaRepository.getApaText(LISTEN_LATER_BUTTON_LABEL)

        return RecommendationsFields(
            letsStartLabel = letsStartLabel,
            listenLabel = listenLabel,
            letsStartLabelSkipped = letsStartLabelSkipped,
            listenLabelSkipped = listenLabelSkipped,
            playNowButtonLabel = playNowButtonLabel,
            listenLaterButtonLabel = listenLaterButtonLabel,
        )
    }

    /**
     * These are the keys passed to getApaText, and they are visible for tests so lookups can be
     * checked against the same keys.
     */
    companion object {
        @VisibleForTesting
        const val LETS_START_LABEL = "lets_start_label"

        @VisibleForTesting
        const val LISTEN_LABEL = "listen_songs_label"

        @VisibleForTesting
        const val LETS_START_LABEL_SKIPPED = "lets_start_label_skipped"

        @VisibleForTesting
        const val LISTEN_LABEL_SKIPPED = "listen_songs_label_skipped"

        @VisibleForTesting
        const val PLAY_NOW_BUTTON_LABEL = "play_now_label"

        @VisibleForTesting
        const val LISTEN_LATER_BUTTON_LABEL = "listen_later_label"
    }
}
