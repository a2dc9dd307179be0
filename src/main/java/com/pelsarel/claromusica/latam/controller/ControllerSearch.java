/*
 * Runs the search screen's three searches. Each turns a tab id into a search URL and hands it to
 * loadContent: 41 for albums, 42 for music and 43 for artists. The first search starts at offset 0
 * with DEFAULT_QTD_RESULTS items. Later pages go through the overridden getUrlRequest, which reads
 * the query from the view, so that view must be a ViewSearch.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewSearch;

import java.util.HashMap;

/**
 * Searches of ViewSearch's tabs: 41 albums, 42 musics, 43 artists, the ids its setContent and
 * tabs use.
 */
public class ControllerSearch extends ControllerCommon {

	public ControllerSearch(ViewCommon view) {
		super(view);
	}

	public void listSearchMusic(View layoutView, String query, View vAguarde) {
		// The same id builds the URL and is passed as the request type, so the two must match.
		loadContent(view, null, getUrlRequest(42, query, 0, DEFAULT_QTD_RESULTS), 42, layoutView, true, null, vAguarde, null);
	}

	public void listSearchAlbum(View layoutView, String query, View vAguarde) {
		loadContent(view, null, getUrlRequest(41, query, 0, DEFAULT_QTD_RESULTS), 41, layoutView, true, null, vAguarde, null);
	}

	public void listSearchArtist(View layoutView, String query, View vAguarde) {
		loadContent(view, null, getUrlRequest(43, query, 0, DEFAULT_QTD_RESULTS), 43, layoutView, true, null, vAguarde, null);
	}

	/**
	 * Builds the album, music or artist search URL with the country code and token; any other id
	 * gives null.
	 */
	private String getUrlRequest(int id, String query, int start, int qtd) {
		switch (id) {
			case 41:
				return Request_URLs.REQUEST_URL_SEARCH_ALBUM(getCountryCode(), getToken(), query, start, qtd);
			case 42:
				return Request_URLs.REQUEST_URL_SEARCH_MUSIC(getCountryCode(), getToken(), query, start, qtd);
			case 43:
				return Request_URLs.REQUEST_URL_SEARCH_ARTIST(getCountryCode(), getToken(), query, start, qtd);
			default:
				return null;
		}
	}

	@Override
	public String getUrlRequest(ViewCommon view, int id) {
		return getUrlRequest(view, id, 0, DEFAULT_QTD_RESULTS);
	}

	/**
	 * The next page of a list, for the term ViewSearch was opened with.
	 */
	@Override
	public String getUrlRequest(ViewCommon view, int id, int start, int qtd) {
		// For example, id 41 with start 20 passes offset 20 and qtd to the album search URL for
		// the view's current query.
		return getUrlRequest(id, ((ViewSearch) view).query, start, qtd);
	}

	@Override
	public HashMap<String, String> getParameters(int id) {
		// Searches send no extra request parameters.
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String error, int typeRequest) {

	}
}
