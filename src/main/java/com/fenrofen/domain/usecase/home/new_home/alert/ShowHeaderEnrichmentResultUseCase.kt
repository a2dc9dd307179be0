/*
 * Builds the alert shown after a header-enrichment result. The Builder collects an enabled flag
 * and a dialog type, then creates a use case whose isValid returns that flag and whose
 * initializeTexts picks the body text key by type. The Builder caches what it builds: getInstance
 * builds only when nothing is cached, so settings changed later take effect only after an explicit
 * build().
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import javax.inject.Inject
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ShowHeaderEnrichmentResultUseCase private constructor(
    private val isEnabled: Boolean,
    @EnrichmentDialogType private val dialogType: Int,
    private val apaMetaDataRepository: ApaMetaDataRepository,
) : HomeAlertUseCase {

    override fun isValid(context: Context): Boolean = isEnabled

    override fun initializeTexts(context: Context): AlertFields {

        val closeButtonText: String = apaMetaDataRepository.getApaText(BTN_AGREED)

        // NONE or any other unlisted code takes the else branch, and its key is still passed to
        // the repository.
        val textResourceKey = when (dialogType) {
            EnrichmentDialogType.EMAIL_ERROR -> EMAIL_ERROR_TEXT_KEY
            EnrichmentDialogType.MERGE_SUCCESS -> MERGE_SUCCESS_TEXT_KEY
            EnrichmentDialogType.MERGE_FAIL -> MERGE_FAIL_TEXT_KEY
            else -> ""
        }

        val bodyText: String = apaMetaDataRepository.getApaText(textResourceKey)

        // The body goes into subtitleText; no title is set.
        return AlertFields(
            subtitleText = bodyText,
            btnPrimary = closeButtonText
        )
    }

    class Builder @Inject constructor(
        val apaMetaDataRepository: ApaMetaDataRepository,
    ) {
        /**
         * Defaults are NONE and disabled, so getInstance with no configuration gives a use case
         * whose isValid is false.
         */
        private var type: Int = EnrichmentDialogType.NONE
        private var useCase: ShowHeaderEnrichmentResultUseCase? = null
        private var isEnabled: Boolean = false

        /**
         * Each call replaces the cached use case with a new one from the current settings and
         * returns the Builder for chaining.
         */
        fun build() = apply {
            useCase = ShowHeaderEnrichmentResultUseCase(
                isEnabled = isEnabled,
                dialogType = type,
                apaMetaDataRepository = apaMetaDataRepository
            )
        }

        /**
         * Example: enable().type(MERGE_SUCCESS).getInstance() on a fresh Builder yields an enabled
         * MERGE_SUCCESS use case. If getInstance ran before enable(), the cached disabled instance
         * is returned until build() is called.
         */
        fun getInstance(): ShowHeaderEnrichmentResultUseCase {
            if (useCase == null) {
                build()
            }
            return useCase!!
        }

        fun disable() = apply {
            isEnabled = false
        }

        fun enable() = apply {
            isEnabled = true

        }

        fun type(@EnrichmentDialogType type: Int) = apply {
            this.type = type
        }

    }

    /**
     * SOURCE retention means nothing checks the Int at runtime; any value can reach dialogType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EnrichmentDialogType {
        companion object {
            const val NONE = 0
            const val EMAIL_ERROR = 1
            const val MERGE_SUCCESS = 2
            const val MERGE_FAIL = 3
        }
    }

    companion object {
        private const val EMAIL_ERROR_TEXT_KEY = "msg_email_not_available"
        private const val MERGE_SUCCESS_TEXT_KEY = "msg_merge_success"
        private const val MERGE_FAIL_TEXT_KEY = "msg_merge_fail"
        private const val BTN_AGREED = "btn_agreed"
        private const val MERGE_SUCCESS_ANALYTICS_LABEL_KEY = "ANALYTICS_HE_MERGE_SUCCESSFUL"
        private const val MERGE_FAIL_ANALYTICS_LABEL_KEY = "ANALYTICS_HE_MERGE_FAIL"

    }

}
