/*
 * Declares the promoter-code screen's work: building the initial field texts and success alert
 * texts, checking input length, and registering a code.
 */
package com.fenrofen.domain.promotercode

import android.content.Context
import com.fenrofen.entity.promotercode.AlertSuccessFields
import com.fenrofen.entity.promotercode.PromoterCodeFields
import com.fenrofen.entity.promotercode.PromoterCodeInteraction
import kotlinx.coroutines.flow.Flow

interface PromoterCodeUseCase {
    fun initializeTextFields(): PromoterCodeFields
    /**
     * Returns a Flow of Boolean results rather than one value, so callers collect validity.
     */
    fun validateText(field: String, maxLength: Int, minLength: Int): Flow<Boolean>
    /**
     * Registration streams its interactions as a Flow and receives a retry callback and a Context.
     */
    fun doPromoterCodeRegister(promoterCode: String, context: Context, retry: () -> Unit): Flow<PromoterCodeInteraction>
    fun initializeTextAlertFields(): AlertSuccessFields
}
