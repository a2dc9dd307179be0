/*
 * Requests podcast content for the current store country and orders podcast episode maps by date.
 * getValueRequest and listPodcast build URLs from the country code and pass them, with the
 * controller's view, to the inherited loadContent, so replies and failures come back through the
 * base class. treatError sends a failed task to the podcast view's error message. The two static
 * helpers need no instance: orderPodcastsByDate sorts in place and uses getDateTimePodcast to read
 * each episode's day/month/year date.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.tasks.ContentRequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPodcast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class ControllerPodcasts extends ControllerCommon {
	
	public ControllerPodcasts(Context c) {
		super(c);
	}

	public ControllerPodcasts(Context c, ViewCommon v) {
		super(c, v);
	}
	
	@Override
	protected void treatError(ViewCommon view, View v, String error,int requestCode) {
		// Failures that come with an error string are only logged, and the view is not told.
		GeneralLog.d("ErrorVPS", error);
	}
	
	private static final String TAG = "ControllerPodcasts";
	
	public void getValueRequest() {
		String url = Request_URLs.REQUEST_URL_PODCAST(Store.getCountryCode(c));
		this.loadContent(view, null, url, 1508, null, true, null, null, null);
	}
	
	public void listPodcast(String podcast) {
		if (!Util.isEmpty(podcast)) {
			String isoCountry = Store.getCountryCode(c);
			// Spaces become underscores and the name is lowercased before it goes into the URL, so
			// "Top Hits" is requested as "top_hits". An empty or null name sends nothing.
			String url = Request_URLs.REQUEST_URL_PODCAST_DETAIL(podcast.replace(" ", "_").toLowerCase(), isoCountry);
			this.loadContent(view, null, url, 9024, null, true, null, null, null);
		}
	}
	
	/**
	 * Sorts the list in place and returns the same list, newest date first. Equal dates fall back
	 * to ascending description order, with a missing description after the others. Items whose
	 * date is missing or unparseable come last, equal to each other. A null or empty list is
	 * returned unchanged.
	 */
	public static ArrayList<HashMap<String, String>> orderPodcastsByDate(ArrayList<HashMap<String, String>> podcasts) {
		if (podcasts != null && !podcasts.isEmpty()) {
			Collections.sort(podcasts, (lhs, rhs) -> {
				// Both dates are parsed again on every comparison, so an unparseable date is
				// logged each time its map is compared.
				Date lhsdate = getDateTimePodcast(lhs.get("podcastEpisodeDate"));
				Date rhsdate = getDateTimePodcast(rhs.get("podcastEpisodeDate"));
				if (lhsdate != null && rhsdate != null) {
					if (rhsdate.compareTo(lhsdate) == 0) {
						String lp = lhs.get("podcastDescription");
						String rp = rhs.get("podcastDescription");
						if (lp != null && rp != null) {
							return lp.compareTo(rp);
						} else {
							return Boolean.compare(lp == null, rp == null);
						}
					} else {
						// The arguments are reversed against the natural order: if lhs falls on a
						// later day, this is negative and lhs sorts first.
						return rhsdate.compareTo(lhsdate);
					}
				}
				return Boolean.compare(lhsdate == null, rhsdate == null);
			});
		}
		return podcasts;
	}
	
	public static Date getDateTimePodcast(String sdate) {
		if (!Util.isEmpty(sdate)) {
			// A new formatter is made on each call, so the static method shares no formatter
			// state. parse reads from the start of the string, so the input must begin with a
			// day/month/year date.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try {
				return formatter.parse(sdate);
			} catch (ParseException e) {
				GeneralLog.e(TAG, "Error parse date: " + e.getMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public void treatError(ContentRequestTask mr) {
		if (view instanceof ViewPodcast) {
			((ViewPodcast) view).showMjsjErrorPodcast();
		}
	}

	@Override
	public HashMap<String, String> getParameters(int requestId) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int requestId, int objectId, int objectType) {
		return null;
	}

	@Override
	public String getUrlRequest(ViewCommon view, int request) {
		return null;
	}

	@Override
	public void setActions() {}
}
