/*
 * Feeds user profile attributes, custom analytics events and the Firebase push token into the
 * Salesforce Marketing Cloud SDK. Each public method stands alone, and the SDK work inside them
 * runs in SFMCSdk.requestSdk callbacks. Most attribute values come from getters inherited from
 * EngagmentCommon. For push, the fresh Firebase token is compared with the copy kept by
 * EngagementRepositoryImpl. Only a changed token is saved and sent to the backend through a queued
 * PushAddTokenTask.
 */
package com.draralor.imk.firebase

import android.content.Context
import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.repository.EngagementRepositoryImpl
import com.alrarix.utils.UserUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import com.draralor.imk.model.User

object SalesForceEngagement: EngagmentCommon()  {
    const val TAG = "SFMCSdk"

    @JvmStatic
    fun setUserProperties(context: Context) {
        SFMCSdk.requestSdk {
            // partner and os are fixed strings, and the notification flag is sent through
            // toString().
            val commonProps = mapOf(
                "partner" to "cm",
                "userId" to getSocialId(),
                "partnerUserId" to getPartnerUserId(),
                "country" to getCountry(),
                "os" to  "ANDROID",
                "version" to getOsVersion(),
                "deviceCM" to getDevice(context),
                "subscriptionType" to getSubscriptionId(),
                "paymentMethod" to getSubscriptionPaymentMethod(),
                "userType" to getUserType(context),
                "isNotificationGranted" to UserUtils.isNotificationGranted().toString())

            val identity = it.identity
            // The profile id comes from the User saved in shared preferences, which is a separate
            // value from the userId attribute taken from getSocialId().
            identity.setProfileId(User.loadSharedPreference(context).userId)
            identity.setProfileAttributes(commonProps)
        }
    }

    @JvmStatic
    fun sendEvent(mContext: Context, name: String, params: Bundle?) {
        // Copies the Bundle into a map of non-null values. Keys whose value is null are dropped,
        // and a null Bundle leaves the map empty.
        val bundle = hashMapOf<String, Any>()
        params?.apply {
            for (key in keySet()){
                GeneralLog.d(TAG, "SFMCSdk (key ) $key")
                GeneralLog.d(TAG, "SFMCSdk (value ) ${get(key)}")
                get(key)?.let {
                    bundle[key] = it
                }
            }
        }
        val event: Event

        // The map is empty when params is null or every value is null. In that case the name-only
        // overload is used, so the event goes out without attributes.
        if(bundle.isEmpty()) {
            GeneralLog.d(TAG, "SFMCSdk (bundle empty ) $name")
            event = EventManager.customEvent(name)
        }else{
            GeneralLog.d(TAG, "SFMCSdk (bundle values ) $name")
            event = EventManager.customEvent(name, bundle)
        }

        SFMCSdk.track(event)
    }

    @JvmStatic
    fun addToken(context: Context) {
        try {
            // The token arrives asynchronously, and a failed fetch is ignored without retry or
            // log.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {

                        SFMCSdk.requestSdk {
                            // The push module always gets the token, even when it matches the
                            // stored one.
                            it.mp { push->
                                push.pushMessageManager.setPushToken(task.result)
                                GeneralLog.d(TAG,"PushToken: ${task.result}")
                                // Example: if the stored token is "A" and Firebase returns "B",
                                // "B" is saved and a PushAddTokenTask is queued. If Firebase
                                // returns "A" again, only the log runs.
                                if (task.result != EngagementRepositoryImpl.getToken(context)){
                                    GeneralLog.d(TAG,"PushToken different token")
                                    EngagementRepositoryImpl.setToken(context, task.result)
                                    RequestMusicManager.getInstance().addRequest(PushAddTokenTask(context))
                                }else{
                                    GeneralLog.d(TAG,"PushToken same token")
                                }

                            }
                        }
                    }
                }
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun deleteToken() {

    }
}
