/*
 * Declares the read side of a country-specific remote configuration: a per-country readiness
 * check, a suspending fetch that loads it, and accessors for flags, texts, asset URLs, radios, ads
 * and feature sections. The implementation reads every accessor from the loaded metadata, so
 * callers fetch first, or check isAPAInitialized, before reading them.
 */
package com.fenrofen.data

import android.content.Context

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

interface ApaMetaDataRepository {
    fun isAPAInitialized(countryCode: String): Boolean
    /**
     * Suspends until loading finishes. The implementation returns true on success and throws the
     * load error otherwise, so it never returns false.
     */
    suspend fun fetchApa(context: Context, countryCode: String) : Boolean

    fun usesGatewayBr(): Boolean
    fun showRadiosMenu(): Boolean
    fun showDJButton(): Boolean
    val searchConfig: SearchConfig
    fun getApaText(key: String): String

    fun getApaText(
        key: String,
        defaultValue: String
    ): String

    fun getAssetUrl(key: String): String
    val radios: List<Radio>
    val autoPlaylistConfig: Config
    val metadata: ApaMetadata

    fun getAdsConfig(user: String): List<AdConfig>
    val homeConfig: HomeConfig
    val musicFiltersConfig: MusicFiltersConfig
    fun isLinkFireEnabled(): Boolean
    fun isSmsCodeAlphaNumeric(): Boolean
    fun getPhoneMinDigit(): Int
    fun getPhoneMaxDigit(): Int
    fun isANetUser(): Boolean
    val confirmationCodeLength: Int

    val recentlyListenedConfig: RecentlyListenedConfig
    val dateCompleteDataConfig: DateCompleteDataConfig
    val claimsUrl: String
    val portalPrivacyUrl: String
    fun useNewOnBoarding() : Boolean
    val addonsConfig: AddonsConfig?
    fun isTimeMachineEnabled(): Boolean
    fun isAddonsEnabled(): Boolean
    /**
     * Nullable sections such as this one may be missing from the loaded metadata;
     * isPodcastAvailable reports false when the podcast section is null.
     */
    val podcastConfig: PodcastConfig?
    val isPodcastAvailable: Boolean
    val tutorialConfig: TutorialConfig?
    val programmaticAdsConfig: ProgrammaticAdsConfig?
    }
