/*
 * Lists the screen names that older fragments report when they are shown. The object adds only
 * const strings and no behaviour, so a value changed here changes the screen name recorded for
 * that fragment. New screens are meant to take their names from the feature-specific analytics
 * objects instead.
 */
package com.alrarix.analytics

/**
 * LegacyAnalytics is the place to find the names of the old fragments "screen names"
 * Avoid using it in new fragments
 */
object LegacyAnalytics {
    /**
     * Podcast screens share the "podcasts_" prefix, which keeps them grouped when screen names are
     * sorted or filtered.
     */
    const val SCREEN_PODCAST = "podcasts_home"
    const val SCREEN_PODCAST_CATEGORIES = "podcasts_categories"
    const val SCREEN_PODCAST_TOPS = "podcasts_tops"
    const val SCREEN_PODCAST_GENRES = "podcasts_genres"
    const val SCREEN_PODCAST_DETAIL = "podcasts_details"
    const val SCREEN_PODCAST_EPISODE_DETAIL = "podcasts_episode_details"

    /**
     * Account, family, add-on, event and menu screens have no common prefix, so each must be
     * matched by its full name.
     */
    const val SCREEN_TOP_PLAYLISTS = "top_playlists"
    const val SCREEN_VIP_ZONE = "vip_zone"
    const val SCREEN_FAMILY_INVITATION = "family_invitation"
    const val SCREEN_USER_EDIT = "user_edit"
    const val SCREEN_USER_PROFILE = "user_profile"
    const val SCREEN_USER_DATA = "user_data"
    const val SCREEN_USER_REMOVE = "user_remover_account"
    const val SCREEN_REGISTER_MISSING = "register_missing_data"
    const val SCREEN_COUNTRIES = "countries"
    const val SCREEN_GENRES = "genres"
    const val SCREEN_ADDONS = "addons_home"
    const val SCREEN_ADDONS_DETAILS = "addons_details"
    const val SCREEN_EVENT_DETAILS = "events_details"
    const val SCREEN_FAMILY_LIST = "family_list"
    const val SCREEN_FAMILY_DETAILS = "family_member_detais"
    const val SCREEN_OPTION_MENU = "options_menu"
    const val SCREEN_TIME_MACHINE = "time_machine"

    /**
     * Search, share and subscription screens; the two subscription names differ only in their
     * second word.
     */
    const val SCREEN_SEARCH_HOME = "search_home"
    const val SCREEN_SEARCH_MORE = "search_more"
    const val SCREEN_SHARE = "share"
    const val SCREEN_SUBSCRIPTION_PLAN = "subscription_plans"
    const val SCREEN_SUBSCRIPTION_PAYMENT = "subscription_payments"
    const val SCREEN_SUBS_PLANES = "subscriptions_planes_compare"

    /**
     * Radio screens share the "radios_" prefix in the same way that podcast screens do.
     */
    const val SCREEN_RADIOS_HOME = "radios_home"
    const val SCREEN_RADIOS_MUSIC = "radios_music"
    const val SCREEN_RADIOS_SPOKEN = "radios_spoken"
    const val SCREEN_RADIOS_GENRES = "radios_genres"
    const val SCREEN_RADIOS_ARTISTS = "radios_artists"

    /**
     * SCREEN_ARTIST_OFFLINE reports as "artists_details", a name that does not contain "offline".
     */
    const val SCREEN_DJS_HOME = "djs_home"
    const val SCREEN_DJS_DETAILS = "djs_details"
    const val SCREEN_REGISTER_ADDRESS = "register_address"
    const val SCREEN_ARTIST_OFFLINE = "artists_details"

    /**
     * Settings screens share the "configs_" prefix; SCREEN_CONFIG_TERMS is abbreviated as
     * "configs_tnc".
     */
    const val SCREEN_CONFIG_SETTINGS = "configs_settings"
    const val SCREEN_CONFIG_HELP = "configs_help"
    const val SCREEN_CONFIG_ABOUT = "configs_about"
    const val SCREEN_CONFIG_TERMS = "configs_tnc"
    const val SCREEN_CONFIG_VERSION = "configs_version"
}
