/*
 * Supplies the offline screen's texts and heading value. Each getter looks up a key through
 * ApaMetaDataRepository. The title and subtitle switch to the "_manual" keys when Connectivity
 * reports manual offline mode. The heading value lives in a StateFlow that the screen collects.
 * imageManagerRepo is public so the screen can pass it to its heading.
 */
package com.fenrofen.presentation.offline

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrarix.utils.UserNameUtil
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class OfflineViewModel
    @Inject
    constructor(
        private val apaMetaDataRepository: ApaMetaDataRepository,
        val imageManagerRepo: ImageManagerRepository
    ) : ViewModel() {
        // The mutable flow is private so only this class writes it, and the screen reads the
        // read-only letterValue. It starts as an empty string.
        private val _letterValue = MutableStateFlow("")
        val letterValue: StateFlow<String> = _letterValue.asStateFlow()

        // Example: in manual offline mode this looks up "offline_screen_subtitle_manual", and
        // otherwise "offline_screen_subtitle". The check runs on every call.
        fun getSubtitle(context: Context): String {
            return apaMetaDataRepository.getApaText(
                if (Connectivity.isManualOfflineMode(context)) {
                    KEY_SUBTITLE_MANUAL
                } else {
                    KEY_SUBTITLE
                },
            )
        }

        fun getTitle(context: Context): String =
            apaMetaDataRepository.getApaText(
                if (Connectivity.isManualOfflineMode(context)) {
                    KEY_TITLE_MANUAL
                } else {
                    KEY_TITLE
                }
            )

        // The button uses a single key, whatever the offline mode.
        fun getButtonTxt(): String =
            apaMetaDataRepository.getApaText(
                KEY_BUTTON,
            )

        // Copies UserNameUtil.userName once. Later changes to it reach the screen only when this
        // is called again.
        fun prepareHeaderUserName() {
            _letterValue.value = UserNameUtil.userName
        }

        companion object {
            const val KEY_TITLE = "offline_screen_title"
            const val KEY_TITLE_MANUAL = "offline_screen_title_manual"
            const val KEY_SUBTITLE = "offline_screen_subtitle"
            const val KEY_SUBTITLE_MANUAL = "offline_screen_subtitle_manual"
            const val KEY_BUTTON = "offline_screen_button"
        }
    }
