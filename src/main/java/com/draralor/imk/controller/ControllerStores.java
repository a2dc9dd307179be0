package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.StoresUrlTask;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerStores extends ControllerCommon {

    public ControllerStores(Context c, ViewCommon view) {
		super(c, view);
	}

	/**
	 * Only type 0 maps to a URL, the store URL for the current country code. Every other type
	 * returns null.
	 */
	@Override
	public String getUrlRequest(ViewCommon view, int type) {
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

	/**
	 * The response is passed to setContent with type 0 and the task's own URL, the same type
	 * getUrlRequest handles.
	 */
	public void loadStores(View sender) {
		StoresUrlTask stroresUrlTask = new StoresUrlTask(getC());
		stroresUrlTask.setOnRequestSuccess(apsResponses -> this.setContent(view, apsResponses,
				0, null, stroresUrlTask.getUrl(), null));
		RequestMusicManager.getInstance().addRequest(stroresUrlTask);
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
