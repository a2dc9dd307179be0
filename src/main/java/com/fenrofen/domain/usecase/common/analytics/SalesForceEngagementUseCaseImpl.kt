/*
 * Forwards engagement data to the SalesForce Marketing Cloud SDK. Profile attributes and push
 * tokens are applied inside SFMCSdk.requestSdk callbacks, so they take effect asynchronously once
 * the SDK hands back an instance, not before the call returns. addToken fetches the Firebase
 * Messaging token and always passes it to the SDK push module. It stores the token and queues a
 * PushAddTokenTask only when the token differs from the stored one. sendEvent turns a Bundle into
 * a custom event.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Bundle
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.repository.EngagementRepositoryImpl
import com.alrarix.playermanager.utils.Utils
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrofen.entity.common.EngagementCommon
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import com.draralor.imk.model.User
import javax.inject.Inject

class SalesForceEngagementUseCaseImpl @Inject constructor() : SalesForceEngagementUseCase {
    companion object {
        val TAG: String = SalesForceEngagementUseCase::class.java.simpleName
        const val OS = "ANDROID"
        const val PARTNER = "cm"
    }

    override fun setUserProperties(context: Context, engagementCommon: EngagementCommon) {
        SFMCSdk.requestSdk { sdk ->
            val atributes = mapOf(
                "partner" to PARTNER,
                "userId" to engagementCommon.socialId,
                "partnerUserId" to engagementCommon.partnerUserId,
                "country" to engagementCommon.country,
                "os" to OS,
                "version" to engagementCommon.os,
                "deviceCM" to engagementCommon.device,
                "paymentMethod" to engagementCommon.subscriptionTypeMethod,
                "userType" to engagementCommon.userType,
                "isNotificationGranted" to Utils.isNotificationGranted().toString()
            )
            sdk.identity.apply {
                // The profile id comes from the User saved in shared preferences, not from
                // engagementCommon.socialId, so the id and the userId attribute can differ if
                // those two sources disagree.
                this.setProfileId(User.loadSharedPreference(context).userId)
                this.setProfileAttributes(atributes)
            }
        }
    }

    override fun addToken(context: Context) {
        try {
            // The token arrives asynchronously; an unsuccessful task is ignored, with nothing
            // logged or retried.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    SFMCSdk.requestSdk { sdk ->
                        sdk.mp { module ->
                            val pushToken = task.result
                            module.pushMessageManager.setPushToken(pushToken)
                            GeneralLog.d("SFMCSdk", "PushToken received")
                            // Comparing with the stored token limits the PushAddTokenTask to one
                            // per new token: on first run or after rotation the new token is saved
                            // before the task is queued, while the SDK itself receives the token
                            // on every call.
                            if (!pushToken.equals(EngagementRepositoryImpl.getToken(context))
                            ) {
                                GeneralLog.d("SFMCSdk", "PushToken different token")
                                EngagementRepositoryImpl.setToken(context, task.result)
                                RequestMusicManager.getInstance().addRequest(PushAddTokenTask(context))
                            } else {
                                GeneralLog.d("SFMCSdk", "PushToken same token")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    // Nothing to remove on the SalesForce side
    override fun deleteToken() {
    }

    override fun sendEvent(name: String, bundle: Bundle) {
        var event: Event
        val bundleValues = mutableMapOf<String, Any>()
        // Copies each non-null Bundle value into the attribute map; for example, keys a="x" and
        // b=null give a map holding only a.
        for (key in bundle.keySet()) {
            GeneralLog.d("SFMCSdk", "SFMCSdk (key ) $key")
            GeneralLog.d("SFMCSdk", "SFMCSdk (value ) " + bundle[key])
            bundle[key]?.let { bundleValues.put(key, bundle[key]!!) }
        }
        // An empty map, from an empty Bundle or one holding only null values, produces an event
        // with the name alone.
        if (bundleValues.isEmpty()) {
            GeneralLog.d("SFMCSdk", "SFMCSdk (bundle empty ) $name")
            event = EventManager.customEvent(name)
        } else {
            GeneralLog.d("SFMCSdk", "SFMCSdk (bundle values ) $name")
            event = EventManager.customEvent(name, bundleValues)
        }
        SFMCSdk.track(event)
    }
}
