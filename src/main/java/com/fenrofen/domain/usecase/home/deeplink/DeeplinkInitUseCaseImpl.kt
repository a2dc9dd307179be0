/*
 * Builds the texts for deeplink alert dialogs by reading each one from the metadata repository by
 * key and packing them into one DialogsFields value.
 */
package com.fenrofen.domain.usecase.home.deeplink

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeeplinkInitUseCase
import com.fenrofen.entity.home.deeplink.DialogsFields

import javax.inject.Inject

class DeeplinkInitUseCaseImpl @Inject constructor(private val apaRepository: ApaMetaDataRepository) :
    DeeplinkInitUseCase {

    /**
     * Get from APA all the strings for future alerts.
     * @suspend
     * @returns [DialogsFields]
     */
    override suspend fun initializeTexts(): DialogsFields {
        return with(apaRepository) {
           // The six arguments are positional, so their order has to match the DialogsFields
           // constructor; IMU_OHOH is read twice and fills both the first and the fourth slot.
           DialogsFields(
              getApaText(IMU_OHOH),
              getApaText(IMU_DEEPLINK_ERROR),
              getApaText(BTN_ACCEPT),
              getApaText(IMU_OHOH),
              getApaText(UNAUTHORIZED_PROFILE_ALERT),
              getApaText(IMU_OK)
           )
        }
    }

    /**
     * The text keys stay visible to tests so they can stub the repository for exactly these
     * lookups.
     */
    companion object {
        @VisibleForTesting
        const val IMU_OHOH = "imu_ohoh"
        @VisibleForTesting
        const val IMU_DEEPLINK_ERROR = "imu_deeplink_error"
        @VisibleForTesting
        const val BTN_ACCEPT = "btn_accept"
        @VisibleForTesting
        const val UNAUTHORIZED_PROFILE_ALERT = "unauthorized_profile_alert"
        @VisibleForTesting
        const val IMU_OK = "imu_ok"
    }
}
