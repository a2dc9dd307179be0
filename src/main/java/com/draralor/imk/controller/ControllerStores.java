/*
 * Supplies the store list and store terms to a store-selection view. Online, loadStores queues a
 * stores task and on success hands its responses to setContent as type 0. Offline,
 * generateDefaultStore builds a one-entry list and calls the view directly with type 0. loadTerms
 * fetches the terms for a chosen country and delivers them as type 1. Both task-based loads go
 * through the shared RequestMusicManager queue, so their results arrive later through the task
 * listeners.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.StoresUrlTask;
import com.alrarix.managers.request.tasks.TermsAndConditionsTask;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerStores extends ControllerCommon {

    public ControllerStores(Context c, ViewCommon view) {
		super(c, view);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int type) {
		// Only type 0 has a URL, the store list for the current country code; any other type
		// returns null.
		String url = null;

		switch (type) {

		case 0:
			url = Request_URLs.REQUEST_URL_STORE(Store.getCountryCode(c));
			break;

		default:
			break;
		}

		return url;
	}

	@Override
	public void setActions() {
	}

	@Override
	protected void treatError(ViewCommon view, View sender, String error,
			int type) {
	}

	public void loadStores(View sender) {
		StoresUrlTask stroresUrlTask = new StoresUrlTask(getC());
		// No failure listener is set here, and on success the task's own URL is passed along with
		// its responses.
		stroresUrlTask.setOnRequestSuccess(apsResponses -> this.setContent(view, apsResponses,
				0, null, stroresUrlTask.getUrl(), null));
		RequestMusicManager.getInstance().addRequest(stroresUrlTask);
	}

	/**
	 * Offline, the store list is the one default store (the stored country, else AR), handed to
	 * the view as type 0 like a loaded list.
	 */
	public void generateDefaultStore() {
		String isoCountryCode = Store.getDefaultCountryCode(c);
		HashMap<String, String> store = new HashMap<>();
		store.put("iso_country_code", isoCountryCode);
		// The entry holds only iso_country_code and country_name, with the name derived from the
		// ISO code.
		store.put("country_name", Store.getCountryDisplayName(isoCountryCode));
		ArrayList<HashMap<String, String>> stores = new ArrayList<>();
		stores.add(store);
		ArrayList<ArrayList<HashMap<String, String>>> items = new ArrayList<>();
		items.add(stores);
		view.setContent(items, 0, null);
	}

	/**
	 * The store's terms in its country's language, handed to the view as type 1 ([[{terms}]]), or
	 * null when they can't be had.
	 */
	public void loadTerms(String isoCountryCode) {
		TermsAndConditionsTask task = new TermsAndConditionsTask(getC());
		task.setCountry(isoCountryCode);
		task.setLang(Store.getLangByCountry(isoCountryCode));
		task.setOnRequestSuccess(terms -> {
			HashMap<String, String> item = new HashMap<>();
			item.put("terms", terms);
			ArrayList<HashMap<String, String>> list = new ArrayList<>();
			list.add(item);
			ArrayList<ArrayList<HashMap<String, String>>> items = new ArrayList<>();
			items.add(list);
			view.setContent(items, 1, null);
		});
		// The error object itself is dropped and is not passed on to the view.
		task.setOnRequestFailed(error -> view.setContent(null, 1, null));
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Override
	public HashMap<String, String> getParameters(int type) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int type, int subType, int idLog) {
		return null;
	}
}
