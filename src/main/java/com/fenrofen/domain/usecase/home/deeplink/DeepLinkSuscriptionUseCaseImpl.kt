/*
 * Handles a subscription deep link in one of two ways, chosen by MySubscription.isPreview. When
 * that is false, the upsell opens on the current activity, but only if it is a BaseActivity; if
 * not, nothing is emitted. When it is true, the "upsellFromDeeplink" flag is stored through
 * diskUtility, and the flow emits AtSubscription and then CloseDeeplinkView.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.content.Context
import com.alrarix.activities.BaseActivity
import com.fenrofen.domain.home.deeplink.DeepLinkSuscriptionUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.draralor.imk.application.MyApplication
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.MySubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class DeepLinkSuscriptionUseCaseImpl @Inject constructor(
    private val diskUtility: DiskUtility,
    private val context: Context
): DeepLinkSuscriptionUseCase {

    override suspend fun handleDeepLink(): Flow<StatusDeeplink> =flow {
        if(!MySubscription.isPreview(context)){
            MyApplication.currentActivity()?.let { activity ->
                if(activity is BaseActivity){
                    activity.openUpsell(null, null)
                    emit(StatusDeeplink.CloseDeeplinkView())
                }
            }
        } else {
            diskUtility.setValueDataStorage(context, "upsellFromDeeplink", true)
            emit(StatusDeeplink.AtSubscription)
            emit(StatusDeeplink.CloseDeeplinkView())
        }
    }
}
