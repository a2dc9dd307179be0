/*
 * Downloads list content from a URL and hands it to the view. It queues a request task on the
 * shared request manager and parses its JSON into lists of string maps. A first response hides the
 * loading view, shows or hides the empty view, and goes to setContent. A later refresh response
 * goes straight to setNewContent.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.services.JSON;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListasController extends ControllerCommon {

	/**
	 * Overwritten by every success callback with the parsed first response.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> responseToView;
	/**
	 * Overwritten by every refresh callback and kept apart from responseToView.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> newResponseToView;

	public ListasController(Context context, ViewCommon vc) {
		super(context, vc);
	}

	public void downloadContent(final ViewCommon vc, final HashMap<String, String> postParams, final String urlRequest, final int contentType,
								final View pRefreshing, final boolean stopLock, final HashMap<String, String> aditionalParams, final View viewLoading, final View viewEmpty) {
		DummyTask task = new DummyTask(c, urlRequest);
		task.setOnRequestSuccess(response -> {
			responseToView = JSON.loadJSON(response);
			if (viewLoading != null) {
				viewLoading.setVisibility(View.INVISIBLE);
			}

			if (viewEmpty != null) {
				// A parse that yields null or an empty outer list shows viewEmpty; any other
				// result removes it with GONE, so it takes no layout space.
				if (responseToView == null || responseToView.size() == 0) {
					viewEmpty.setVisibility(View.VISIBLE);
				} else {
					viewEmpty.setVisibility(View.GONE);
				}
			}

			vc.setContent(responseToView, contentType, pRefreshing);
		});
		// Refreshes leave the loading and empty views as they are and only pass the new data on.
		task.setOnRequestRefresh(response -> {
			newResponseToView = JSON.loadJSON(response);
			vc.setNewContent(newResponseToView, contentType, pRefreshing);
		});
		// A failed request is only logged, so the views keep their current state.
		task.setOnRequestFailed(exception -> GeneralLog.e("Listascontroller", "onErrorHandler(): " + exception.toString()));
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon vc, View pRefreshing, String typeError, int contentType) {

	}

	@Override
	public String getUrlRequest(ViewCommon vc, int contentType) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int contentType, int idContent, int page) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int contentType) {
		return null;
	}
}
