/*
 * Maps each root destination key to an Android resource id used when navigating between screens
 * and dialogs. The id is the only data each constant carries, and callers read it through
 * idFragment after choosing a constant. Because enum constants are process-wide singletons, that
 * value is shared by every user of the constant.
 */
package com.fenrofen.presentation.fragments.navigation

import com.draralor.imk.lib.R

/**
 * idFragment is declared as var, so assigning it changes the id for that constant everywhere in
 * the process until it is assigned again.
 */
enum class RootNavigation(var idFragment: Int, isOfflineMode: Boolean = false) {
    INIT_ONLINE(R.id.frg_init_online),
    /**
     * INIT_OFFLINE and MY_MUSIC both hold R.id.frg_my_music. An id alone therefore does not
     * identify one constant: searching values() for frg_my_music returns INIT_OFFLINE first,
     * because it is declared earlier.
     */
    INIT_OFFLINE(R.id.frg_my_music),
    HOME(R.id.frg_home),
    MENU_MORE(R.id.frg_menu_more),
    EVENTS(R.id.frg_event),
    EVENT_DETAIL(R.id.frg_event_detail),
    EVENT_ARTIST_DETAIL(R.id.frg_event_artist),
    SEARCH(R.id.frg_search),
    SEARCH_DETAIL(R.id.frg_search_detail),
    PODCAST(R.id.frg_podcast),
    PODCAST_DETAIL(R.id.frg_podcast_detail),
    PODCAST_BY_GENRE(R.id.frg_podcast_genre),
    TOP_PODCAST(R.id.frg_podcast_top),
    EPISODE_DETAIL(R.id.frg_podcast_episode),
    SOCIAL_PROFILE(R.id.frg_social_user_profile),
    SOCIAL_OTHER_PROFILE(R.id.frg_social_other_profile),
    ADDON_HOME(R.id.frg_addon_home),
    ADDON_LIST_HOME(R.id.frg_addon_list),
    ADDON_DETAILS(R.id.frg_addon_detail),
    MY_MUSIC(R.id.frg_my_music),
    GENRE_PODCAST(R.id.frg_genre_podcast),
    HOME_GENRES(R.id.frg_genre_home),
    GENRES_SIMPLIFIED(R.id.frg_simplified_genre),
    RADIO(R.id.frg_radio),
    COUNTRY(R.id.frg_country),
    PLANS_INFO(R.id.frg_plan_info),
    SETTINGS(R.id.frg_settings),
    HELP(R.id.frg_help),
    DJ_PROFILES(R.id.frg_dj_profile),
    DJ_DETAIL(R.id.frg_dj_detail),
    DEEPLINK(R.id.frg_deeplink),
    VIP_ZONE(R.id.frg_vip_zone),
    ALBUM_DETAIL(R.id.frg_album),
    PROMOTER_CODE(R.id.frg_promoter_code),
    MOODS(R.id.frg_moods),
    RADIO_GENRE_DETAIL(R.id.frg_radio_genre_detail),
    FAMILY_PLAN_MEMBER_DETAIL(R.id.frg_pf_logged),
    FAMILY_PLAN_INVITE_MEMBER(R.id.frg_pf_invite),
    PERFIL_USUARIO(R.id.frg_user_profile),
    TIME_MACHINE(R.id.frg_time_machine),
    FOLLOWING_LIST(R.id.frg_following_list),
    TOP_PLAYLISTS(R.id.frg_top_playlist),
    ARTIST_RADIO_DETAIL(R.id.frg_artist_radio_detail),
    ARTIST_DETAIL(R.id.frg_artist_detail),
    ARTIST_DETAIL_OFFLINE(R.id.frg_artist_detail_offline),
    ARTIST_DETAIL_SONGS(R.id.frg_artist_detail_song),
    ARTIST_DETAIL_ALBUMS(R.id.frg_artist_detail_albums),
    ARTIST_DETAIL_RELATED_ARTIST(R.id.frg_artist_detail_related_artist),
    PLAYLIST_LIST(R.id.frg_playlist_list),
    PLAYLIST_DETAIL(R.id.frg_playlist_detail),
    PLAYLIST_DETAIL_EDIT(R.id.frg_playlist_detail_edit),
    /**
     * QUEUE_DETAIL and the dialog-style entries below it use ids named dlg_ rather than frg_.
     * Routing them works through the same idFragment field as the other screens.
     */
    QUEUE_DETAIL(R.id.dlg_queue_screen),
    DELETE_ACCOUNT(R.id.delete_account),
    MY_DATA(R.id.my_data),
    USER_BIRTHDATE(R.id.user_birthdate),
    USER_EDIT_NAME(R.id.user_edit_name),
    USER_EMAIL(R.id.user_email),
    GENRE_PLAYLISTS(R.id.frg_genre_playlists),
    FILTER_DIALOG(R.id.dlg_filter_dialog),
    GENRE_DIALOG(R.id.dlg_genre_dialog),
    TRACK_MENU(R.id.dlg_track_options),
    RADIO_MENU(R.id.dlg_radio_options),
    PLAYLIST_MENU(R.id.dlg_edit_playlist),
    ALBUM_MENU(R.id.dlg_album_options),
    ARTIST_MENU(R.id.dlg_artist_options),
    QUEUE_MENU(R.id.dlg_queue_options),
    NEW_PLAYLIST_CLICK(R.id.dlg_new_playlist_click),
    DELETE_ACCOUNT_DIALOG(R.id.dlg_delete_account),
    /**
     * OFFLINE is the last constant, so its ordinal is values().size - 1. Adding constants anywhere
     * above it shifts the ordinals of everything that follows.
     */
    OFFLINE(R.id.frg_offline)
}
