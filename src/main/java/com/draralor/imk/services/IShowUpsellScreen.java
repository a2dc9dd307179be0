package com.draralor.imk.services;

import com.draralor.imk.view.ViewCommon;

import org.json.JSONArray;

/**
 * Interface that provides json for upsell atributes of each click/step
 */
public interface IShowUpsellScreen {

	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atEventOneHome();

	/**
	 * Send upsell params when user click on ticker
	 * @param viewCommon view
	 * @return Array of params
     */
	JSONArray atClickOnTicker(ViewCommon viewCommon);
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play (free user)
	 *
	 * @return Array of params
	 */
	JSONArray eachTreeSongsFromPlaylistOrAlbum();
	
	/**
	 * Send upsell params when song start playing from playlist
	 *
	 * @return Array of params
     */
	JSONArray atPlaySongFromFreePlaylist();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atSongPlaylist();
	
	/**
	 * Send upsell params when user follow free playlist
	 *
	 * @return Array of params
     */
	JSONArray atFollowFreePlayList();
	
	
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atViewSubscriptioninProfileDetail();
	
	/**
	 * Send upsell params when user start player from artist radio
	 *
	 * @return Array of params
     */
	JSONArray atStartArtistRadioFromFullSreecnPlayer();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray eachSixSongsFromFreePlayList();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atDefualtIlitado(Boolean changeDisplayForUnregisteredVal);
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atDefaultCharts(Boolean changeDisplayForUnregistered);
	
	/**
	 * This listener will download atributes when first time download content or open chart popup
	 *
	 * @return Array of params
	 */
	JSONArray atDownloadChartsContent();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atDownloadPlaylistOrAlbumOrMusic();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atFollowChartsPlaylist();
	
	/**
	 * This listener will send upsell atributes to control if upsell dialog should show up before play or download content first time
	 *
	 * @return Array of params
	 */
	JSONArray atFirstTimeFromPlaylistOrAlbum();
	
	
}
