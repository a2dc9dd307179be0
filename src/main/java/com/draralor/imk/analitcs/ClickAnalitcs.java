/*
 * Defines a fixed catalogue of analytics click events and sends one through AnalyticsManager when
 * doAnalitics is called. Each constant holds a category, an action and a default label. Callers
 * pick a constant, may adjust it with the chained setters and add…Params methods, then call
 * doAnalitics, which logs the three values and forwards category, action and the resolved label.
 * An enum constant is one shared instance and nothing here resets its fields, so a change made by
 * a setter stays on that constant and is seen by the next sender of the same constant. The label
 * resolves in two steps: an explicit label wins when Util.isNotEmpty accepts it, otherwise the
 * constructor's default label is sent, with any %s% token filled by addLabelParams.
 */
package com.draralor.imk.analitcs;

import android.content.Context;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.utils.Util;

/**
 * Constants take either three strings (category, action, default label) or two (category, action),
 * in which case the default label stays null and a label comes only from setLabel or
 * addLabelParams. Strings beginning ANALYTICS_KEY_ are handed to AnalyticsManager exactly as
 * written; nothing in this enum resolves them, unlike the varargs addActionParams, which looks its
 * pattern up in ApaManager metadata.
 */
public enum ClickAnalitcs {

    /**
     * These use the two-argument form, so the second string is the action, not a label;
     * LOGIN_EMAIL, for example, sends action "Inicia Sesion" with whatever label was last stored
     * on that constant.
     */
    LOGIN_FACEBOOK("ANALYTICS_KEY_LOGIN", "Facebook"),
    LOGIN_EMAIL("ANALYTICS_KEY_LOGIN", "Inicia Sesion"),
    LOGIN_MSISDN("ANALYTICS_KEY_LOGIN", "Automatico datos moviles"),
    LOGIN_PHONENUMBER("ANALYTICS_KEY_LOGIN", "Numero celular"),
    LOGIN_REGISTRO("ANALYTICS_KEY_LOGIN", "Registrate gratis"),
    /**
     * Action and default label are empty, so meaningful values come only from
     * setAction/addActionParams and setLabel/addLabelParams before doAnalitics.
     */
    LOGIN("ANALYTICS_KEY_LOGIN", "", ""),
    NOT_NOW("ANALYTICS_KEY_LOGIN", "Ahora no"),
    /**
     * Left-menu entries share category and, mostly, action, and differ in the default label. The
     * _FREE and _CHARTS variants carry the same three strings as their base entry, so the sent
     * event alone cannot tell them apart unless a caller changes a field.
     */
    LEFT_MENU_CONECTAPAS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Conectapas"),
    LEFT_MENU_SEARCH("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Busqueda"),
    LEFT_MENU_HOME("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HOME"),
    LEFT_MENU_HOME_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HOME"),
    LEFT_MENU_HOME_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HOME"),
    LEFT_MENU_PLAYLIST("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_PLAYLIST"),
    LEFT_MENU_PLAYLIST_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_PLAYLIST"),
    LEFT_MENU_PLAYLIST_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_PLAYLIST"),
    /**
     * This entry, COUNTRY_FREE, the DOWNLOADS_*_TOP entries and the DJS entries use
     * ANALYTICS_KEY_MENU_CLICK as action instead of ANALYTICS_KEY_MENU_LATERAL.
     */
    LEFT_MENU_RADIOS("ANALYTICS_KEY_HOME","ANALYTICS_KEY_MENU_CLICK","ANALYTICS_KEY_RADIOS"),
    LEFT_MENU_RADIOS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_RADIOS"),
    LEFT_MENU_RADIOS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_RADIOS"),
    LEFT_MENU_FAVORITOS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_FAVORITOS"),
    LEFT_MENU_COUNTRY("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Paises"),
    LEFT_MENU_PODCAST("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Podcast"),
    LEFT_MENU_COUNTRY_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "Paises"),
    LEFT_MENU_DOWNLOADS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_DOWNLOADS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_DOWNLOADS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_DOWNLOADS_TOP("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_DOWNLOADS_FREE_TOP("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_DOWNLOADS_CHARTS_TOP("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_MY_MUSIC"),
    LEFT_MENU_PLANOS_INFO("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Suscripcion"),
    LEFT_MENU_MINHA_CONTA("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_PERFIL"),
    LEFT_MENU_CONFIGURACAO("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_CONFIGURACOES"),
    LEFT_MENU_CONFIGURACAO_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_CONFIGURACOES"),
    LEFT_MENU_CONFIGURACAO_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_CONFIGURACOES"),
    LEFT_MENU_RECOMENDATION("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_RECOMENDATIONS"),
    LEFT_MENU_RECOMENDATION_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_RECOMENDATIONS"),
    LEFT_MENU_RECOMENDATION_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_RECOMENDATIONS"),
    LEFT_MENU_MOODS_MOMENTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MOODS"),
    LEFT_MENU_MOODS_MOMENTS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MOODS"),
    LEFT_MENU_MOODS_MOMENTS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_MOODS"),
    LEFT_MENU_TOPS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Tops"),
    LEFT_MENU_TOPS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Tops"),
    LEFT_MENU_TOPS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Tops"),
    LEFT_MENU_USERS_TOP("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Usuarios Top"),
    LEFT_MENU_AJUDA("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HELP"),
    LEFT_MENU_AJUDA_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HELP"),
    LEFT_MENU_AJUDA_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_HELP"),
    LEFT_MENU_PERFIL_SOCIAL("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Mi Cuenta"),
    LEFT_MENU_ZONE_VIP("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Zona VIP"),
    LEFT_MENU_ZONE_VIP_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Zona VIP"),
    LEFT_MENU_ZONE_VIP_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Zona VIP"),
    LEFT_MENU_EVENTS_CONCERTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_EVENTOS"),
    LEFT_MENU_EVENTS_CONCERTS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_EVENTOS"),
    LEFT_MENU_EVENTS_CONCERTS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "ANALYTICS_KEY_EVENTOS"),
    LEFT_MENU_REGISTER_LOGIN("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Registrate"),
    LEFT_MENU_DJS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_DJS"),
    LEFT_MENU_DJS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_DJS"),
    LEFT_MENU_DJS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", "ANALYTICS_KEY_DJS"),
    LEFT_MENU_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Charts"),
    LEFT_MENU_CHARTS_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Charts"),
    LEFT_MENU_CHARTS_CHARTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_LATERAL", "Charts"),
    /**
     * RIGHT_MENU_CLICK is two-argument, so "Menu Secundario" is its action and it has no default
     * label.
     */
    RIGHT_MENU_CLICK("ANALYTICS_KEY_GENEROS", "Menu Secundario"),
    /**
     * An empty default label means that, when Util.isNotEmpty rejects it, addLabelParams takes its
     * else branch and stores the passed genre value whole as the label.
     */
    MENU_CLICK("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_MENU_CLICK", ""),
    CLICK_GENRE("ANALYTICS_KEY_HOME","ANALYTICS_KEY_MENU_CLICK",""),
    CLICK_GENRE_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_MENU_CLICK", ""),
    CLICK_USER_TOPS("ANALYTICS_KEY_USERTOP", "Click",""),
    CLICK_EVENTS("ANALYTICS_KEY_EVENTOS", "Click",""),
    CLICK_GRACE("ANALYTICS_KEY_GRACEEVENT", "", ""),
    /**
     * The _FREE and plain playlist entries carry identical strings.
     */
    CLICK_PLAYLIST_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_PLAYLIST"),
    CLICK_PLAYLIST("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_PLAYLIST"),
    CLICK_RADIOS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY" , "ANALYTICS_KEY_RADIOS"),
    /**
     * Category, action and label are set by the charts screens before sending.
     */
    HOME_CHARTS("ANALYTICS_KEY_HOME", "", ""),
    /**
     * Home tab labels hold no %s% token, so addLabelParams on them has nothing to replace: label
     * becomes a copy of the default and the passed value is dropped.
     */
    HOME_TAB_FREE("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY" , "Escucha Gratis"),
    HOME_TAB_LANCAMENTOS("ANALYTICS_KEY_HOME","ANALYTICS_KEY_CLICK_CATEGORY","Lanzamientos Albumes"),
    HOME_TAB_PLAYLIST("ANALYTICS_KEY_HOME","ANALYTICS_KEY_CLICK_CATEGORY","Lanzamientos Sencillos EPs"),
    HOME_TAB_ARTISTA("ANALYTICS_KEY_HOME","ANALYTICS_KEY_CLICK_CATEGORY","Top Artistas"),
    HOME_TAB_MUSICAS("ANALYTICS_KEY_HOME","ANALYTICS_KEY_CLICK_CATEGORY","Listas Tops"),
    HOME_TAB_MOODS_MOMENTS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_MOODS"),
    HOME_TAB_MUSICA_RECOMENDAR("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "Acme Tunes te Recomienda"),
    HOME_TAB_TOP_CANCIONES("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "Top Canciones"),
    HOME_TAB_TOP_ALBUMES("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "Top Albumes"),
    /**
     * The whole tab name comes from the caller: addLabelParams("Jazz") turns " - %s%" into " -
     * Jazz".
     */
    HOME_TAB_DINAMIC("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", " - %s%"),
    HOME_TAB_TOP_USUARIOS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "Top Usuarios"),
    /**
     * The %s% token is replaced by String.replace, not formatted, and every occurrence is
     * replaced; HOME_CLICK_FREE.addLabelParams("Rock") yields "Escucha Gratis - Rock".
     */
    HOME_CLICK_FREE("ANALYTICS_KEY_HOME","Click","Escucha Gratis - %s%"),
    HOME_CLICK_LANCAMENTOS("ANALYTICS_KEY_HOME","Click","Lanzamientos - %s%"),
    HOME_CLICK_PLAYLIST("ANALYTICS_KEY_HOME","Click","Listas - %s%"),
    HOME_CLICK_ARTISTA("ANALYTICS_KEY_HOME","Click","Top Artistas - %s%"),
    HOME_CLICK_MUSICAS("ANALYTICS_KEY_HOME","Click","Top Canciones - %s%"),
    /**
     * Genre-screen counterparts of the home tabs and clicks, sent under ANALYTICS_KEY_GENEROS;
     * HOME_GENRE_TAB_TOP_USUARIOS is the one using ANALYTICS_KEY_HOME.
     */
    HOME_GENRE_TAB_FREE("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY" , "Escucha Gratis"),
    HOME_GENRE_TAB_LANCAMENTOS("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","Lanzamientos"),
    HOME_GENRE_TAB_PLAYLIST("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","ANALYTICS_KEY_PLAYLIST"),
    HOME_GENRE_TAB_ARTISTA("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","Top Artistas"),
    HOME_GENRE_TAB_MUSICAS("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","Listas Tops"),
    HOME_GENRE_TAB_MOODS_MOMENTS("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_MOODS"),
    HOME_GENRE_TAB_MUSICA_RECOMENDAR("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY", "Acme tunes te recomienda"),
    HOME_GENRE_TAB_TOP_CANCIONES("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY", "Top canciones"),
    HOME_GENRE_TAB_TOP_ALBUMES("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY", "Top Albumes"),
    HOME_GENRE_TAB_DINAMIC("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY", " - %s%"),
    HOME_GENRE_TAB_TOP_USUARIOS("ANALYTICS_KEY_HOME", "ANALYTICS_KEY_CLICK_CATEGORY", "Top Usuarios"),
    HOME_GENRE_CLICK_FREE("ANALYTICS_KEY_GENEROS","Click","Escucha Gratis - %s%"),
    HOME_GENRE_CLICK_LANCAMENTOS("ANALYTICS_KEY_GENEROS","Click","Lanzamientos - %s%"),
    HOME_GENRE_CLICK_PLAYLIST("ANALYTICS_KEY_GENEROS","Click","Listas - %s%"),
    HOME_GENRE_CLICK_ARTISTA("ANALYTICS_KEY_GENEROS","Click","Top Artistas - %s%"),
    HOME_GENRE_CLICK_MUSICAS("ANALYTICS_KEY_GENEROS","Click","Top Canciones - %s%"),
    /**
     * Playlist tab labels are fixed; the matching click entries below add the item name through
     * the %s% token.
     */
    PLAYLIST_TAB_CLAROMUSICA("ANALYTICS_KEY_PLAYLISTS","ANALYTICS_KEY_CLICK_CATEGORY","Acmetunes"),
    PLAYLIST_TAB_MIAS("ANALYTICS_KEY_PLAYLISTS","ANALYTICS_KEY_CLICK_CATEGORY","Mias"),
    PLAYLIST_TAB_SIGUIENDO("ANALYTICS_KEY_PLAYLISTS","ANALYTICS_KEY_CLICK_CATEGORY","Siguiendo"),
    PLAYLIST_CLICK_CLAROMUSICA("ANALYTICS_KEY_PLAYLISTS","Click","Acmetunes - %s%"),
    PLAYLIST_CLICK_MIAS("ANALYTICS_KEY_PLAYLISTS","Click","Mias - %s%"),
    PLAYLIST_CLICK_SIGUIENDO("ANALYTICS_KEY_PLAYLISTS","Clicked","Siguiendo - %s%"),
    /**
     * Two-argument form: action "Click", no default label, so addLabelParams stores its value
     * unchanged.
     */
    PLAYLIST_DETALHE_CLICK_MUSICA("ANALYTICS_KEY_PLAYLIST","Click"),
    /**
     * Here %s% sits in the action, and no method in this enum substitutes into the action, so a
     * finished action has to be passed through setAction or addActionParams; addLabelParams only
     * sets the label, which has no default here.
     */
    PLAYLIST_CLICK_SHARE_PLAYLIST("ANALYTICS_KEY_PLAYLIST","Click Compartir - %s%"),
    PLAYLIST_CLICK_SHARE_ARTIST("ANALYTICS_KEY_ARTISTA","Click Compartir - %s%"),
    PLAYLIST_CLICK_SHARE_DJ("ANALYTICS_KEY_DJS","Compartir"),
    PLAYLIST_CLICK_SHARE_MUSIC("ANALYTICS_KEY_MUSIC","Click Compartir - %s%"),
    PLAYLIST_CLICK_SHARE_ALBUM("ANALYTICS_KEY_ALBUM","Click Compartir - %s%"),
    PLAYLIST_CLICK_LISEN_NOW("ANALYTICS_KEY_MUSIC","Click Escuchar Ahora - %s%"),
    PLAYLIST_CLICK_EPS("ANALYTICS_KEY_MUSIC","Click EP's - %s%"),
    PLAYLIST_CLICK_NEXT("ANALYTICS_KEY_MUSIC","Click Proxima - %s%"),
    PLAYLIST_CLICK_LAST("ANALYTICS_KEY_MUSIC","Click Ultima - %s%"),
    PLAYLIST_CLICK_DOWNLOAD("ANALYTICS_KEY_ALBUM"," Click Descargar - %s%"),
    /**
     * Favourites tab labels are the ANALYTICS_KEY_ strings themselves, sent verbatim.
     */
    FAVORITOS_TAB_MUSICAS("ANALYTICS_KEY_FAVORITOS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_MUSIC"),
    FAVORITOS_TAB_ALBUNS("ANALYTICS_KEY_FAVORITOS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ALBUM"),
    FAVORITOS_TAB_ARTISTAS("ANALYTICS_KEY_FAVORITOS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ARTIST"),
    /**
     * The key text stays literal in the label: FAVORITOS_CLICK_MUSICAS.addLabelParams("Song")
     * gives "ANALYTICS_KEY_TAB_MUSIC - Song".
     */
    FAVORITOS_CLICK_MUSICAS("ANALYTICS_KEY_FAVORITOS","Click" , "ANALYTICS_KEY_TAB_MUSIC - %s%"),
    FAVORITOS_CLICK_ALBUNS("ANALYTICS_KEY_FAVORITOS","Click" , "ANALYTICS_KEY_TAB_ALBUM - %s%"),
    FAVORITOS_CLICK_ARTISTAS("ANALYTICS_KEY_FAVORITOS","Click" , "ANALYTICS_KEY_TAB_ARTIST - %s%"),
    /**
     * Downloads tabs and clicks follow the same tab/click pattern; the click entries do not all
     * share one category.
     */
    DOWNLOADS_TAB_LIST("ANALYTICS_KEY_MYMUSIC","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_PLAYLIST"),
    DOWNLOADS_TAB_MUSICAS("ANALYTICS_KEY_MYMUSIC","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_MUSIC"),
    DOWNLOADS_TAB_ALBUNS("ANALYTICS_KEY_MYMUSIC","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ALBUM"),
    DOWNLOADS_TAB_ARTISTAS("ANALYTICS_KEY_MYMUSIC","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ARTIST"),
    DOWNLOADS_CLICK_LIST("ANALYTICS_KEY_MYMUSIC","Click" , "ANALYTICS_KEY_PLAYLIST - %s%"),
    DOWNLOADS_CLICK_MUSICAS("ANALYTICS_KEY_MY_MUSIC","Click" , "ANALYTICS_KEY_TAB_MUSIC - %s%"),
    DOWNLOADS_CLICK_ALBUNS("ANALYTICS_KEY_DOWNLOADS","Click" , "ANALYTICS_KEY_TAB_ALBUM - %s%"),
    DOWNLOADS_CLICK_ARTISTAS("ANALYTICS_KEY_DOWNLOADS","Click" , "ANALYTICS_KEY_TAB_ARTIST - %s%"),
    /**
     * These CLICK_EVENT_ entries have empty default labels, so each click's label has to be
     * supplied by the caller.
     */
    CLICK_EVENT_MUSIC("ANALYTICS_KEY_MYMUSIC","Click", ""),
    CLICK_EVENT_RECOMENTATIONS("ANALYTICS_KEY_RECOMENDATIONS","Click", ""),
    CLICK_EVENT_MOODS("ANALYTICS_KEY_MOODS","Click", ""),
    CLICK_EVENT_TOPS("ANALYTICS_KEY_TOPS","Click", ""),
    CLICK_EVENT_LISTS_DETAIL("ANALYTICS_KEY_PLAYLIST","Click", ""),
    CLICK_EVENT_TOPS_DETAIL("ANALYTICS_KEY_TOPS","Click", ""),
    CLICK_EVENT_TOPS_COCA("ANALYTICS_KEY_CONECTAPAS","Click", ""),
    CLICK_EVENT_UPGRADE("ANALYTICS_KEY_UPGRADE_CATEGORY","Click", ""),
    /**
     * Search clicks carry only a category; action and label are left empty for the caller to fill.
     */
    SEARCH_CLICK("ANALYTICS_KEY_BUSCA_CLICK", "", ""),
    SEARCH_CLICK_ITEM("ANALYTICS_KEY_BUSCA_CLICK", "", ""),
    /**
     * Search result tabs name the result type; the click entries below append the clicked item
     * through %s%.
     */
    SEARCH_TAB_MUSICAS("ANALYTICS_KEY_BUSCA_RESULTS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_MUSIC"),
    SEARCH_TAB_ALBUNS("ANALYTICS_KEY_BUSCA_RESULTS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ALBUM"),
    SEARCH_TAB_ARTISTAS("ANALYTICS_KEY_BUSCA_RESULTS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_TAB_ARTIST"),
    SEARCH_TAB_PLAYLISTS("ANALYTICS_KEY_BUSCA_RESULTS","ANALYTICS_KEY_CLICK_CATEGORY" ,"ANALYTICS_KEY_PLAYLIST"),
    SEARCH_TAB_USERS("ANALYTICS_KEY_BUSCA_RESULTS","ANALYTICS_KEY_CLICK_CATEGORY" ,"Usuarios"),
    SEARCH_CLICK_MUSICAS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "ANALYTICS_KEY_TAB_MUSIC - %s%"),
    SEARCH_CLICK_ALBUNS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "ANALYTICS_KEY_TAB_ALBUM - %s%"),
    SEARCH_CLICK_ARTISTAS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "ANALYTICS_KEY_TAB_ARTIST - %s%"),
    SEARCH_CLICK_PLAYLISTS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "Listas - %s%"),
    SEARCH_CLICK_USERS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "Usuarios - %s%"),
    SEARCH_CLICK_RADIOS("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "Radios - %s%"),
    SEARCH_CLICK_RADIOS_LIVE("ANALYTICS_KEY_BUSCA_RESULTS","Click" , "Radios Live - %s%"),

    /**
     * Two-argument form: "Click" is the action and there is no default label.
     */
    PAISES_CLICK("ANALYTICS_KEY_PAISES", "Click"),
    /**
     * Country-detail tabs are sent under ANALYTICS_KEY_GENEROS while the country-detail clicks
     * below use ANALYTICS_KEY_PAIS.
     */
    PAIS_DETALHE_TAB_LANCAMENTOS("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY","Lanzamientos"),
    PAIS_DETALHE_TAB_PLAYLIST("ANALYTICS_KEY_GENEROS", "ANALYTICS_KEY_CLICK_CATEGORY","ANALYTICS_KEY_PLAYLIST"),
    PAIS_DETALHE_TAB_ARTISTA("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","Top Artistas"),
    PAIS_DETALHE_TAB_MUSICAS("ANALYTICS_KEY_GENEROS","ANALYTICS_KEY_CLICK_CATEGORY","Listas Tops"),
    PAIS_DETALHE_CLICK_LANCAMENTOS("ANALYTICS_KEY_PAIS","Click","Lanzamientos - %s%"),
    PAIS_DETALHE_CLICK_PLAYLIST("ANALYTICS_KEY_PAIS","Click","Listas - %s%"),
    PAIS_DETALHE_CLICK_ARTISTA("ANALYTICS_KEY_PAIS","Click","Top Artistas - %s%"),
    PAIS_DETALHE_CLICK_MUSICAS("ANALYTICS_KEY_PAIS","Click","Top Canciones - %s%"),


    /**
     * RADIO_CLICK has no default label; RADIO_FAVORITE has empty action and label.
     */
    RADIO_CLICK("ANALYTICS_KEY_RADIOS","Click"),
    RADIO_FAVORITE("ANALYTICS_KEY_RADIOS", "", ""),
    RADIO_TAB_MUSICA("ANALYTICS_KEY_RADIOS", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_MUSIC_STATIONS"),
    RADIO_TAB_SPOKEN("ANALYTICS_KEY_RADIOS", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_SPOKEN_STATIONS"),
    RADIO_TAB_GENRE("ANALYTICS_KEY_RADIOS", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_GENRE_RADIOS"),
    RADIO_TAB_ARTIST("ANALYTICS_KEY_RADIOS", "ANALYTICS_KEY_CLICK_CATEGORY", "ANALYTICS_KEY_ARTIST_RADIOS"),
    /**
     * Fixed actions with a " - %s%" label, so addLabelParams("News") yields " - News".
     */
    RADIO_SEARCH("ANALYTICS_KEY_RADIOS", "Search"," - %s%"),
    RADIO_SELECT("ANALYTICS_KEY_RADIOS", "Selecciona"," - %s%"),

    /**
     * Two-argument form, so any label comes only from setLabel or addLabelParams.
     */
    ALBUM_CLICK_MUSICAS("ANALYTICS_KEY_ALBUM","Click"),

    /**
     * Artist tabs and clicks; clicks keep the ANALYTICS_KEY_ tab text before the filled %s% value.
     */
    ARTIST_TAB_MUSICA("ANALYTICS_KEY_ARTISTA","ANALYTICS_KEY_CLICK_CATEGORY","ANALYTICS_KEY_TAB_MUSIC"),
    ARTIST_TAB_ALBUM("ANALYTICS_KEY_ARTISTA","ANALYTICS_KEY_CLICK_CATEGORY","ANALYTICS_KEY_TAB_ALBUM"),
    ARTIST_TAB_SIMILAR("ANALYTICS_KEY_ARTISTA","ANALYTICS_KEY_CLICK_CATEGORY","ANALYTICS_KEY_TAB_SIMILAR"),
    ARTIST_CLICK_MUSICA("ANALYTICS_KEY_ARTISTA","Click","ANALYTICS_KEY_TAB_MUSIC - %s%"),
    ARTIST_CLICK_ALBUM("ANALYTICS_KEY_ARTISTA","Click","ANALYTICS_KEY_TAB_ALBUM - %s%" ),
    ARTIST_CLICK_SIMILAR("ANALYTICS_KEY_ARTISTA","Click","ANALYTICS_KEY_TAB_SIMILAR - %s%" ),
    /**
     * EVENTS_CLICK_DETAIL has an empty label; the profile and info entries fill " - %s%".
     */
    EVENTS_CLICK_DETAIL("ANALYTICS_KEY_EVENTOS", "Click", ""),
    EVENTS_CLICK_DETAIL_PROFILE("ANALYTICS_KEY_EVENTOS", "Ver perfil", " - %s%"),
    EVENTS_CLICK_DETAIL_INFO("ANALYTICS_KEY_EVENTOS", "ANALYTICS_KEY_SEE_INFO", " - %s%"),
    /**
     * Zone VIP entries vary the action and take the item name through " - %s%".
     */
    ZONE_VIP_SINGER("ANALYTICS_KEY_ZONEVIP", "Artista", " - %s%"),
    ZONE_VIP_FOLLOW("ANALYTICS_KEY_ZONEVIP", "Seguir", " - %s%"),
    ZONE_VIP_CLICK_CATEGORIA("ANALYTICS_KEY_ZONEVIP", "ANALYTICS_KEY_CLICK_CATEGORY"," - %s%"),
    ZONE_VIP("ANALYTICS_KEY_ZONEVIP", "CLick",""),
    /**
     * Empty category: unless setCategory or addCategoryParams sets one first, the event goes out
     * with an empty category.
     */
    ZONE_VIP_CLIC_FOLLOW("", "Click", ""),

    /**
     * Carousel entries leave most fields empty; SCROLL_CARRUSEL_ITEM has no values at all, so
     * callers set every field they need before sending.
     */
    SCROLL_CARRUSEL_INICIO("ANALYTICS_KEY_CARRUSEL", "ANALYTICS_KEY_START_FEATURED", ""),
    SCROLL_CARRUSEL_INICIO_FREE("", "Destacados", ""),
    SCROLL_CARRUSEL_ITEM("", "", ""),
    SCROLL_CARRUSEL_GENEROS("ANALYTICS_KEY_CARRUSEL","",""),
    SCROLL_CARRUSEL_GENEROS_FREE("ANALYTICS_KEY_CARRUSEL","",""),
    SCROLL_CARRUSEL_GENEROS_ITEM("ANALYTICS_KEY_CARRUSEL","",""),
    SCROLL_CARRUSEL_TOP_DJS("ANALYTICS_KEY_CARRUSEL","", ""),
    SCROLL_CARRUSEL_EVENTOS("ANALYTICS_KEY_CARRUSEL","", ""),

    /**
     * The four tab entries carry identical strings, so the tab is distinguishable only through a
     * label the caller adds.
     */
    PERFIL_ZONE_VIP_TABLIST("ANALYTICS_KEY_USERVIP", "Click", ""),
    PERFIL_ZONE_VIP_TABFOLLOW("ANALYTICS_KEY_USERVIP","Click",""),
    PERFIL_ZONE_VIP_TABFOLLOWERS("ANALYTICS_KEY_USERVIP","Click",""),
    PERFIL_ZONE_VIP_TABACTIVITY("ANALYTICS_KEY_USERVIP","Click",""),

    /**
     * "Click, Listas" is one action string; the comma is part of the value, not a separator.
     */
    PERFIL_USER_TABLIST("ANALYTICS_KEY_PERFIL", "Click, Listas", ""),
    PERFIL_USER_TABFOLLOW("ANALYTICS_KEY_PERFIL","Click, Siguiendo",""),
    PERFIL_USER_TABFOLLOWERS("ANALYTICS_KEY_PERFIL","Click, Seguidores",""),
    PERFIL_USER_TABACTIVITY("ANALYTICS_KEY_PERFIL","Click, Actividad",""),
    TABACTIVITY_PLAY("ANALYTICS_KEY_ZONEVIP","ANALYTICS_KEY_CLICK_CATEGORY",""),
    TABPLAYLIST_VIP("ANALYTICS_KEY_ZONEVIP","ANALYTICS_KEY_CLICK_CATEGORY",""),

    TABFOLLOW_VIP("ANALYTICS_KEY_ZONEVIP","ClicK Siguiendo",""),

    CLICK_TICKER_EVENT("ANALYTICS_KEY_HOME_FREE", "Banner", ""),
    /**
     * All three fields are empty, so these constants send only what callers set on them.
     */
    CLICK_ANALITCS_EVENTS("", "", ""),
    CLICK_ANALITCS_EVENTS_BUY("", "", ""),
    CLICK_ANALITCS_EVENTS_BUY_STEP_COMFIRM("", "", ""),
    LANDING ("ANALYTICS_KEY_HOME_FREE", "", ""),
    /**
     * Empty category with a fixed "Banner 1" action.
     */
    ANONYMOUS_FROM_REGISTER("", "Banner 1", ""),
    HELP_CLICK("ANALYTICS_KEY_HELP","Click"),
    CHROMECAST("ANALYTICS_KEY_CHROMECAST", "Click", ""),
    DJ_SELECTED ("ANALYTICS_KEY_DJS", "Click",""),
    MY_MUSIC_DOWNLOAD("ANALYTICS_KEY_MY_MUSIC", "Descarga", ""),
    CROSSFADE("ANALYTICS_KEY_CROSSFADE","Click","");

    /**
     * Mutable per-constant state, shared by every user of the constant; label starts null and,
     * once set, overrides defaultLabel on every later send.
     */
    private String category;
    private String action;
    private String label;
    private String defaultLabel;

    /**
     * label is left null here, so getLabel falls back to defaultLabel until a label is stored.
     */
    private ClickAnalitcs(String category, String action, String defaultLabel) {
        this.category = category;
        this.action = action;
        this.defaultLabel = defaultLabel;
    }

    /**
     * defaultLabel stays null, which sends addLabelParams into its else branch whenever
     * Util.isNotEmpty rejects null.
     */
    private ClickAnalitcs(String category, String action) {
        this.category = category;
        this.action = action;
    }

    /**
     * Logs and sends the current category, action and resolved label; nothing is reset afterwards,
     * so a label stored for this send is also sent by later calls unless replaced.
     */
    public void doAnalitics(Context context) {
        GeneralLog.d("doAnalitics", "category: " + this.category + ", action:" + this.action + ", label: " + getLabel());
        AnalyticsManager.getInstance(context).sendEvent(this.category, this.action, getLabel());
    }

    /**
     * Same effect as addCategoryParams; returns this so calls chain into doAnalitics.
     */
    public ClickAnalitcs setCategory(String category){
        this.category = category;
        return this;
    }

    /**
     * Same effect as the one-argument addActionParams: the action is replaced as given, without
     * metadata lookup.
     */
    public ClickAnalitcs setAction(String action){
        this.action = action;
        return this;
    }

    /**
     * Stores an explicit label that takes precedence in getLabel when Util.isNotEmpty accepts it;
     * passing an empty value makes getLabel fall back to the default.
     */
    public ClickAnalitcs setLabel(String label){
        this.label = label;
        return this;
    }

    /**
     * Picks the explicit label when Util.isNotEmpty accepts it, otherwise the constructor's
     * default, which is null for two-argument constants.
     */
    public String getLabel() {
        return (Util.isNotEmpty(this.label))? this.label : this.defaultLabel;
    }

    /**
     * With a non-empty default, the literal %s% token in it is replaced by labelValue; without
     * one, labelValue becomes the label as is. String.replace throws NullPointerException for a
     * null labelValue when the first branch runs.
     */
    public ClickAnalitcs addLabelParams(String labelValue){
        if(Util.isNotEmpty(this.defaultLabel)){
            this.label = this.defaultLabel.replace("%s%",labelValue);
        }else{
            this.label = labelValue;
        }

        return this;

    }

    /**
     * A call with a single String argument resolves to this overload rather than the varargs one,
     * so the action is stored literally with no metadata lookup or formatting.
     */
    public ClickAnalitcs addActionParams(String actionValue){
        this.action = actionValue;
        return this;

    }

    /**
     * The pattern is looked up in ApaManager metadata with actionPattern itself as the fallback,
     * then run through String.format; for example, if no entry overrides it, ("Click %s", "Rock")
     * gives "Click Rock". Java format specifiers apply here, unlike the %s% token used for labels.
     */
    public ClickAnalitcs addActionParams(String actionPattern, Object ... args){
        this.action = String.format(ApaManager.getInstance().getMetadata().getString(
                actionPattern, actionPattern
                )
                ,args
        );
        return this;
    }

    /**
     * Same effect as setCategory: replaces the category for this and every later send of the
     * constant.
     */
    public ClickAnalitcs addCategoryParams(String value){
        this.category=value;
        return this;
    }
}
