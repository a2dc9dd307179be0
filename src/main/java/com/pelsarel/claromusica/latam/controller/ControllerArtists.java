/*
 * Controller for an artist screen that loads the artist's detail, albums, releases and similar
 * artists by artist id through loadContent, under ids 21, 20, 22 and 23. Each load method returns
 * without a request when artistId is null. The four-argument getUrlRequest rebuilds the collection
 * and release URLs for any start and limit from a ViewArtistDetail's artistId. The two-argument
 * form asks it for the first 15 items.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewArtistDetail;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

/**
 * Controller responsável pelos itens da tela de artistas (artistas
 * similares, albuns, musicas)
 */
public class ControllerArtists extends ControllerCommon {

	public ControllerArtists(ViewCommon view) {
		super(view);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int rid) {
		return getUrlRequest(view, rid, 0, 15);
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
		// The error response is only printed to standard output.
		System.out.println(response);
	}

	@Override
	public String getUrlRequest(ViewCommon viewCommon, int requestId, int start,
			int limit) {
		String url = null;

		switch (requestId) {
		case 20:
			// The cast throws ClassCastException unless the view is a ViewArtistDetail, so ids 20
			// and 22 require one; case 22 reuses the variable declared here because all switch
			// cases share one scope.
			ViewArtistDetail view = (ViewArtistDetail) viewCommon;
            url = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(getCountryCode(), view.artistId, start, limit);
			break;
		case 22:
			view = (ViewArtistDetail) viewCommon;
            url = Request_URLs.REQUEST_URL_ARTIST_RELEASES(getCountryCode(), view.artistId, start, limit);
			break;

		// Any other id yields a null URL.
		default:
			break;
		}

		return url;
	}

	/**
	 * Carrega o artista baseado no ID
	 */
	public void loadArtistDetail(String artistId) {
		if (artistId != null) {
            String urlRequest = Request_URLs.REQUEST_URL_ARTIST_DETAIL(getCountryCode(), artistId, null);
            loadContent(view, null, urlRequest, 21, null, true, null, null, null);
		}
	}

	/**
	 * Carrega albuns do artista baseado no ID
	 */
	public void loadArtistCollections(String artistId, View vList,
			View vAguarde) {

		if (artistId != null) {
            // Start 0 and limit 15 match the two-argument getUrlRequest, and id 20 is one of the
            // ids the four-argument form resolves.
            String urlRequest = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(getCountryCode(), artistId, 0, 15);
            loadContent(view, null, urlRequest, 20, vList, true, null, vAguarde, null);
		}
	}

	/**
	 * Carrega musicas do artista
	 */
	public void loadArtistReleases(String artistId, View vList, View vAguarde) {

		if (artistId != null) {
            String urlRequest = Request_URLs.REQUEST_URL_ARTIST_RELEASES(getCountryCode(), artistId, 0, 15);
            loadContent(view, null, urlRequest, 22, vList, true, null, vAguarde, null);
		}

	}

	/**
	 * Carrega artistas similares
	 */
	public void loadArtistSimilares(String artistId, View vList, View vAguarde) {

		if (artistId != null) {

			String urlRequest = Request_URLs.REQUEST_URL_ARTIST_SIMILAR(getCountryCode(), artistId);
            loadContent(view, null, urlRequest, 23, vList, true, null, vAguarde, null);
		}
	}
}
