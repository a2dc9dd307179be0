/*
 * Builds the welcome texts by asking the repository for four keyed strings, one call each, and
 * packing them into WelcomeFields.
 */
package com.fenrofen.domain.usecase.onboarding.welcome

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.welcome.WelcomeFields

import javax.inject.Inject

class WelcomeUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : WelcomeUseCase {
    override fun initializeTexts(): WelcomeFields {
        // Arguments are positional, so their order must match the WelcomeFields constructor, or
        // two texts would swap silently.
        return WelcomeFields(
            apaMetaDataRepository.getApaText(WELCOME_TITLE_KEY),
            apaMetaDataRepository.getApaText(WELCOME_SUBTITLE_KEY),
            apaMetaDataRepository.getApaText(WELCOME_BTN_ENTER_KEY),
            apaMetaDataRepository.getApaText(WELCOME_BTN_LISTEN_FREE_KEY)
        )
    }

    companion object {
        /**
         * Keys are visible so tests can check which repository lookups are made.
         */
        @VisibleForTesting
        const val WELCOME_TITLE_KEY = "welcome_screen_title"
        @VisibleForTesting
        const val WELCOME_SUBTITLE_KEY = "welcome_screen_subtitle"
        @VisibleForTesting
        const val WELCOME_BTN_ENTER_KEY = "welcome_screen_btn_enter"
        @VisibleForTesting
        const val WELCOME_BTN_LISTEN_FREE_KEY = "welcome_screen_btn_listen"
    }
}
