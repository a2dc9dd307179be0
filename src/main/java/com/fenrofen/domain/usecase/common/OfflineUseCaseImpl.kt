/*
 * Delegates offline checks and manual online/offline switching to Connectivity. Switching is
 * allowed only for non-preview subscriptions, and the label text comes from the metadata
 * repository under a fixed key.
 */
package com.fenrofen.domain.usecase.common

import android.app.Activity
import android.content.Context
import com.fenrofen.data.ApaMetaDataRepository
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import javax.inject.Inject

class OfflineUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription
) : OfflineUseCase {

    override fun isOfflineMode(context: Context): Boolean {
        return Connectivity.isOfflineMode(context)
    }
    override fun redirectOffline(context: Activity) {
        Connectivity.goManualOffline(context)
    }

    override fun redirectOnline(context: Activity) {
        Connectivity.goManualOnline(context)
    }

    /**
     * Reads isPreview from the injected subscription at call time, so the answer follows its
     * current state.
     */
    override fun isAvailableChangeOffline(): Boolean {
        return !mySubscription.isPreview
    }

    override fun label(): String {
        return apaMetaDataRepository.getApaText("offline_label")
    }
}
