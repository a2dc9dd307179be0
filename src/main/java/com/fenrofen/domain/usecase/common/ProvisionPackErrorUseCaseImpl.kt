/*
 * Keeps one provision pack error string in disk storage and builds a message for the user from APA
 * text. Saving writes only when nothing is stored yet. The first error therefore stays until
 * clearProvisionPackErrorRecord removes it.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context

import com.fenrofen.data.ApaMetaDataRepository
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.Plan

import javax.inject.Inject

class ProvisionPackErrorUseCaseImpl @Inject constructor(
    private val context: Context,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val diskUtility: DiskUtility,
    private val plan: Plan
): ProvisionPackErrorUseCase {

    /**
     * Disk storage key under which the pending error string is saved, read and removed.
     */
    private val PROVISION_PACK_ERROR_KEY = "provisionPackError"
    private val APA_PROVISION_PACK_ERROR_KEY = "provisionPackError"

    override fun getAPAProvisionErrorMessage(): String {
        // The APA text is used as a format pattern, with the plan name as its single argument.
        return String.format(
            apaMetaDataRepository.getApaText(APA_PROVISION_PACK_ERROR_KEY),
            plan.name
        )
    }

    override fun shouldSavePackError(provisionPackError: String) {
        // Skips the write when a value is already stored, so later errors never overwrite the
        // first one.
        if (getProvisionPackError() == null) {
            diskUtility.setValueDataStorage(
                context,
                PROVISION_PACK_ERROR_KEY,
                provisionPackError
            )
        }
    }

    override fun clearProvisionPackErrorRecord() {
        diskUtility.removeValueDataStorage(
            context,
            PROVISION_PACK_ERROR_KEY
        )
    }

    override fun getProvisionPackError() = diskUtility.getValueDataStorage(
        context,
        PROVISION_PACK_ERROR_KEY
    )
}
