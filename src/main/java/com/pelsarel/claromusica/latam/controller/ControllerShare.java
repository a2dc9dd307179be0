package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

/**
 * Share requests of the share alert. The "socialNetwork" menu value makes ViewCommon's
 * setContentAlertMenu open the Facebook or Twitter screen with the response's page data; the
 * request ids 100 (artist), 101 (album) and 102 (music) are the ones it reads.
 */
public class ControllerShare extends ControllerCommon {

	public ControllerShare(ViewCommon view) {
		super(view);
	}

	public void loadShareAlbum(View vAguarde, String albumId, String socialName) {
		String url = Request_URLs.REQUEST_URL_SHARE_ALBUM(getCountryCode(), albumId, socialName);
		loadContent(view, null, url, 101, null, true, getShareValues(albumId, socialName), vAguarde, null);
	}

	public void loadShareArtist(View vAguarde, String artistId, String socialName) {
		String url = Request_URLs.REQUEST_URL_SHARE_ARTIST(getCountryCode(), artistId, socialName);
		loadContent(view, null, url, 100, null, true, getShareValues(artistId, socialName), vAguarde, null);
	}

	public void loadShareMusic(View vAguarde, String idMusic, String socialName) {
		String url = Request_URLs.REQUEST_URL_SHARE_MUSIC(getCountryCode(), idMusic, socialName);
		loadContent(view, null, url, 102, null, true, getShareValues(idMusic, socialName), vAguarde, null);
	}

	private HashMap<String, String> getShareValues(String id, String socialName) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("id", id);
		values.put("socialNetwork", socialName);
		return values;
	}

	@Override
	public String getUrlRequest(ViewCommon view, int id) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int id) {
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String error, int typeRequest) {

	}
}
