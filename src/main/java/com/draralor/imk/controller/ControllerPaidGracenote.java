/*
 * Loads a listening-history playlist for the signed-in user and passes it to the shared content
 * handling inherited from ControllerCommon, with general top tracks as a fallback.
 * loadUserPlaylist fetches the user's playlists, picks the first one with a history title and
 * hands it to loadGracenoteHistoryPlaylist. If the playlist JSON cannot be parsed, it calls
 * loadGetAppTops instead. Both paths end in setContentInController, tagged with
 * REQUEST_USER_HISTORY_PLAYLIST or REQUEST_TOP_TRACKS so the result can be told apart.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.GracenoteHistoryListView;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ControllerPaidGracenote extends ControllerCommon 
{
	private Context context;
	private ViewCommon viewCommon;
	/**
	 * Request codes passed to setContentInController to label which load produced the data.
	 */
	public static final int REQUEST_USER_HISTORY_PLAYLIST = 1;
	public static final int REQUEST_TOP_TRACKS = 2;

	public ControllerPaidGracenote(Context context, ViewCommon viewCommon) 
	{
		super(context, viewCommon);
		this.context = context;
		this.viewCommon = viewCommon;
	}

	/**
	 * Adds a Version 2.0 header and then the device-id headers from ControllerCommon, using the
	 * application context because a static method has no controller context.
	 */
	static HashMap<String, String> getHeaders()
	{
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Version", "2.0");
		headers = ControllerCommon.getDeviceIdHeaderMap(MyApplication.getAppContext(), headers);
		return headers;
	}

	public void loadUserPlaylist()
	{
		String url_user_playlist = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);
		HashMap<String, String>headers = new HashMap<String, String>();
		headers.put("Version", "2.0");
		// Builds the same Version and device-id headers as getHeaders, but with the controller's
		// own context.
		headers = ControllerCommon.getDeviceIdHeaderMap(context, headers);
		MyApplication.getKah().doGet(url_user_playlist, headers, new ICacheListener() {
			@Override
			public void onResponseData(String data)
			{
				try {
					List<UserPlaylist> userPlaylistList = ControllerUserPlaylist.getUserPlaylist(JSONArrayInstrumentation.init(data));
					// If the list is empty or no title matches a history name, no further request
					// is made.
					if (!userPlaylistList.isEmpty())
					{
						// Carga solo la primera lista de historial encontrada
						for (UserPlaylist userPlaylist : userPlaylistList)
						{
							if (isHistoryPlaylist(userPlaylist.getTitle()))
							{
								loadGracenoteHistoryPlaylist(userPlaylist);
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Only a parse failure falls back to the top tracks; a network error goes to
					// onErrorHandler below and is only logged.
					loadGetAppTops();
				}

			}

			@Override
			public void onRefreshData(String data) { }

			@Override
			public void onErrorHandler(Exception e) {
				GeneralLog.e("ControllerPaidGracenote", "onErrorHandler() " + e.toString());
			}
		});
	}

	/**
	 * True when the title equals either history list name, ignoring case.
	 */
	public static boolean isHistoryPlaylist(String title)
	{
		return (GracenoteHistoryListView.HISTORY_LIST_NAME_LATAM.equalsIgnoreCase(title)
				|| GracenoteHistoryListView.HISTORY_LIST_NAME_BR.equalsIgnoreCase(title));
	}

	public void loadGetAppTops() {
		final KahImpl kah = MyApplication.getKah();
		final String urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(getCountryCode(), "general");
		kah.doGet(urlRequest, getHeaders(), new ICacheListener() {
			@Override
			public void onErrorHandler(Exception e) {

			}

			@Override
			public void onResponseData(String data) {
				// The first delivery skips an empty body, while refreshed data below is passed on
				// without that check.
				if (!data.isEmpty()) {
					setContentInController(getIContentGson(), data, REQUEST_TOP_TRACKS, urlRequest);
				}
			}

			@Override
			public void onRefreshData(String data) {
				setContentInController(getIContentGson(), data, REQUEST_TOP_TRACKS, urlRequest);
			}
		});
	}

	public void loadGracenoteHistoryPlaylist(final UserPlaylist userPlaylist)
	{
		final String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(),
				userPlaylist.getId(), getToken(), true, userPlaylist.getIdUser(), 0, 0);
		// Sent with no headers, unlike the other two loads; refresh callbacks are ignored, so only
		// the first delivered response reaches the controller.
		MyApplication.getKah().doGet(url, null, new ICacheListener()
		{
			@Override
			public void onErrorHandler(Exception e)
			{
				GeneralLog.d("ControllerPaidGracenote", "onErrorHandler: " + e.toString());
			}

			@Override
			public void onResponseData(String data)
			{
				setContentInController(getIContentGson(), data, REQUEST_USER_HISTORY_PLAYLIST, url);
			}

			@Override
			public void onRefreshData(String data)
			{
			}
		});
	}

	@Override
	public void setActions() { }

	/**
	 * Each load method builds its own URL and headers, so these generic hooks return null or do
	 * nothing.
	 */
	@Override
	public HashMap<String, String> getParameters(int IDcurrentRequest)
	{
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int IDcurrentRequest, int mIndex, int state)
	{
		return null;
	}

	@Override
	public String getUrlRequest(ViewCommon mainView, int idRequest)
	{
		return null;
	}

	@Override
	protected void treatError(ViewCommon mainView, View customView, String error, int requestCode) { }

}
