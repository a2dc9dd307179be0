/*
 * Records attribution events locally and batches them into a remote send once the stored token's
 * validity window has passed. saveAttributions moves to the IO dispatcher and wraps its arguments
 * in a Linkfire entity. validateIsLinkfireEnabled then checks the metadata flag and the stored
 * token and expiration. While the token is valid, the event is inserted into the repository.
 * Otherwise, if stored registers exist and no send is pending, all of them are posted and then
 * deleted on success. The isSent flag on RegisterSingleton is the shared state that keeps sends
 * from overlapping, and only the send callback clears it.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.model.LinkfireRepository
import com.alrarix.linkfire.model.LinkfireRequest
import com.alrarix.linkfire.model.LinkfireTask
import com.alrarix.linkfire.model.RegisterSingleton
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase
import com.draralor.imk.application.MyApplication
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.Util
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LinkFireUseCaseImpl @Inject constructor(
    private var linkFireRepository: LinkfireRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val userDataPersistentUseCase: UserDataPersistentUseCase
) : LinkFireUseCase {

    override suspend fun saveAttributions(
        id: String,
        name: String,
        type: String,
        action: String,
        context: Context
    ) {
        // Runs the repository and preference reads off the caller's thread and returns the block's
        // Unit result.
        return withContext(Dispatchers.IO) {
            val linkfire = Linkfire(id, name, type, action)
            validateIsLinkfireEnabled(
                linkfire,
                context
            )
        }
    }

    /**
     * Does nothing when the metadata flag is off or when either the stored token or the expiration
     * is null. The valid-token branch only stores the event. The other branch only sends what is
     * already stored, always with isFromLogout set to false.
     */
    fun validateIsLinkfireEnabled(linkfire: Linkfire, context: Context) {
        if (apaMetaDataRepository.metadata.linkfireConfig.isEnabled) {
            if (userDataPersistentUseCase.getLinkfireToken() != null &&
                userDataPersistentUseCase.getLinkfireExpiration() != null
            ) {
                if (isValidToken()) {
                    saveLinkfireInformation(linkfire)
                } else {
                    // The flag is set only when a send will run, so later calls skip sending until
                    // the send callback resets it.
                    if (!RegisterSingleton.getInstance().isSent &&
                        !Util.isEmpty(userDataPersistentUseCase.getLinkfireToken()) &&
                        linkFireRepository.readAllRegisters().isNotEmpty() &&
                        !Connectivity.isManualOfflineMode(MyApplication.getAppContext())
                    ) {
                        RegisterSingleton.getInstance().isSent = true
                        registerLinkfireEvents(false, context)
                    }
                }
            }
        }
    }

    private fun saveLinkfireInformation(linkfire: Linkfire) {
        linkFireRepository.insertLinkfire(linkfire)
    }

    private fun getFormattedDate(): String {
        // The literal 'Z' matches the output only because the next line forces the time zone to
        // UTC. Building a formatter per call means no SimpleDateFormat instance, a class that is
        // not thread-safe, is shared between IO threads.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }

    private fun isValidToken(): Boolean {
        val linkfireExpiration: String? = userDataPersistentUseCase.getLinkfireExpiration()
        if (linkfireExpiration != null && linkfireExpiration.isNotEmpty()) {
            // The expiration is read as epoch milliseconds and validTime as minutes. For example,
            // a stored 1000000 with validTime 5 adds 300000, so the token counts as valid until
            // the clock reaches 1300000 ms. A null or empty value returns false, and a non-numeric
            // string makes toLong throw.
            val dateMillis = linkfireExpiration.toLong()
            val addedMillis =
                apaMetaDataRepository.metadata.linkfireConfig.validTime * 60 * 1000
            val nowMillis = Date().time
            return nowMillis < dateMillis + addedMillis
        } else {
            return false
        }
    }

    private fun registerLinkfireEvents(isFromLogout: Boolean, context: Context) {
        // Reads every stored register. The token and offline checks below repeat those the caller
        // already made before setting isSent.
        val linkfireData = linkFireRepository.readAllRegisters()
        val token = userDataPersistentUseCase.getLinkfireToken()
        if (!Util.isEmpty(token)) {
            if (linkfireData.isNotEmpty() && !Connectivity.isManualOfflineMode(
                    MyApplication.getAppContext()
                )
            ) {
                // Each request carries the token, a current UTC timestamp, a fresh random UUID and
                // all stored registers at once.
                val linkfireRequest = LinkfireRequest(
                    token,
                    getFormattedDate(),
                    UUID.randomUUID().toString(),
                    linkfireData
                )
                val linkfireTask = LinkfireTask(context, linkfireRequest)
                linkFireRepository.registerLinkFireEvents(
                    linkfireTask,
                    { isSuccess ->
                        RegisterSingleton.getInstance().isSent = false
                        if (isSuccess) {
                            linkFireRepository.deleteAllRegisters()
                        }
                    },
                    isFromLogout
                )
            }
        }
    }
}
