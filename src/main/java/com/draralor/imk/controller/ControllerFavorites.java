/*
 * Checks and toggles favourite albums, artists and songs for a ViewCommon, building
 * favourites-list URLs from paged list tasks. Each toggle method clears the RequestMusicManager
 * cache for its list task. favoriteHelper then posts the id, shows loading, wraps the single JSON
 * reply in the nested list shape setContent takes, and passes the favorite value to an optional
 * callback. setContent reads that value, may remove an item from a ViewMeusDownloads, and redraws
 * the favourite widgets on the UI thread through updateFavoriteViews. The checkAndMark methods
 * fetch the whole list and mark the widgets by whether the id appears in it.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewAlertMoreOption;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewFavorites;
import com.draralor.imk.view.ViewMeusDownloads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller library to consume the favorites endpoint
 */

@Instrumented
public class ControllerFavorites extends ControllerCommon {

	/**
	 * Log tag used by the error messages in favoriteHelper.
	 */
	public static String TAG = "ControllerFavorites";
	public ControllerFavorites(Context c, ViewCommon view) {
		super(c, view);
	}

	@Override
	public void setActions() {
	}

	/**
	 * Adds a Version header of 2.0 and returns whatever getDeviceIdHeaderMap builds from that map
	 * and the context.
	 */
	static Map<String, String> getHeaders(Context context) {
		final Map<String, String> headerMap = new HashMap<>();
		headerMap.put("Version", "2.0");
		return getDeviceIdHeaderMap(context, headerMap);
	}

	@Override
	public String getUrlRequest(ViewCommon viewCommon, int requestCode) {
		// Defaults to the first page of 50 items; for example, code 32 yields a
		// FavoritesListArtistTask URL with start 0 and size 50.
		return getUrlRequest(viewCommon, requestCode, 0, 50);
	}

	@Override
	public String getUrlRequest(ViewCommon viewCommon, int requestCode, int currentPosition, int limit) {
		// Codes 31, 32 and 33 select the album, artist and song list tasks; any other code returns
		// null.
		switch (requestCode) {
			case 31: {
				FavoritesListAlbumTask homeTask = new FavoritesListAlbumTask(c);

				homeTask.setStart(currentPosition);
				homeTask.setSize(limit);

				return homeTask.getUrl();
			}

			case 32: {
				FavoritesListArtistTask topArtistPlaylistTask = new FavoritesListArtistTask(c);

				topArtistPlaylistTask.setStart(currentPosition);
				topArtistPlaylistTask.setSize(limit);

				return topArtistPlaylistTask.getUrl();
			}

			case 33: {
				FavoritesListMusicTask topMusicPlaylistTask = new FavoritesListMusicTask(c);

				topMusicPlaylistTask.setStart(currentPosition);
				topMusicPlaylistTask.setSize(limit);

				return topMusicPlaylistTask.getUrl();
			}
		}
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int requestCode) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int currentPosition,
												 int limit, int requestCode) {
		return null;
	}

	@Override
	public void setContent(ViewCommon viewCompat, ArrayList<ArrayList<HashMap<String, String>>> listContentLoaded,
						   int requestCode, View view, String guide, HashMap<String, String> listGET) {
		// Reads the favorite value from the loaded content through JSON.getValueByKey before the
		// inherited handling runs.
		String fav = JSON.getValueByKey(listContentLoaded, "favorite");
		// Here view is the View parameter, which shadows the ViewCommon field of the same name, so
		// a null root skips both the download removal and the widget update.
		if (fav != null && view != null) {
			// Only the text favorite, in any letter case, counts as true; any other value counts
			// as not favourite.
			boolean favorite = fav.equalsIgnoreCase("favorite");
			statusFavorite(favorite);
			updateFavoriteViews(view, favorite);
		}

		// Loading shown by favoriteHelper is hidden here for every request code, before
		// super.setContent runs.
		viewCompat.hideLoadingImmediately();

		super.setContent(viewCompat, listContentLoaded, requestCode, view, guide, listGET);
	}

	@Override
	protected void treatError(ViewCommon view, View source, String msgError, int requestCode) {
		// Errors without a message, or for any view other than ViewFavorites, are dropped; here
		// view is the ViewCommon parameter.
		if (msgError != null) {
			if (view instanceof ViewFavorites) {
				((ViewFavorites) view).treatError(msgError, source, requestCode);
			}
		}
	}

	public void updateFavoriteViews(View root, boolean fav) {
		// Needs the root, the controller's view and its activity; if any of them is null, nothing
		// is drawn. The widget changes are posted to that activity's UI thread.
		if (root != null && view != null && view.getActivity() != null) {
			view.getActivity().runOnUiThread(() -> {
                CheckBox chk = (CheckBox) root.findViewById(R.id.img_menu_favoritar);
                //if checkbox
                if (chk != null) {
                    chk.setChecked(fav);
                    TextView tTxtTitle = (TextView) root.findViewById(R.id.txt_menu_favoritar);
                    if (tTxtTitle != null) {
                        // When the item is a favourite, the text comes from the
                        // title_alert_favoritos_desmarcar metadata key, otherwise from
                        // title_alert_favoritos.
                        tTxtTitle.setText(fav ?
                                ApaManager.getInstance()
                                        .getMetadata()
                                        .getString("title_alert_favoritos_desmarcar") :
                                ApaManager.getInstance()
                                        .getMetadata()
                                        .getString("title_alert_favoritos"));
                    }
                } else {
                    ImageView img = (ImageView) root.findViewById(R.id.img_alert_fav);
                    TextView txt = (TextView) root.findViewById(R.id.txt_alert_fav);
                    if (img != null && txt != null) {
                        img.setImageResource
                                (fav ? R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
                        txt.setText(
                                fav ? ApaManager.getInstance()
                                        .getMetadata()
                                        .getString("title_alert_favoritos_desmarcar") :
                                        ApaManager.getInstance().getMetadata().getString("title_alert_favoritos"));
                    }
                }
            });
		}
	}

	public void statusFavorite(boolean fav) {
		// Only an unfavourite result on a ViewMeusDownloads removes an item, using the status and
		// music id held in static fields of ViewAlertMoreOption; a favourite result does nothing.
		if (!fav && view instanceof ViewMeusDownloads) {
			((ViewMeusDownloads) view).
					deleteSingleItem(ViewAlertMoreOption.status_dowload, ViewAlertMoreOption.item_music_id);
		}
	}

	public void toggleFavoriteAlbum(final String albumId, final View root, final ICallBack<String> callBack) {
		// Artist and song toggles send the token as token_wap in the POST body.
		String toggleUrlAlbum = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ALBUM(getCountryCode());

		// clearCache is called once with the task's default paging and again after paging is set
		// to start 0, size 2000.
		FavoritesListAlbumTask tTask = new FavoritesListAlbumTask(c);
		RequestMusicManager.getInstance().clearCache(tTask);

		tTask.setStart(0);
		tTask.setSize(2000);

		RequestMusicManager.getInstance().clearCache(tTask);

		HashMap<String, String> POST = new HashMap<>();
		POST.put("albumId", albumId);

		// Request code 9025 goes with the reply into setContent and on to super.setContent.
		favoriteHelper(toggleUrlAlbum, null, POST, root, 9025, callBack);
	}

	public void checkAndMarkFavoriteAlbum(String albumId, View root) {
		// Nothing happens unless both the album id and the root are non-null.
		if (albumId != null) {
			if (root != null) {
				// Builds the list task without setting start or size, and matches entries on the
				// albumId field.
				String albumFavoriteUrl = new FavoritesListAlbumTask(c).getUrl();
				checkFavoriteHelper(albumFavoriteUrl, albumId, "albumId", root);
			}
		}
	}

	public void toggleFavoriteArtist(final String artistId, final View root, final ICallBack<String> callBack) {
		String toggleUrlArtist = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ARTIST(getCountryCode());

		FavoritesListArtistTask artistFavoriteTask = new FavoritesListArtistTask(c);
		RequestMusicManager.getInstance().clearCache(artistFavoriteTask);
		artistFavoriteTask.setStart(0);
		artistFavoriteTask.setSize(2000);
		RequestMusicManager.getInstance().clearCache(artistFavoriteTask);

		HashMap<String, String> POST = new HashMap<>();
		POST.put("artistId", artistId);
		POST.put("token_wap", getToken());

		// Request code 9026 tags the artist toggle reply for setContent.
		favoriteHelper(toggleUrlArtist, null, POST, root, 9026, callBack);
	}

	public void checkAndMarkFavoriteArtist(String artistId, View root) {
		if (artistId != null) {
			if (root != null) {
				String url = new FavoritesListArtistTask(c).getUrl();
				// Matches list entries on the artistId field.
				checkFavoriteHelper(url, artistId, "artistId", root);
			}
		}
	}

	public void toggleFavoritePhonogram(final String musicId, final View root, final ICallBack<String> callBack) {
		String toggleUrlPhonogram = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_PHONOGRAM(getCountryCode());

		HashMap<String, String> POST = new HashMap<>();
		POST.put("phonogramId", musicId);
		POST.put("token_wap", getToken());

		FavoritesListMusicTask musicFavoriteTask = new FavoritesListMusicTask(c);
		RequestMusicManager.getInstance().clearCache(musicFavoriteTask);
		musicFavoriteTask.setStart(0);
		musicFavoriteTask.setSize(2000);
		RequestMusicManager.getInstance().clearCache(musicFavoriteTask);

		// Request code 9027 tags the song toggle reply for setContent.
		favoriteHelper(toggleUrlPhonogram, null, POST, root, 9027, callBack);
	}

	public void checkAndMarkFavoriteMusic(String musicId, View root) {
		if (musicId != null) {
			if (root != null) {
				String url = new FavoritesListMusicTask(c).getUrl();
				// Song entries are matched on phonogramId, the same key that the toggle posts.
				checkFavoriteHelper(url, musicId, "phonogramId", root);
			}
		}
	}

	private void favoriteHelper(final String url, final HashMap<String, String> GETS,
									   final HashMap<String, String> POST, final View root, final int code,
									   final ICallBack<String> callBack) {
		// Loading is shown here and hidden by setContent on success, or otherwise by the parse error,
		// empty response or failure paths. An empty response is logged and does not reach setContent.
		view.showLoading();

		final DummyTask task = new DummyTask(MyApplication.getAppContext(), url);
		task.setPostParams(POST);
		task.setMethod(1);
		task.setOnRequestSuccess(response -> {
            // A null or empty reply skips parsing and only hides loading; neither setContent nor
            // the callback is called.
            if (response != null && response.length() > 0) {
                try {
                    JSONObject json = JSONObjectInstrumentation.init(response);
                    // The single reply object becomes one map inside one list inside another, the
                    // nested shape that setContent and JSON.getValueByKey take.
                    HashMap<String, String> hash = parseJSONObject(json, null);
                    ArrayList<HashMap<String, String>> list = new ArrayList<>(1);
                    list.add(hash);
                    ArrayList<ArrayList<HashMap<String, String>>> listHashMap = new ArrayList<>(1);
                    listHashMap.add(list);

                    // Passes the controller's view, the caller's root and the URL as guide, so
                    // setContent can redraw the widgets under root.
                    setContent(view, listHashMap, code, root, url, null);

                    // The callback gets the reply's favorite value, or an empty string when the
                    // key is missing, and runs after setContent returns.
                    if (callBack != null)
                        callBack.onCallBack(json.optString("favorite"));
                } catch (JSONException e) {
                    // A malformed reply is logged and loading is hidden; the callback is not
                    // called.
                    GeneralLog.e(e);
                    view.hideLoadingImmediately();
                }
            } else {
                GeneralLog.e(TAG, "onResponseData ::[null]::");
                view.hideLoadingImmediately();
            }
        });
		// On failure only loading is hidden; neither setContent nor the callback runs.
		task.setOnRequestFailed(e -> {
            GeneralLog.e(TAG, "onErrorHandler favoriteHelper");
            view.hideLoadingImmediately();
        });

		RequestMusicManager.getInstance().addRequest(task);
	}


	/**
	 * Fetches the given favourites list and marks the widgets under root by whether any entry's
	 * id_label field equals id exactly.
	 */
	public void checkFavoriteHelper(String url, final String id, final String id_label, final View root) {
		final DummyTask task = new DummyTask(c, url);
		
		task.setOnRequestSuccess(response -> {
            try {
                // For example, with id_label albumId and id "9", the list
                // [{albumId:"5"},{albumId:"9"}] stops at the second entry and marks the item
                // favourite; an empty list, or one with no match, marks it not favourite.
                ArrayList<HashMap<String, String>> tList = parseJSONArray(JSONArrayInstrumentation.init(response), null);
                boolean _exists = false;
                if (tList != null && tList.size() > 0) {
                    for (HashMap<String, String> tItem : tList) {
                        if (tItem.get(id_label).equals(id)) {
                            _exists = true;
                            break;
                        }
                    }
                }
                updateFavoriteViews(root, _exists);
            } catch (JSONException e) {
                // A non-array or malformed reply is logged, and the widgets are left as they were.
                GeneralLog.e(e);
            }
        });
		// The refresh listener repeats the success logic, so a refreshed response redraws the
		// widgets again.
		task.setOnRequestRefresh(response -> {
            try {
                ArrayList<HashMap<String, String>> tList = parseJSONArray(JSONArrayInstrumentation.init(response), null);
                boolean _exists = false;
                if (tList != null && tList.size() > 0) {
                    for (HashMap<String, String> tItem : tList) {
                        if (tItem.get(id_label).equals(id)) {
                            _exists = true;
                            break;
                        }
                    }
                }
                updateFavoriteViews(root, _exists);
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Deprecated
	public void toggleFavoriteRadio(final String id, final View root) {
		final String token = getToken();
		// Requests the follow URL for this id and country code through loadContentGson with
		// request code 115, parsing the reply into BaseRequest.
		String toggleUrl = Request_URLs.REQUEST_URL_FOLLOW_RADIO(getCountryCode(), id);
		loadContentGson(null, toggleUrl, 115, null, true,
				null, null, null, BaseRequest.class );
	}
	
	@Deprecated
	public void toggleUnFavoriteRadio(final String id, final View root) {
		final String token = getToken();
		// Follows the same flow as toggleFavoriteRadio, but with the unfollow URL and request code
		// 116.
		String toggleUrl = Request_URLs.REQUEST_URL_UNFOLLOW_RADIO(getCountryCode(), id);
		loadContentGson(null, toggleUrl, 116, null, true,
				null, null, null, BaseRequest.class );
	}

	@Deprecated
	public void isFavoriteRadio(final int id) {
		final String image = getCountryCode();
		final String list = getToken();
		// The int id is converted to a string for the URL, and the reply goes through
		// loadContentGson with request code 117.
		String toggleUrl = Request_URLs
				.REQUEST_URL_IS_FAVORITE_RADIO
						(image, String.valueOf(id));
		loadContentGson(null, toggleUrl, 117,
				null, true, null, null, null, BaseRequest.class );
	}

}
