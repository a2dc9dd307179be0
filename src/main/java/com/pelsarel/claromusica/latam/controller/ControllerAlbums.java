/*
 * Controller that loads album data: the newest albums of a category, an album's details and an
 * album's tracks, each through loadContent under its own request id (14, 17 and 18). For tracks in
 * offline mode, it reads that album's downloaded songs from the local database instead.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controller responsável pelos itens da tela de albums
 */
public class ControllerAlbums extends ControllerCommon {

	public ControllerAlbums(ViewCommon view) {
		super(view);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int rid) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int rid) {
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String response, int rid) {

	}

	/**
	 * Carrega os albuns novos de uma categoria
	 */
	public void loadAlbumsTop(String category, View layoutView) {
        String urlRequest = Request_URLs.REQUEST_URL_LIST_NEW_ALBUMS_BY_CATEGORY(getCountryCode(), category);
        loadContent(view, null, urlRequest, 14, layoutView, true, null, null, null);
    }

	/**
	 * Carrega as musicas de um album
	 */
	public void loadMusics(String albumId,
			HashMap<String, String> menuValues, View vAguarde) {

		if (albumId != null) {
            String urlRequest = Request_URLs.REQUEST_URL_ALBUM_TRACKS(getCountryCode(), albumId, getToken());

            // The URL is built before this check, but only the online branch uses it.
            if (view.isOffline()) {
                DataHelper dt = DataHelper.getInstance(view);
                String qrDownloads = mQuery.QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(albumId);

                // The query rows are wrapped as the only inner list of an outer list, the
                // list-of-lists shape that setContent takes. They are delivered under id 18 like
                // the online response, so both branches reach the view under the same id.
                ArrayList<HashMap<String, String>> vs = dt.dtSelectDefault(qrDownloads, false);
                ArrayList<ArrayList<HashMap<String, String>>> values = new ArrayList<>();
                values.add(vs);
                setContent(view, values, 18, null, null, menuValues);
            } else {
                loadContent(view, null, urlRequest, 18, null, true, menuValues, vAguarde, null);
            }
		}

	}

	public void loadAlbumDetail(String albumId) {
        String urlRequest = Request_URLs.REQUEST_URL_ALBUM_DETAIL(getCountryCode(), albumId, getToken());
        loadContent(view, null, urlRequest, 17, null, true, null, null, null);
	}
}
