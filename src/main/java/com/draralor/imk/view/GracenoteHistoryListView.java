/*
 * Shows the user's playlist of identified songs and keeps it up to date as new matches arrive.
 * setFirstRequest fetches the user's playlists, picks the first one whose title matches either
 * history title, and asks the ControllerUserPlaylist for its tracks. setContent then fills the
 * list (id 9919), requests the tracks again (id 38), or empties the list and forgets the playlist
 * (id 40). onMusicMatch adds a phonogram to the playlist when one is known. Otherwise it queues
 * the match, sends a single create request and flushes the queue once creation succeeds. Two
 * buttons open the playlist detail screen, or delete the playlist after a confirmation dialog.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.ListAdapterMusicasPlaylist;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GracenoteHistoryListView extends ViewCommon {

	/**
	 * Title given to the history playlist when the country code is not BR; isHistoryPlaylist also
	 * matches it, ignoring case.
	 */
	public static String HISTORY_LIST_NAME_LATAM = "Canciones Identificadas";

	/**
	 * Title used when the country code equals BR, ignoring case; it is matched by
	 * isHistoryPlaylist for every country.
	 */
	public static String HISTORY_LIST_NAME_BR = "M\u00fasicas identificadas";
	private Button mGoToPlaylist;
	private Button mClearHistory;
	/**
	 * Null until requestTracks finds the playlist or createHistoryList creates it, and reset to
	 * null by setContent id 40; onMusicMatch relies on this nullness to choose between adding a
	 * match directly and queuing it.
	 */
	private UserPlaylist mHistoryPlaylist;

	/**
	 * Track rows shown in the list; setContent id 9919 replaces the list and setMusics narrows it
	 * to available tracks.
	 */
	private ArrayList<HashMap<String, String>> valuesMusic;
	private ListAdapterMusicasPlaylist adapterMusics;
	/**
	 * Row count after filtering; it decides button state and is passed to the adapter.
	 */
	private int numTracks;
	private String playlistTitle;
	private String playlistId;
	private String userId;
	/**
	 * Matches received while no history playlist is known. Growing from empty to one entry starts
	 * the only create request, and both the success and the failure callback of that request empty
	 * the list again.
	 */
	private final List<Bundle> mPendingMatches = new ArrayList<>();


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gracenote_history_list_view, container, false);

		mGoToPlaylist = (Button) rootView.findViewById(R.id.btn_go_to_playlist);
		// Both buttons start disabled and, further down, hidden; setMusics enables and shows them
		// only once at least one track is listed.
		mGoToPlaylist.setEnabled(false);
		mGoToPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeneralLog.d("GracenoteHistoryView", "Go to playlist");
				// Describes the history playlist to the detail screen as a playlist owned by the
				// current user; the flags "userPlaylist" and "playlist_type" are stored as
				// strings, not as typed extras.
				Bundle args = new Bundle();
				args.putString("plId", mHistoryPlaylist.getId());
				args.putString("userPlaylist", String.valueOf(true));
				args.putBoolean("owner", true);
				args.putString("idUser", mHistoryPlaylist.getUserId());
				args.putBoolean("isFollowing", false);
				String userName;
				String user_first_name = mHistoryPlaylist.getUserFirstName();
				String user_last_name = mHistoryPlaylist.getUserLastName();
				// Joins the trimmed first and last names with one space, e.g. first " X " and last
				// "Y" give "X Y"; with only a first name the result keeps a trailing space, "X ".
				StringBuilder stringBuilder = new StringBuilder();
				if (user_first_name != null && !user_first_name.isEmpty()) {
					stringBuilder.append(user_first_name.trim()).append(" ");
				}
				if (user_last_name != null && !user_last_name.isEmpty()) {
					stringBuilder.append(user_last_name.trim());
				}
				userName = stringBuilder.toString();
				args.putString("userName", userName);
				args.putString("user_first_name", user_first_name);
				args.putString("user_last_name", user_last_name);
				args.putString("plTitle", mHistoryPlaylist.getTitle());
				args.putString("plNumTracks", mHistoryPlaylist.getNumTracks());
				// The cover id and the cover path both come from index 0, and only when the covers
				// array is non-empty.
				if (mHistoryPlaylist.getCovers() != null && mHistoryPlaylist.getCovers().length > 0) {
					args.putString("coversId", mHistoryPlaylist.getCoversId()[0]);
					args.putString("plPathCover", mHistoryPlaylist.getCovers()[0]);
				}

				args.putString("playlist_type", String.valueOf(2));
                args.putString("playlistType", "user");

				// The current activity is finished first, then the detail state is run on the home
				// screen chosen by subscription: charts or free home in preview mode, the regular
				// home otherwise.
				getActivity().finish();
				if (MySubscription.isPreview(context)) {
					if (MySubscription.isCharts(context)) {
						ViewChartsHome.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(args));
					} else {
						ViewNewFreeHome.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(args));
					}
				} else {
					ViewNewHome.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(args));
				}
			}
		});

		mClearHistory = (Button) rootView.findViewById(R.id.btn_clear_history);
		mClearHistory.setEnabled(false);
		mClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog's left button only closes it, and its right button
				// closes it and then deletes the playlist.
				View confirmationView = DialogCustom.alertStyle3Factory(activity.getLayoutInflater(),
						activity.getText(R.string.gracenote_empty_history).toString(),
						activity.getText(R.string.gracenote_empty_history_alert).toString(), "",
						activity.getText(R.string.gracenote_cancel).toString(),
						activity.getText(R.string.imu_ok).toString());
				// The dialog cannot be dismissed with back or by touching outside it, so only its
				// two buttons close it.
				final DialogCustom dialog = new DialogCustom(activity, confirmationView, false);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				confirmationView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dialog != null) {
							dialog.cancel();
						}
					}
				});
				confirmationView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dialog != null) {
							dialog.cancel();
						}
						// Only the delete request goes to the controller, by playlist id; this
						// handler leaves the list and mHistoryPlaylist as they are.
						GeneralLog.d("GracenoteHistoryView", "Clear history");
						((ControllerUserPlaylist) controller).deletePlaylist(mHistoryPlaylist.getId());
					}
				});
				dialog.show();
			}
		});

		mGoToPlaylist.setVisibility(View.GONE);
		mClearHistory.setVisibility(View.GONE);

		initController();
		return rootView;
	}

	/**
	 * Parses the playlist list and does nothing if the fragment is no longer added. Only a JSON
	 * array is searched, and the first playlist whose title passes isHistoryPlaylist wins. Any
	 * other JSON value leaves no playlist and only logs. A parse error goes to showPlaylistError.
	 */
	private void getHistoryPlaylist(String result) {
		if (isAdded()) {
			try {
				UserPlaylist historyPlaylist = null;
				Object json = new JSONTokener(result).nextValue();
				if (json instanceof JSONArray) {
					final List<UserPlaylist> list = ControllerUserPlaylist.getUserPlaylist(new JSONArray(result));
					if (!list.isEmpty()) {
						for (final UserPlaylist playlist : list) {
							if (isHistoryPlaylist(playlist.getTitle())) {
								historyPlaylist = playlist;
								break;
							}
						}
					}
				}

				// A missing history playlist is not created here; creation waits for the first
				// match in onMusicMatch.
				if (historyPlaylist == null) {
					GeneralLog.d("GracenoteHistoryView", "La lista NO existe");
				} else {
					requestTracks(historyPlaylist);
				}
			} catch (JSONException e) {
				GeneralLog.e("GracenoteHistoryView", "getHistoryPlaylist() " + e.toString());
				showPlaylistError();
			}
		}
	}

	/**
	 * Sends a create-or-update request titled by country code; the matches it then adds are taken
	 * from mPendingMatches.
	 */
	private void createHistoryList(final Bundle gracenoteData) {
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(controller.getCountryCode());
		HashMap<String, String> params = new HashMap<>();
		params.put("title", ControllerCommon.urlEncodeParam(controller.getCountryCode().equalsIgnoreCase("BR") ? HISTORY_LIST_NAME_BR : HISTORY_LIST_NAME_LATAM));
		ControllerCommon.request(getActivity(), url, params, new RequestTask.OnRequestListenerSuccess<String>() {
			@Override
			public void onSuccess(String result) {
				// The queue is copied and cleared before the isAdded check. Queued matches are
				// therefore dropped when the fragment is detached, and the next match starts a
				// fresh create.
				final List<Bundle> pending = new ArrayList<>(mPendingMatches);
				mPendingMatches.clear();
				if (isAdded()) {
					try {
						JSONArray json = new JSONArray(result);
						UserPlaylist playlist = new UserPlaylist();
						// Only the first object of the response array is read, and all five keys
						// are required: a missing one throws JSONException, so mHistoryPlaylist
						// stays null.
						JSONObject object = json.getJSONObject(0);
						playlist.setId(object.getString("Id"));
						playlist.setTitle(object.getString("Title"));
						playlist.setIdUser(object.getString("IdUser"));
						playlist.setDescription(object.getString("Description"));
						playlist.setDtcreation(object.getString("DtCreation"));

						// Set before the flush because addMatchToHistory reads its id; from here
						// on, onMusicMatch adds matches directly.
						mHistoryPlaylist = playlist;

						// The pending matches are added right after creation. The track list is not
						// reloaded here.
						for (Bundle data : pending) {
							// Null entries are skipped because addMatchToHistory reads from the
							// bundle.
							if (data != null) {
								addMatchToHistory(data);
							}
						}

					} catch (JSONException e) {
						GeneralLog.e("GracenoteHistoryView", "getHistoryPlaylist() " + e.toString());
						showPlaylistError();
					}
				}
			}
		}, new RequestTask.OnRequestListenerFailed<Throwable>() {
			@Override
			public void onFailed(Throwable error) {
				// On failure the queued matches are dropped; the queue is empty again, so the next
				// match starts another creation attempt.
				mPendingMatches.clear();
				GeneralLog.e("GracenoteHistoryView", "getHistoryPlaylist() " + error.toString());
				showPlaylistError();
			}
		});
	}

	/**
	 * Records the playlist's id, title and owner, which setMusics later hands to the adapter, and
	 * makes it the current history playlist before asking the controller for its tracks.
	 */
	private void requestTracks(final UserPlaylist historyPlaylist) {
		String urlTracks = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(controller.getCountryCode(), historyPlaylist.getId(), controller.getToken(), true, historyPlaylist.getIdUser(), 0, 0);
		userId = historyPlaylist.getIdUser();
		playlistId = historyPlaylist.getId();
		playlistTitle = historyPlaylist.getTitle();
		mHistoryPlaylist = historyPlaylist;
		((ControllerUserPlaylist)controller).requestTracksGracenote(urlTracks);
	}

	/**
	 * Only logs; no message is shown to the user.
	 */
	private void showPlaylistError() {
		GeneralLog.e("GracenoteHistoryView", "showPlaylistError()");
	}

	/**
	 * Example: three matches arrive before any playlist is known. The first is queued (size 1) and
	 * starts createHistoryList, the second and third are only queued (sizes 2 and 3), and on
	 * success all three are added in arrival order.
	 */
	public void onMusicMatch(Bundle gracenoteData) {
		if (mHistoryPlaylist != null) {
			addMatchToHistory(gracenoteData);
		} else {
			mPendingMatches.add(gracenoteData);
			if (mPendingMatches.size() == 1) {
				createHistoryList(gracenoteData);
			}
		}
	}

	/**
	 * Needs mHistoryPlaylist to be non-null; the phonogram id is read from the "phonogramId" key
	 * of the match bundle.
	 */
	private void addMatchToHistory(Bundle gracenoteData) {
		String phonogramId = gracenoteData.getString("phonogramId");
		((ControllerUserPlaylist)controller).addItem(mHistoryPlaylist.getId(), phonogramId);
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int id) {

	}

	/**
	 * A new ControllerUserPlaylist bound to the application context; the casts to
	 * ControllerUserPlaylist elsewhere in this class depend on the controller being this type.
	 */
	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
	}

	@Override
	public int getMenuItemPosition(boolean isPreview) {
		return 0;
	}

	/**
	 * Fetches the user's playlists in the configured order through the cache client, sending a
	 * "Version: 2.0" header plus the device-id headers. Only onResponseData drives the search;
	 * refreshed data is ignored.
	 */
	@Override
	public void setFirstRequest() {
		StringBuilder url = new StringBuilder();
		url.append(Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(), ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER));
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Version", "2.0");
		headers = ControllerCommon.getDeviceIdHeaderMap(context, headers);

		MyApplication.getKah().doGet(url.toString(), headers, new ICacheListener() {
			@Override
			public void onResponseData(String responseData) {
				getHistoryPlaylist(responseData);
			}

			@Override
			public void onRefreshData(String refreshData) {
			}

			@Override
			public void onErrorHandler(Exception exeption) {
				GeneralLog.e("GracenoteHistoryView", "onErrorHandler() " + exeption.toString());
				showPlaylistError();
			}
		});
	}

	/**
	 * Runs the inherited handling first, then branches on the request code. Code 39 removes a
	 * track after a successful removal. Codes 102 and 104 register a deeplink for each short URL
	 * they return. Code 105 only logs, and any other code hides the loading indicator at once.
	 */
	@Override
	public void setContentAlertMenu(final ArrayList<ArrayList<HashMap<String, String>>> list, final int requestCode, final View v, final HashMap<String, String> share) {
		super.setContentAlertMenu(list, requestCode, v, share);
		switch (requestCode) {
			case 39:
				// Each item marked successful in the first group removes the shared "idPhonogram"
				// track, and the list is rebuilt once per such item.
				if (list != null && !list.isEmpty() && share != null) {
					for (final HashMap<String, String> item : list.get(0)) {
						if (item.containsKey("success") && Boolean.parseBoolean(item.get("success")) && share.containsKey("idPhonogram")) {
							removeItem(share.get("idPhonogram"));
							setMusics();
						}
					}
				}
				break;
			case 102:
			case 104:
				if (list != null && !list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						final ArrayList<HashMap<String, String>> dataItem = list.get(i);
						if (dataItem != null && !dataItem.isEmpty()) {
							for (int j = 0; j < dataItem.size(); j++) {
								final HashMap<String, String> urlData = dataItem.get(j);
								if (urlData != null && !urlData.isEmpty()) {
									// Each non-empty short URL starts its own registration request
									// with code 105, whose result comes back to this method.
									String shortURL = urlData.get("shortUrl");
									if (shortURL != null && !shortURL.isEmpty()) {
										ControllerShare controllerShare = new ControllerShare(getContext(), this);
										controllerShare.loadContent(this, null,
												Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortURL),
												105, null, true,
												share, null, null);
									}
								}
							}
						}
					}
				}
				break;
			case 105:
				GeneralLog.d("GracenoteHistoryView", "Deeplink Registered !!");
				break;
			default:
				hideLoadingImmediately();
				break;
		}
	}

	/**
	 * Id 40 empties the list, hides the buttons and forgets the playlist, so the next match
	 * creates a new one. Id 38 requests the tracks again. Id 9919 loads the first result group. An
	 * empty or null result for 9919 only disables the buttons and leaves their visibility
	 * unchanged.
	 */
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> datosMusic, int id, View v) {
		switch (id) {
			case 40:
				// Cleared before rebuilding because setMusics iterates valuesMusic;
				// mHistoryPlaylist is dropped only afterwards.
				valuesMusic.clear();
				setMusics();
				mHistoryPlaylist = null;
				break;
			case 38:
				requestTracks(mHistoryPlaylist);
				break;
			case 9919:
				if(datosMusic != null && !datosMusic.isEmpty()) {
					GeneralLog.d("GracenoteHistoryView", "historyPlayList size = " + datosMusic.get(0).size());
					valuesMusic = datosMusic.get(0);
					setMusics();
				} else {
					GeneralLog.d("GracenoteHistoryView", "historyPlayList size = 0");
					mGoToPlaylist.setEnabled(false);
					mClearHistory.setEnabled(false);
				}
				break;
		}
	}

	/**
	 * Filters the rows, sets the buttons from the remaining count and attaches a new adapter on
	 * every call.
	 */
	private void setMusics() {
		final ListView listView = (ListView) rootView.findViewById(R.id.listView1);
		TabInfo tabInfo = getTabInfoMusic();
		ArrayList<HashMap<String, String>> nonAvailableValuesMusic = new ArrayList<>();
		// Tracks explicitly marked as unavailable are left out
		for (final HashMap<String, String> item : valuesMusic) {
			// A row without "isAvailable" is kept, and a row with that key is kept only when
			// Util.getBooleanValue reads it as true.
			if (item.get("isAvailable") == null
					|| Util.getBooleanValue(item.get("isAvailable"))) {
				nonAvailableValuesMusic.add(item);
			}
		}
		// The filtered list replaces valuesMusic, so later removeItem calls work on available rows
		// only.
		valuesMusic = nonAvailableValuesMusic;
		tabInfo.items = valuesMusic;
		numTracks = valuesMusic != null ? valuesMusic.size() : 0;
		if (numTracks > 0) {
			mGoToPlaylist.setEnabled(true);
			mClearHistory.setEnabled(true);
			mGoToPlaylist.setVisibility(View.VISIBLE);
			mClearHistory.setVisibility(View.VISIBLE);
		} else {
			mGoToPlaylist.setEnabled(false);
			mClearHistory.setEnabled(false);
			mGoToPlaylist.setVisibility(View.GONE);
			mClearHistory.setVisibility(View.GONE);
		}
		// The adapter receives the playlist id, title and owner stored by requestTracks, together
		// with the current track count.
		adapterMusics = new ListAdapterMusicasPlaylist(this, activity.getLayoutInflater(), tabInfo, listView,
				playlistId, playlistTitle, true, userId, numTracks, 2, true);

		listView.setAdapter(adapterMusics);
	}

	/**
	 * Maps row keys to item-view tags by position: name to title, artistName to subtitle,
	 * albumName to subtitle2 and position to position. Each row is identified by its phonogramId.
	 */
	private TabInfo getTabInfoMusic() {
		TabInfo info = new TabInfo();
		info.id_request = 19;
		info.layout = R.layout.imu_content_list;
		info.layout_item = R.layout.item_list_tracks;
		String[] key_tags = { "title", "subtitle",
				"subtitle2", "position" };
		String[] key_values = { "name", "artistName",
				"albumName", "position" };
		info.key_id = "phonogramId";
		info.key_tags = key_tags;
		info.key_values = key_values;
		info.type_item = 0;
		return info;
	}

	/**
	 * Case-insensitive match against both titles whatever the country; a null title gives false
	 * because equalsIgnoreCase returns false for null.
	 */
	public static boolean isHistoryPlaylist(String title) {
		return HISTORY_LIST_NAME_LATAM.equalsIgnoreCase(title) || HISTORY_LIST_NAME_BR.equalsIgnoreCase(title);
	}

	/**
	 * Removes every row whose phonogramId equals the id, and a null or empty id does nothing.
	 * After each removal i steps back, so the row shifted into that slot is checked too. Example:
	 * [A, B, B, C] minus B, at i=1, gives [A, B, C], B is checked again and removed, leaving [A,
	 * C].
	 */
	private void removeItem(final String idTrack) {
		if (!TextUtils.isEmpty(idTrack)) {
			for (int i = 0; i < valuesMusic.size(); i++) {
				if (valuesMusic.get(i).containsKey("phonogramId") && valuesMusic.get(i).get("phonogramId").equals(idTrack)) {
					valuesMusic.remove(i);
					i--;
				}
			}
		}
	}

}
