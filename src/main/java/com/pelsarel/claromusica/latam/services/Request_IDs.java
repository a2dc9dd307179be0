/*
 * Integer ids label each kind of service request, grouped by feature area under the section
 * comments. A request carries one of them so that per-request behaviour can be keyed by it.
 * SimpleRequest passes its id to Mocks.getMock before any network call. Requests built without an
 * id get REQUEST_ID_UNDEFINED. Numbers follow file order only in part: several groups use blocks
 * far from their neighbours.
 */
package com.pelsarel.claromusica.latam.services;

/**
 * All members are static final int compile-time constants, so Java copies their values into each
 * class that uses them and they can serve as switch case labels; after changing a number, every
 * user must be recompiled or it keeps the old value.
 */
public class Request_IDs {
	/**
	 * Default for requests without an id: the SimpleRequest constructor that takes no id passes
	 * this value, so the mock lookup is asked for -1 rather than any feature id.
	 */
	public final static int REQUEST_ID_UNDEFINED = -1;
	public final static int REQUEST_ID_STORE = 0;
	public final static int REQUEST_ID_TERMS = 1;
	//profile
	public final static int REQUEST_ID_PROFILE_LOGIN_MSISDN = 2;
	/**
	 * Login by MSISDN and login by post get separate ids, 2 and 3, so anything keyed on the id can
	 * handle the two login paths apart.
	 */
	public final static int REQUEST_ID_PROFILE_LOGIN_POST = 3;
	public final static int REQUEST_ID_PROFILE_LOGOUT = 4;
	public final static int REQUEST_ID_PROFILE_REGISTER_STORE = 5;
	public final static int REQUEST_ID_PROFILE_REGISTER_POST = 6;
	public final static int REQUEST_ID_PROFILE_REGISTER_WITHOUT_CONFIRMATION = 7;
	public final static int REQUEST_ID_PROFILE_FORGOT_PASSWORD = 8;
	public final static int REQUEST_ID_PROFILE_CHANGE_TEMPORY_PASSWORD = 9;
	public final static int REQUEST_ID_PROFILE_CHANGE_PASSWORD = 10;
	
	//home
	public final static int REQUEST_ID_TOP_GENRES = 11;
	public final static int REQUEST_ID_LIST_TOPS_HOME_BY_CATEGORY = 12;
	public final static int REQUEST_ID_LIST_TOPS_COLLECTIONS_BY_CATEGORY = 13;
	public final static int REQUEST_ID_LIST_NEW_ALBUMS_BY_CATEGORY = 14;
	public final static int REQUEST_ID_NEWS = 15;
	public final static int REQUEST_ID_NEWS_DETAILS= 16;

	//detail
	public final static int REQUEST_ID_ALBUM_DETAIL = 17;
	public final static int REQUEST_ID_ALBUM_TRACKS = 18;
	public final static int REQUEST_ID_PLAYLIST_COLLECTIONS = 19;
	public final static int REQUEST_ID_ARTIST_COLLECTIONS = 20;
	public final static int REQUEST_ID_ARTIST_DETAIL = 21;
	public final static int REQUEST_ID_ARTIST_RELEASES = 22;
	public final static int REQUEST_ID_ARTIST_SIMILAR = 23;
	public final static int REQUEST_ID_TRACKS_TOP = 24;
	//favorites
	public final static int REQUEST_ID_ADD_FAVORITE_ALBUM = 25;
	public final static int REQUEST_ID_ADD_FAVORITE_ARTIST = 26;
	public final static int REQUEST_ID_ADD_FAVORITE_PHONOGRAM = 27;
	public final static int REQUEST_ID_DELETE_FAVORITE_ALBUM = 28;
	public final static int REQUEST_ID_DELETE_FAVORITE_ARTIST = 29;
	public final static int REQUEST_ID_DELETE_FAVORITE_PHONOGRAM = 30;
	public final static int REQUEST_ID_LIST_FAVORITE_ALBUM = 31;
	public final static int REQUEST_ID_LIST_FAVORITE_ARTIST = 32;
	public final static int REQUEST_ID_LIST_FAVORITE_PHONOGRAM = 33;

	/**
	 * Each toggle id equals the matching add-favorite id plus 9000: album 25 + 9000 = 9025, artist
	 * 26 + 9000 = 9026, phonogram 27 + 9000 = 9027.
	 */
	public final static int REQUEST_ID_TOGGLE_FAVORITE_ALBUM = 9025;
	public final static int REQUEST_ID_TOGGLE_FAVORITE_ARTIST = 9026;
	public final static int REQUEST_ID_TOGGLE_FAVORITE_PHONOGRAM = 9027;

	//playlist
	public final static int REQUEST_ID_USER_PLAYLIST_CREATE_OR_UPDATE = 34;
	public final static int REQUEST_ID_USER_PLAYLIST_LIST = 35;
	public final static int REQUEST_ID_USER_PLAYLIST_LIST_TRACKS = 36;
	public final static int REQUEST_ID_USER_PLAYLIST_ADD_ALBUM = 37;
	public final static int REQUEST_ID_USER_PLAYLIST_ADD_ITEM = 38;
	public final static int REQUEST_ID_USER_PLAYLIST_REMOVE_ITEM = 39;
	public final static int REQUEST_ID_USER_PLAYLIST_DELETE_LIST = 40;
	public final static int REQUEST_ID_USER_PLAYLIST_UPDATE_ORDER = 41;
	public final static int REQUEST_ID_USER_PLAYLIST_ADD_TRACKS= 42;

	//search
	public static final int REQUEST_ID_SEARCH_ALBUM = 41;
	public static final int REQUEST_ID_SEARCH_MUSIC = 42;
	public static final int REQUEST_ID_SEARCH_ARTIST = 43;
	/**
	 * Autocomplete has its own id, 420, apart from the plain music search at 42, so a mock or
	 * handler keyed on the id can treat the two differently.
	 */
	public static final int REQUEST_ID_SEARCH_MUSIC_AUTOCOMPLETE = 420;

	//plans
	public static final int REQUEST_ID_LIST_PLANS= 44;
	public static final int REQUEST_ID_ACTIVE_PAYMENT_INFO= 45;
	/**
	 * The subscription post uses 401, well outside the 44 to 52 run that the other plan and
	 * payment ids occupy.
	 */
	public static final int REQUEST_ID_ACTIVE_SUBSCRIPTION_POST= 401;

	public static final int REQUEST_ID_PAYMENT_MOBILE_SEND_SMS = 46;
	public static final int REQUEST_ID_PAYMENT_MOBILE_CONFIRM_PAYMENT = 47;
	public static final int REQUEST_ID_PAYMENT_MOBILE_VALIDATE = 48;
	public static final int REQUEST_ID_PAYMENT_MOBILE_FINISH = 49;
	public static final int REQUEST_ID_PAYMENT_CONFIRM_PAYMENT = 50;
	public static final int REQUEST_ID_PAYMENT_REMOVE_MOBILE = 51;
	public static final int REQUEST_ID_CANCEL_PLAN = 52;

	public static final int REQUEST_ID_LIST_MEUS_DOWNLOADS_ALBUM = 53;
	public static final int REQUEST_ID_LIST_MEUS_DOWNLOADS_ARTIST = 54;
	public static final int REQUEST_ID_LIST_MEUS_DOWNLOADS_PHONOGRAM = 55;

	/**
	 * The share ids and REQUEST_ID_FAG take the 100 to 103 block, which is numbered above the
	 * profile and alert ids declared after them.
	 */
	public final static int REQUEST_ID_SHARE_ARTIST = 100;
	public final static int REQUEST_ID_SHARE_ALBUM = 101;
	public final static int REQUEST_ID_SHARE_MUSIC = 102;
	public final static int REQUEST_ID_FAG = 103;

	//mais
	public final static int REQUEST_ID_PROFILE_DETAIL = 80;
	public final static int REQUEST_ID_PROFILE_EDIT = 81;

	/**
	 * These two top lists use 801 and 802, not values next to the 80 and 81 profile ids declared
	 * just above them.
	 */
	public static final int REQUEST_ID_LIST_TOPS_ALBUNS_BY_CATEGORY = 801;
	public static final int REQUEST_ID_LIST_TOPS_PLAYLISTS_BY_CATEGORY = 802;

	// alerts
	public static final int REQUEST_ID_ALERT_TOCAR = 90;
	public static final int REQUEST_ID_ALERT_MAIS_ALBUM = 91;
	public static final int REQUEST_ID_ALERT_MAIS_MUSICA = 92;
	public static final int REQUEST_ID_ALERT_NEW_PLAYLIST = 93;
	/**
	 * The player variant of this alert uses 930, far from the 90 to 93 block of the other alerts.
	 */
	public static final int REQUEST_ID_ALERT_MAIS_MUSICA_PLAYER = 930;

	//radio
	public static final int REQUEST_ID_RADIO_TOPS = 110;
	public static final int REQUEST_ID_RADIO_START_MUSIC_ARTIST = 111;
	public static final int REQUEST_ID_RADIO_START_ARTIST = 112;
	public static final int REQUEST_ID_RADIO_START_GENRE = 113;
	public static final int REQUEST_ID_RADIO_MORE_MUSIC = 114;


	/**
	 * Despite the REQUEST_URL prefix these are plain int ids like the rest, not URLs; the values
	 * run 450, 452, 453.
	 */
	public static final int REQUEST_URL_USER_PAYMENT_OPTIONS = 450;
	public static final int REQUEST_URL_ACTIVATE_PAYMENT_OPTION = 452;
	public static final int REQUEST_URL_DESACTIVATE_PAYMENT_OPTION = 453;


}
