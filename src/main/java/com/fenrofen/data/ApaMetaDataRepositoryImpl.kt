/*
 * Implements the configuration repository as a thin pass-through to an injected ApaManager.
 * fetchApa turns the manager's callback-based load into a suspending call, and every other member
 * reads from apa.metadata at the moment it is called. Nothing is cached here, so values change as
 * soon as the manager holds newly fetched metadata.
 */
package com.fenrofen.data

import android.content.Context

import com.alrarix.managers.ApaManager
import com.alrarix.models.AdConfig
import com.alrarix.models.AddonsConfig
import com.alrarix.models.ApaMetadata
import com.alrarix.models.HomeConfig
import com.alrarix.models.ProgrammaticAdsConfig
import com.alrarix.models.Radio
import com.alrarix.models.RecentlyListenedConfig
import com.alrarix.models.SearchConfig
import com.alrarix.models.config.Config
import com.alrarix.models.config.DateCompleteDataConfig
import com.alrarix.models.config.MusicFiltersConfig
import com.alrarix.models.config.PodcastConfig
import com.alrarix.models.config.TutorialConfig

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApaMetaDataRepositoryImpl @Inject constructor(
    private val apa: ApaManager
) : ApaMetaDataRepository {
    override fun isAPAInitialized(countryCode: String) : Boolean = apa.isInitialized(countryCode)

    override suspend fun fetchApa(context: Context, countryCode: String): Boolean {
        // suspendCoroutine gives the manager two callbacks, and exactly one must run, once. A
        // second resume throws IllegalStateException, and if neither runs the caller stays
        // suspended forever.
        return suspendCoroutine { continuation ->
            apa.fetch(context, countryCode, { continuation.resume(true) })
            {
                // The failure callback's throwable is rethrown from fetchApa in the caller's
                // coroutine.
                continuation.resumeWithException(it)
            }

        }
    }

    override fun usesGatewayBr(): Boolean = apa.metadata.usesGatewayBr()

    /**
     * The parameter is parsed as text, and Kotlin's toBoolean yields true only for "true" in any
     * letter case. So "TRUE" gives true, while "1" or "yes" give false.
     */
    override fun showRadiosMenu(): Boolean = apa.metadata.paramComerciales.showRadiosMenu.toBoolean()

    override fun showDJButton(): Boolean = apa.metadata.paramComerciales.showDJButton.toBoolean()

    override val searchConfig: SearchConfig
        get() = apa.metadata.searchConfig

    override fun getApaText(key: String): String {
        return apa.metadata.getString(key)
    }

    override fun getApaText(
        key: String,
        defaultValue: String
    ): String {
        val usesGatewayBr = apa.metadata.usesGatewayBr()
        return apa.metadata.getString(key, defaultValue )
    }

    override fun getAssetUrl(key: String): String {
        return apa.getAssetUrl(key)
    }

    override val radios: List<Radio>
        get() {
            val radios = apa.metadata.radios
            // asList wraps the array without copying, so the list reflects the metadata's array
            // and cannot be resized.
            return radios.asList()
        }

    override val autoPlaylistConfig: Config
        get() = apa.metadata.autoPlaylistConfig

    override val metadata: ApaMetadata
        get() = apa.metadata

    override fun getAdsConfig(user: String): List<AdConfig> {
        return apa.metadata.getAdsConfig(user)
    }

    override val homeConfig: HomeConfig
        get() = apa.metadata.homeConfig

    override val musicFiltersConfig: MusicFiltersConfig
        get() = apa.metadata.musicFiltersConfig

    override fun isLinkFireEnabled(): Boolean {
        return apa.metadata.linkfireConfig.isEnabled
    }

    override fun isSmsCodeAlphaNumeric(): Boolean {
        // The flag is inverted: a code marked numeric is not alphanumeric, so isNumeric false
        // returns true.
        return !apa.metadata.confirmationCodeConfig.isNumeric
    }

    override fun getPhoneMinDigit(): Int {
        return apa.metadata.storeConfig.phone_min_digit
    }

    override fun getPhoneMaxDigit(): Int {
        return apa.metadata.storeConfig.phone_max_digit
    }

    override fun isANetUser(): Boolean {
        // Short-circuit evaluation runs the null check first, so with no metadata loaded this
        // returns false instead of reading netConfig.
        return apa.metadata != null && apa.metadata.netConfig.isEnabled
    }

    override val confirmationCodeLength: Int
        get() {
            return apa.metadata.confirmationCodeConfig.getLength()
        }

    override val recentlyListenedConfig: RecentlyListenedConfig
        get() = apa.metadata.recentlyListenedConfig

    override val dateCompleteDataConfig: DateCompleteDataConfig
        get() = apa.metadata.dateCompleteDataConfig
    override val claimsUrl: String
        get() = apa.metadata.endpointsConfig.claimUrl


    override val portalPrivacyUrl: String
        get() = apa.metadata.endpointsConfig.portalPrivacyUrl

    override fun useNewOnBoarding(): Boolean {
      return  apa.metadata.useNewOnboarding()
    }

    override val addonsConfig: AddonsConfig?
        get() = apa.metadata.addonsConfig

    override fun isTimeMachineEnabled(): Boolean {
        return apa.metadata.timeMachineConfig.isEnabled
    }

    override fun isAddonsEnabled(): Boolean {
        // The metadata's own hasAddonsConfig decides presence here, not whether addonsConfig is
        // non-null.
        return apa.metadata.hasAddonsConfig()
    }
    override val podcastConfig: PodcastConfig?
        get() = apa.metadata.podcastConfig

    override val isPodcastAvailable: Boolean
        get() = apa.metadata.podcastConfig?.isAvailable() == true

    override val tutorialConfig: TutorialConfig?
        get() = apa.metadata.tutorialConfig

    override val programmaticAdsConfig: ProgrammaticAdsConfig?
        get() = apa.metadata.programmaticAdsConfig

}
