/*
 * Shows one album: its cover, a track list grouped by volume, the download state, and favorite,
 * share, add-to-playlist and options buttons. onCreate reads the album id, favorite flag and
 * deep-link phonogram from the arguments. The callback given to the scroll view's toolbar setup
 * then either loads downloaded tracks and the album row from the local database or asks the album
 * and favorites controllers for them. Replies reach setContent under a numeric id, which fills
 * valuesMusic and valueAlbum, builds the list adapter and refreshes the download button. Bus
 * events about downloads and playback go to the base-class receivers with the adapter, and most of
 * them also refresh the download button.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.ListAdapterMusicasAlbum;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.customviews.dialogs.DialogFragmentPrivacyPopUp;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unchecked")
public class ViewAlbumDetail extends ViewCommon {

	/**
	 * Built in setAlbumTracks, so it stays null until a track list has been shown; the bus
	 * handlers and playDeepLink pass it on as it is.
	 */
	public ListAdapterMusicasAlbum adapterMusics;
	private DataHelper dt;

	/**
	 * artistId, artistName, albumName and numTracks are filled by setAlbumDetail and then copied
	 * into the maps that the share and options buttons send.
	 */
	private String artistId, artistName, albumId, albumName, numTracks;
	/**
	 * Holds the text "true" or "false" rather than a boolean, because it is put straight into the
	 * string maps given to the share and options alerts.
	 */
	public String isFav;

	/**
	 * One map per track with string fields such as name, trackNumber, volumeNumber and
	 * phonogramId; setSections reorders it and adds a "section" key to some rows.
	 */
	private ArrayList<HashMap<String, String>> valuesMusic = new ArrayList<HashMap<String, String>>();
	/**
	 * The album-detail reply as nested lists, read with JSON.getValueByKey; offline it is a single
	 * inner list that holds the album row from the database.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> valueAlbum = new ArrayList<ArrayList<HashMap<String, String>>>();

	/**
	 * Comes from the arguments; setAlbumDetail compares it with Boolean.TRUE, so null counts as
	 * not favorite.
	 */
	public Boolean isFavorite;
	private ImuScrollViewVerticalToolbar scroll;
	/**
	 * Static, so every instance of this view shares one pager position.
	 */
	protected static int pagerPosition;

	/**
	 * The last header text the scroll listener applied, so the header is only rewritten when the
	 * first visible row's volume changes.
	 */
	private String oldName = null;

	/**
	 * Assigned in clickDownload; while it is null, setInfoDownload does nothing.
	 */
	private DownloadIconView btn_album_download;
	/**
	 * When true, the play button is hidden and the shuffle button does nothing if the player is
	 * already playing this album.
	 */
	private boolean hasNewExperience;
	/**
	 * Read from the identifier config in metadata; it decides whether setAlbumDetail shows the
	 * music-id button.
	 */
	private boolean isVisible;
	private MenuItem menuItemSearch;

	/**
	 * Set from the arguments; when true, the first track reply starts playing the track whose id
	 * is phonogramId.
	 */
	protected boolean isDeepLink;
	protected String phonogramId;

	/**
	 * Kept as a field so onDestroy can close a delete dialog that is still open.
	 */
	private DialogCustom alertDelete = null;

	@Override
	public int getPagerPosition() {
		return pagerPosition;
	}

	@Override
	public void setPagerPosition(int pos) {
		pagerPosition = pos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the @Subscribe handlers below; onDestroy unregisters them.
		BusProvider.getInstance().register(this);
		ControllerUpsellMapping.setSemaphoreAlbum(true);
		ControllerUpsellMapping.getInstance().atScreenAlbum(getActivity(), null);

		// One task object serves every favorites request; setContent clears its cache after a
		// favorite toggle so the next check fetches fresh data.
		request = new FavoritesListAlbumTask(context);
		hasNewExperience = Util.isNewFreeExperienceUser(context);

		// Without arguments albumId stays null, and the request methods then skip their calls.
		if (getArguments() != null) {
			isDeepLink = getArguments().getBoolean("isPlaylistDeepLink", false);
			phonogramId = getArguments().getString("phonogramId", "");
			albumId = getArguments().getString("albumId");
			isFavorite = getArguments().getBoolean("isFavorite");
		}
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GeneralLog.d("activity container", getActivity().getClass().getCanonicalName());

		setHasOptionsMenu(true);
		rootView = inflater.inflate(R.layout.album, container, false);
		isVisible = ApaManager.getInstance()
				.getMetadata()
				.getIdentifierConfig()
				.isEnabled();
		// The loading state ends with the hideLoadingImmediately calls in setContent, setOffline,
		// setContentAlertMenu and the error dialog.
		showLoading();
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "");
		initController();
		dt = DataHelper.getInstance();
		setRetainInstance(false);

		scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restores the lists that onSaveInstanceState wrote under "musics" and "album".
		if (savedInstanceState != null) {
			valuesMusic = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("musics");
			valueAlbum = (ArrayList<ArrayList<HashMap<String, String>>>) savedInstanceState
					.getSerializable("album");
		}
		// setScroll wires the load callback; configClicks binds every button and sets
		// btn_album_download, which setInfoDownload needs.
		setScroll();
		configClicks();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears any items already in the menu, so the search item is not added twice when the
		// menu is rebuilt.
		menu.clear();
		inflater.inflate(R.menu.view_home_options_menu, menu);
		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
		// Offline, the search lens opens the offline search state, otherwise the normal search.
		if (isOffline()) {
			MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
		} else {
			MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("musics", valuesMusic);
		outState.putSerializable("album", valueAlbum);
		outState.putString("filtro", "unfiltro");
	}

	@Nullable
	private void setScroll() {
		if (scroll != null) {
			// The callback is the single entry point for loading: offline it reads the local
			// database, online it sends three requests for detail, tracks and favorite status.
			scroll.initLayoutToolbar(() -> {
				if (isOffline()) {
					setOffline();
				} else {
					requestDetail(albumId);
					requestTracks(albumId);
					requestFavoriteAlbums(albumId);
				}
			}, 0);
			TextView shuffleTextView = (TextView) rootView.findViewById(R.id.txt_shuffle);
			shuffleTextView.setText(ApaManager.getInstance().getMetadata().getString("text_shuffle"));
		}
	}

	/**
	 * Disables add, download, favorite and share, since none of them are usable without a
	 * connection, then fills both lists from the database.
	 */
	private void setOffline() {
		disableView(R.id.btn_album_add);
		disableView(R.id.content_btn_download);
		disableView(R.id.btn_album_fav);
		disableView(R.id.btn_album_share);

		DataHelper dataHelper = DataHelper.getInstance();

		valuesMusic = dataHelper.dtSelectDefault(
				mQuery.QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(albumId), false);
		if (valuesMusic != null && valuesMusic.size() > 0) {
			// Only the first track row gets album_id.
			valuesMusic.get(0).put("album_id", albumId);
			// Numbers the rows in query order: with three rows, rows 0, 1 and 2 get trackNumber
			// "1", "2" and "3".
			for (int i = 1; i <= valuesMusic.size(); i++) {
				String iStr = i + "";
				valuesMusic.get(i - 1).put("trackNumber", iStr);
			}

			setAlbumTracks();
		}

		ArrayList<HashMap<String, String>> albums = dataHelper.dtSelectDefault(
				mQuery.QR_SELECT_ALBUM(albumId), false);
		if (albums != null && albums.size() > 0) {
			albums.get(0).put("album_id", albumId);
			// Wraps the album row in a new outer list so setAlbumDetail can read it the same way
			// as the online reply.
			valueAlbum = new ArrayList<>();
			valueAlbum.add(albums);
			setAlbumDetail();
		}

		hideLoadingImmediately();
	}

	private void requestDetail(String albumId) {
		// The detail reply is handled by setContent; a failure with id 17 opens the generic error
		// dialog.
		if (albumId != null)
			((ControllerAlbums)controller).loadAlbumDetail(albumId);
	}

	private void requestTracks(String albumId) {
		if (albumId != null) {
			((ControllerAlbums)controller).loadMusics(albumId, null, null);
		}
	}


	protected FavoritesListAlbumTask request;

	/**
	 * Each call swaps in a new success callback on the shared task and queues the task again.
	 */
	private void requestFavoriteAlbums(String albumId) {
		if (albumId != null) {
			request.setOnRequestSuccess(list -> {
				boolean fav = false;
				if (list != null && list.size() > 0) {
					// Only the first inner list is checked: a row counts when its album_id matches
					// ignoring case and its isFavorite is the text "true".
					for (HashMap<String, String> item : list.get(0)) {
						if (item.get("album_id") != null
								&& item.get("album_id").equalsIgnoreCase(albumId)
								&& item.get("isFavorite").equals("true")) {
							fav = true;
							break;
						}
					}
				}
				// The icon is only changed when a match is found; with no match isFav becomes
				// "false" and the icon keeps whatever it showed before.
				isFav = "false";
				if (fav) {
					isFav = "true";
					ImageView imageView = (ImageView) rootView.findViewById(R.id.btn_album_fav);
					if (imageView != null) {
						imageView.setImageResource(R.drawable.bt_fav1_off1);
					}
				}
			});

			RequestMusicManager.getInstance().addRequest(request);
		}
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int controllerId, View view) {
		// Turns a null or empty reply into one empty inner list, so values.get(0) below never
		// fails.
		if (values == null) {
			values = new ArrayList<>();
		}
		if (values.isEmpty()) {
			values.add(new ArrayList<>());
		}
		ArrayList<HashMap<String, String>> list = values.get(0);
		switch (controllerId) {
			// album tracks loaded
			case 18:
				valuesMusic = list;
				// setAlbumTracks sorts and sections valuesMusic before the list is handed to the
				// player's preload.
				setAlbumTracks();
				PlayerSwitcher.getInstance().preloadSongs(valuesMusic, albumId, albumName);
				// The deep-link track only plays once the adapter exists, which is why this
				// follows setAlbumTracks.
				if (valuesMusic != null && isDeepLink) {
					playDeepLink(adapterMusics, valuesMusic, phonogramId);
				}
				break;

			// album detail loaded
			case 17:
				valueAlbum = values;
				setAlbumDetail();
				break;

			// favorite toggled
			case 9025:
				// A reply without a "fail" item counts as success; the "favorite" item's value
				// then sets the icon and isFav.
				HashMap<String, String> fail = JSON.getItemByKey(values, "fail");
				if (fail == null) {
					// Drops the cached favorites list so a later requestFavoriteAlbums reflects
					// the toggle.
					RequestMusicManager.getInstance().clearCache(request);
					fail = JSON.getItemByKey(values, "favorite");
					ImageView imageView = (ImageView) rootView.findViewById(R.id.btn_album_fav);
					if (imageView != null) {
						if (fail.get("favorite").equalsIgnoreCase("favorite")) {
							imageView.setImageResource(R.drawable.bt_fav1_off1);
							isFav = "true";
						} else {
							imageView.setImageResource(R.drawable.bt_fav2_off);
							isFav = "false";
						}
						// Binds the favorite and options buttons again after the state changes.
						clickFav();
					}

					// vAlert here is the inherited field; an open alert is told the new favorite
					// value.
					if (vAlert != null)
						vAlert.toggleFavorite(fail.get("favorite"), albumId);

					clickMais();
				}
				break;

			// album added to a user playlist
			case 35:
				openAlertAddPlaylist(this, values, albumId, 37);
				break;
			default:
				break;
		}
		// Runs for every id, including unknown ones, so the loading state always ends.
		hideLoadingImmediately();
	}

	@Override
	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int requestId, View view,
			HashMap<String, String> data) {
		super.setContentAlertMenu(values, requestId, view, data);
		switch (requestId) {
			// For each item that has a non-empty shortUrl, a new ControllerShare registers that
			// URL as a deep link, and the reply comes back as 105.
			case 101:
			case 102:
				GeneralLog.d("ViewAlbumDetail", "ViewAlbumDetail.setContent()");
				if (values != null && !values.isEmpty()) {
					for (int i = 0; i < values.size(); i++) {
						ArrayList<HashMap<String, String>> alist = values.get(i);
						if (alist != null && !alist.isEmpty()) {
							for (int j = 0; j < alist.size(); j++) {
								HashMap<String, String> item = alist.get(j);
								if (item != null && !item.isEmpty()) {
									String url = item.get("shortUrl");
									if (url != null && !url.isEmpty()) {
										ControllerShare controllerShare = new ControllerShare(getContext(), this);
										controllerShare.loadContent(this, null,
												Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(url),
												105, null, true, data,
												null, null);
									}
								}
							}
						}
					}
				}
				break;
			case 105:
				GeneralLog.d("ViewAlbumDetail", "Deeplink Registered !!");
				break;
			default:
				// Only ids other than 101, 102 and 105 end the loading state here.
				hideLoadingImmediately();
				break;
		}
	}

	@Override
	public void setErrorInView(BaseRequest request, int requestId, String sError) {
		// Only a detail failure (17) shows a dialog; errors for tracks and favorites are ignored.
		if (requestId == 17) {
			showGenericError();
		}
	}

	public void showGenericError() {
		Dialog dialog = DialogCustom.dialogGenericError(getActivity(),
				() -> {
					hideLoadingImmediately();
					((ResponsiveUIActivity) getActivity()).backNavagation();
				}, () -> {
			if (isOffline()) {
				setOffline();
			} else {
				requestDetail(albumId);
				requestTracks(albumId);
				requestFavoriteAlbums(albumId);
			}
		});
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// requestDetail and requestTracks cast the controller to ControllerAlbums, so this type
		// must match.
		return new ControllerAlbums(getActivity().getApplicationContext(), this);
	}

	@Override
	public ControllerCommon getSecondaryController() {
		// clickFav casts secondaryController to ControllerFavorites.
		return new ControllerFavorites(getActivity().getApplicationContext(), this);
	}

	private void setAlbumTracks() {
		// hasMusic only checks for null, so an empty list still builds an empty adapter and shows
		// the empty view.
		if (hasMusic()) {
			ListView listViewTracks = (ListView) rootView.findViewById(R.id.listView1);
			rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE); 

			if (listViewTracks != null) {
				// Must run before the adapter is built: it sorts valuesMusic and sets the
				// "section" keys the adapter shows.
				boolean hasSection = setSections(listViewTracks);
				TabInfo tabMusics = new TabInfo();
				tabMusics.items = valuesMusic;
				tabMusics.layout = R.layout.imu_content_list;
				// Offline rows come from the download tables keyed by music_id and use the offline
				// row layout; online rows are keyed by phonogramId.
				if (isOffline()) {
					tabMusics.key_id = "music_id";
					tabMusics.layout_item = R.layout.item_list_album_tracks_off;
				} else {
					tabMusics.key_id = "phonogramId";
					tabMusics.layout_item = R.layout.item_list_album_tracks;
				}
				// Matched by index: title shows name, subtitle shows artistName, subtitle2 shows
				// albumName and position shows trackNumber.
				String[] tags = {"title", "subtitle", "subtitle2", "position"};
				String[] values = {"name", "artistName", "albumName", "trackNumber"};
				tabMusics.key_tags = tags;
				tabMusics.key_values = values;
				tabMusics.type_item = 0;
				tabMusics.clickAnalitcs = ClickAnalitcs.ALBUM_CLICK_MUSICAS;

				int totalTracks = 0;
				if (valuesMusic != null)
					totalTracks = valuesMusic.size();
				adapterMusics = new ListAdapterMusicasAlbum(this, getActivity().getLayoutInflater(), tabMusics,
						listViewTracks, hasSection);
				adapterMusics.setNumTrack(totalTracks);
				listViewTracks.setAdapter(adapterMusics);
				listViewTracks.setEmptyView((LinearLayout) rootView.findViewById(R.id.empty_list_layout));

				if (scroll != null) {
					// Scrolls back to the top once the new list is in place.
					scroll.pageScroll(View.FOCUS_UP);
				}
				setInfoDownload();
			}
		}
	}

	private void setInfoDownload() {
		// The two database queries run on the calling thread; only setState is posted to the UI
		// thread, and only while the fragment is attached.
		if (btn_album_download != null) {
			final ArrayList<HashMap<String, String>> downloaded = dt.dtSelectDefault(
					mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId), false);
			final ArrayList<HashMap<String, String>> downloadingList = dt
					.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM
							(albumId), false);

			if (isAdded()) {
				getActivity().runOnUiThread(() -> {
					// States are checked in order: 2 if a queued track is downloading right now, 5
					// if tracks are queued but none is active, 3 if downloaded equals the track
					// count, 1 if some are downloaded, else 0. With 10 tracks, 4 downloaded and an
					// empty queue the state is 1.
					if (hasDownloadingMusics(downloadingList))
						btn_album_download.setState(2);
					else if (downloadingList != null && downloadingList.size() > 0)
						btn_album_download.setState(5);
					else if (downloaded.size() == valuesMusic.size()) {
						btn_album_download.setState(3);
					}
					else if (downloaded.size() > 0)
						btn_album_download.setState(1);
					else
						btn_album_download.setState(0);
				});
			}

		}
	}

	/**
	 * True as soon as one queued row's music_id, read as a long, is in the player's list of active
	 * download ids.
	 */
	public boolean hasDownloadingMusics(ArrayList<HashMap<String, String>> downloadingList) {
		if (downloadingList != null && !downloadingList.isEmpty()) {
			List<Long> downloadsIds = PlayerSwitcher.getInstance().getDownloadingIds();
			for (HashMap<String, String> item : downloadingList) {
				// Rows without music_id are skipped; an id that cannot be read as a number is
				// logged and skipped.
				if (item.containsKey("music_id")) {
					try {
						if (downloadsIds.contains(Long.parseLong(item.get("music_id"))))
							return true;
					} catch (NumberFormatException e) {
						GeneralLog.e(e);
					}
				}
			}
		}
		return false;
	}

	private void setAlbumDetail() {

		if (valueAlbum == null)
			return;
		// artistId and artistName are stored as JSON array text and flattened to a plain string.
		artistId = Util.parseJsonArrayToString(JSON.getValueByKey(valueAlbum, "artistId"));
		albumName = JSON.getValueByKey(valueAlbum, "albumName");
		artistName = Util.parseJsonArrayToString(JSON.getValueByKey(valueAlbum, "artistName"));

		// The favorite icon here comes only from the isFavorite argument; requestFavoriteAlbums
		// may set it to filled later.
		if (Boolean.TRUE.equals(isFavorite)) {
			isFav = "true";
			ImageView imageView = (ImageView) rootView.findViewById(R.id.btn_album_fav);
			if (imageView != null) {
				imageView.setImageResource(R.drawable.bt_fav1_off1);
			}
		} else {
			isFav = "false";
		}

		numTracks = JSON.getValueByKey(valueAlbum, "numTracks");
		// The analytics screen name is the metadata prefix followed by the album name.
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
				mApaManager.getMetadata().getString("ANALYTICS_KEY_ALBUM_DETALHE") + albumName);

		JSON.getValueByKey(valueAlbum, "albumId");
		String filename = JSON.getValueByKey(valueAlbum, "albumCoverFilename");
		// Falls back to albumCover when albumCoverFilename is empty.
		if (Util.isEmpty(filename))
			filename = JSON.getValueByKey(valueAlbum, "albumCover");
		if (albumName != null) {
			((ResponsiveUIActivity) getActivity()).modificarToolbar(false, albumName);
			// The music-id button is shown only when the identifier config is enabled and the app
			// is online.
			if (isVisible) {
				if (!isOffline()) {
					((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
				} else {
					((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
				}
			} else {
				((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
			}
		}

		String picture = ImageManager.getImageUrl(filename);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.img_album_cover);


		// capa_album_offline is the placeholder image for the cover.
		mImageManager.setImage(ImageManager.getImageUrl(picture),
				mImageManager.resourceIdToDrawable(R.drawable.capa_album_offline), imageView);

		// Online, the cover also becomes the menu background.
		if (!isOffline()) {
			((ResponsiveUIActivity) getActivity()).setMenuBackground(picture);
			((ResponsiveUIActivity) getActivity()).loadMenuBackground();
		}
	}

	/**
	 * TODOS click's da toolbar ficam aqui
	 */
	public void configClicks() {
		// btn_add_playlist
		clickAdd();
		// clickDownload assigns btn_album_download, which setInfoDownload needs.
		clickDownload();
		// Called again from setContent after a favorite toggle, which replaces this listener.
		clickFav();
		clickMais();
		clickShare();
		clickTocar();
		clickShufflePlay();
	}

	private void clickTocar() {
		View btn_album_tocar = rootView.findViewById(R.id.btn_album_tocar);
		if (btn_album_tocar != null) {
			// Users with the new free experience get no play-in-order button, only shuffle.
			if (hasNewExperience) {
				btn_album_tocar.setVisibility(View.GONE);
				return;
			}
			btn_album_tocar.setOnClickListener(v -> {
				// Before any tracks arrive the button does nothing.
				if (valuesMusic == null || valuesMusic.size() == 0)
					return;
				PlayerSwitcher.getInstance().setShuffle(false);
				ControllerUpsellMapping.getInstance().atStarting1PlayAlbum(getActivity(), null);
				// Plays in order with shuffle off; the item id is "id=" plus the album id, e.g.
				// "id=123".
				PlayerSwitcher.getInstance().addMusicsList(7, valuesMusic, true,
						PlayerSwitcher.ADD_TYPE_ALBUM, "id=" + albumId);

			});
		}
	}


	//region On click shuffle play
	private void clickShufflePlay() {
		View btn_album_shuffle = rootView.findViewById(R.id.btn_album_shuffle);
		if (btn_album_shuffle != null) {
			btn_album_shuffle.setOnClickListener(view -> {
				// For new-experience users a tap does nothing if the player is already playing
				// this album; all other users start a new shuffle each time.
				boolean isNotAlreadyPlaying = !(hasNewExperience &&
						PlayerSwitcher.getInstance().isAlreadyPlayingThisList(albumId,
								PlayerSwitcher.ADD_TYPE_ALBUM));
				if (isNotAlreadyPlaying) {
					playAllInShuffle();
				}
			});
		}
	}
	//endregion

	private void clickDownload() {

		btn_album_download = (DownloadIconView) rootView.findViewById(R.id.btn_album_download);
		if (btn_album_download != null) {
			//region On Download Click
			btn_album_download.setDownloadClick(v -> {
				// Proceeds only when the user has complete data (the check shows a dialog, id 7)
				// or is anonymous; anonymous and preview users are sent to the premium upsell.
				if ((UserUtils.userHasCompleteDataWithDialog(this, 7)
						|| LoginRegisterReq.isAnonymous(context))) {
					if (LoginRegisterReq.isAnonymous(context) || MySubscription.isPreview(getActivity())) {
						ControllerUpsellMapping.getInstance().atDownloadPremium(getActivity(), null);
					} else {
						if (valuesMusic != null && valuesMusic.size() > 0) {
							String itemId = "id=" + albumId;
							PlayerSwitcher.getInstance().downloadListMusic(valuesMusic, PlayerSwitcher.ADD_TYPE_UNKNOWN,
									itemId, "1");
							// Marks every row as queued right away, before any download events
							// arrive.
							adapterMusics.changeStatusAll("TAG_DOWNLOAD_LIST");
						}
						setInfoDownload();
					}
				}

			});
			//endregion
			//region Delete download
			btn_album_download.setDeleteClick(view -> {
				openAlertDeleteAll();
			});
			//endregion
			//region Cancel Download
			btn_album_download.setDownloadingClick(view -> {
				// Cancels the album: clears its synchronized flag, removes each track's download
				// and posts FreeDownload, which parses albumId as an int and so needs a numeric
				// id.
				List<Integer> musicIds = PlayerSwitcher.getInstance().getMusicsFromAlbum(dt, albumId);
				DataHelper.getInstance().updateAlbumSynchronizedFlag(albumId, 0);
				PlayerSwitcher.getInstance().removeDownload(musicIds);
				EventBusProvider.getInstance().post(new FreeDownload(DataType.ALBUM, Integer.parseInt(albumId)));
			});
			// A queued album is cancelled the same way; an incomplete one resumes through the
			// download handler.
			btn_album_download.setQueuedClick(btn_album_download.getDownloadingClick());
			btn_album_download.setIncompleteClick(btn_album_download.getDownloadClick());
			//endregion
		}
	}

	protected void playAllInShuffle() {
		// An empty or missing track list does nothing.
		if (valuesMusic == null || valuesMusic.isEmpty()) return;

		PlayerSwitcher.getInstance().setShuffleEnabled(true);
		PlayerSwitcher.getInstance().setShuffle(true);

		// The item id carries the album id, its name and position 1, e.g.
		// "id=123&name=Blue&position=1".
		String itemId = "id=" + albumId + "&name=" + albumName + "&position=1";
		PlayerSwitcher.getInstance().addMusicsList(7, null, valuesMusic, true,
				PlayerSwitcher.ADD_TYPE_ALBUM, itemId);
	}

	private void openAlertDeleteAll() {

		// This local vAlert hides the inherited field of the same name that setContent uses.
		View vAlert = getActivity().getLayoutInflater().inflate(R.layout.alert_delete_album, null);
		TextView textDesc = (TextView) vAlert.findViewById(R.id.pincode_description1);
		Button btnCancel = (Button) vAlert.findViewById(R.id.btn_alert_cancel);
		Button btnConfirm = (Button) vAlert.findViewById(R.id.btn_alert_confirm);

		// //// Inicio Tratamiento Metadata
		textDesc.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_album"));
		btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
		btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
		// //// Fin Tratamiento Metadata

		if (vAlert != null) {
			// Kept in alertDelete so onDestroy can close it if the fragment goes away first.
			alertDelete = new DialogCustom(getActivity(), vAlert, false);
			alertDelete.setCancelable(true);
			alertDelete.setCanceledOnTouchOutside(true);
			alertDelete.show();

			View vCancel = vAlert.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(v -> {
					alertDelete.dismiss();
					alertDelete.cancel();
				});
			}

			View vDel = vAlert.findViewById(R.id.btn_alert_confirm);
			if (vDel != null) {
				vDel.setOnClickListener(v -> {
					// Deletes the album's downloads, marks every row free, then recomputes the
					// download button.
					PlayerSwitcher.getInstance().deleteAlbum(albumId);
					adapterMusics.changeStatusAll("TAG_DOWNLOAD_FREE");
					setInfoDownload();
					alertDelete.dismiss();
					alertDelete.cancel();
				});
			}
		}
	}

	private void clickAdd() {
		View btn_add_playlist = rootView.findViewById(R.id.btn_album_add);
		if (btn_add_playlist != null) {
			btn_add_playlist.setOnClickListener(v -> {
				// Anonymous users are sent to login: the European flavor opens the MULTI_LOGIN
				// flow, other builds open the anonymous-login screen with the current country
				// code.
				if (LoginRegisterReq.isAnonymous(context)) {
					if (Util.isEuropeanFlavor()) {
						ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("current_country_landing_ui", Store.getCountryCode(getActivity()));
						((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
								ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
					}
				} else {
					addMusicToPlayList();
				}
			});
		}

	}

	protected void addMusicToPlayList() {
		// Goes on when the complete-data check passes (dialog id 1004) or the user is anonymous,
		// then passes the album id and names to the add alert.
		if (UserUtils.userHasCompleteDataWithDialog(this, 1004) || LoginRegisterReq.isAnonymous(context)) {
			View btnAlbum = rootView.findViewById(R.id.btn_album_add);
			btnAlbum.setEnabled(true);

			HashMap<String, String> dataSource = new HashMap<>();
			dataSource.put("imk_album_id", albumId);
			dataSource.put("albumName", albumName);
			dataSource.put("artistName", artistName);

			openAlertAdd(dataSource);
		}
	}

	private void clickFav() {

		final View btn_album_fav = rootView.findViewById(R.id.btn_album_fav);
		if (btn_album_fav != null) {
			btn_album_fav.setOnClickListener(view -> {
				// The toggle reply "favorite" shows the filled icon; any other non-null reply
				// shows the empty one.
				ICallBack callBack = (ICallBack<String>) result -> {
					if (result != null)
						((ImageView) view).setImageResource(result.equals("favorite") ?
								R.drawable.bt_fav1_on : R.drawable.bt_fav2_off);
				};

				((ControllerFavorites) ViewAlbumDetail.this.secondaryController).toggleFavoriteAlbum
						(ViewAlbumDetail.this.albumId, null, callBack);
			});
		}
	}

	private void clickShare() {
		final View btn_album_share = rootView.findViewById(R.id.btn_album_share);
		if (btn_album_share != null) {
			btn_album_share.setOnClickListener(view -> {
				// Sharing needs complete user data; the check shows a dialog with id 101.
				if (!UserUtils.userHasCompleteDataWithDialog(this, 101))
					return;
				// The map is built at click time, so it carries the latest isFav and numTracks.
				HashMap<String, String> c = new HashMap<>();
				c.put("imk_album_id", ViewAlbumDetail.this.albumId);
				c.put("albumId", ViewAlbumDetail.this.albumId);
				c.put("artistId", ViewAlbumDetail.this.artistId);
				c.put("artistName", ViewAlbumDetail.this.artistName);
				c.put("albumName", ViewAlbumDetail.this.albumName);
				c.put("albumDetail", ViewAlbumDetail.this.albumName);
				c.put("isFav", ViewAlbumDetail.this.isFav);
				c.put("imk_album_num_tracks", ViewAlbumDetail.this.numTracks);

				String musicId = c.get("imk_music_id");
				String albumId = c.get("imk_album_id");
				String playlistId = c.get("imk_playlist_id");
				String _isUserPlaylist = c.get("userPlaylist");
				boolean isUserPlaylist = _isUserPlaylist != null ? Boolean.valueOf(_isUserPlaylist) : false;

				// With imk_album_id set, the album branch gives share type 2 with the album id and
				// logs the share click with the album name.
				int shareType = 0;
				String shareId = null;
				if (musicId != null) {
					shareType = 0;
					shareId = musicId;

				} else if (albumId != null) {
					shareType = 2;
					shareId = albumId;
					ClickAnalitcs.PLAYLIST_CLICK_SHARE_ALBUM.addLabelParams(albumName).doAnalitics(context);

				} else if (playlistId != null) {
					shareType = 1;
					shareId = playlistId;
				}
				if (isUserPlaylist && !User.loadSharedPreference(getActivity().getApplicationContext())
						.isPublic()) {
					FragmentManager fm = ViewAlbumDetail.this.getChildFragmentManager();
					Bundle bundle = new Bundle();
					bundle.putBoolean("owner", true);
					DialogFragmentPrivacyPopUp ft = DialogFragmentPrivacyPopUp.newInstance(true, bundle, 0);
					ft.setCancelable(true);
					final int fShareType = shareType;
					final String fShareId = shareId;
					ft.setCallback(result -> openAlertShare("", null, fShareType, fShareId));
					ft.show(fm, "privacyPopUp");
				} else {
					openAlertShare("", null, shareType, shareId);
				}



			});
		}
	}

	private void clickMais() {
		final View btn_album_opcoes = rootView.findViewById(R.id.btn_album_opcoes);
		if (btn_album_opcoes != null) {
			btn_album_opcoes.setOnClickListener(view -> {
				// Built at click time, so the options alert gets the current favorite state and
				// track count.
				HashMap<String, String> c = new HashMap<>();

				// colocar os parametros
				c.put("imk_album_id", ViewAlbumDetail.this.albumId);
				c.put("albumId", ViewAlbumDetail.this.albumId);
				c.put("artistId", ViewAlbumDetail.this.artistId);
				c.put("artistName", ViewAlbumDetail.this.artistName);
				c.put("albumName", ViewAlbumDetail.this.albumName);
				c.put("albumDetail", ViewAlbumDetail.this.albumName);
				c.put("isFav", ViewAlbumDetail.this.isFav);
				c.put("imk_album_num_tracks", ViewAlbumDetail.this.numTracks);
				openAlertMaisOpcoesAlbum(ViewAlbumDetail.this.albumId, c);
			});
		}
	}

	private void sortValues() {
		if (valuesMusic != null) {
			// Sorting by volume groups each volume's tracks together before setSections walks the
			// list.
			Collections.sort(valuesMusic, new MapComparator("volumeNumber"));
		}
	}

	// Retorna um booleano para saber se teve ou nao sections
	private boolean setSections(ListView list) {
		// Returns true only when the tracks span more than one volume, and only then leaves the
		// header visible.
		TextView txtHeader = (TextView) rootView.findViewById(R.id.imu_txtVw_header_list_section);
		boolean hasSections = false;
		if (txtHeader != null) {
			if (valuesMusic == null || valuesMusic.size() <= 0) {
				txtHeader.setVisibility(View.GONE);
				return hasSections;
			}
			sortValues();
			// sectNames holds one header label per row, so the scroll listener can look up the
			// label of the first visible row.
			final String[] sectNames = new String[valuesMusic.size()];
			ArrayList<String> volumes = new ArrayList<>();
			String volA = valuesMusic.get(0).get("volumeNumber");
			// If the first row has no volumeNumber, no section is set and sectNames stays all
			// null, so the listener never changes the header.
			if (volA != null) {
				sectNames[0] = ApaManager.getInstance().getMetadata().getString("title_volume") + " "
						+ volA;

				txtHeader.setVisibility(View.VISIBLE);
				txtHeader.setText(ApaManager.getInstance().getMetadata().getString("title_volume") + " "
						+ volA);
				valuesMusic.get(0).put("section",
						ApaManager.getInstance().getMetadata().getString("title_volume") + " "
								+ volA);
				volumes.add(volA);
				// Only the first row of each new volume gets a "section" key. With volumes 1, 1, 2
				// rows 0 and 2 are marked, volumes becomes [1, 2] and hasSections is true.
				for (int i = 1; i < valuesMusic.size(); i++) {
					String volB = valuesMusic.get(i).get("volumeNumber");
					if (volB != null && (!volA.equalsIgnoreCase(volB))) {
						valuesMusic.get(i).put(
								"section",
								ApaManager.getInstance().getMetadata()
										.getString("title_volume")
										+ " " + volB);
						volumes.add(volB);
						volA = volB;
					} else {
						// Clears any stale "section" left on a row that no longer starts a volume
						// after sorting.
						valuesMusic.get(i).remove("section");// tem musicas nessa
						// lista sem o
						// campo
						// volumeNumber que deveria ser "volA"
					}
					sectNames[i] = ApaManager.getInstance().getMetadata().getString("title_volume") + " "
							+ volB;
				}

			}
			hasSections = volumes.size() > 1;
			oldName = sectNames[0];
			final boolean isSection = hasSections;
			if (list != null) {
				list.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Any scroll closes items that are open in the adapter.
						if (adapterMusics != null)
							adapterMusics.closeItems();
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
										 int totalItemCount) {
						// Rewrites the header only when the first visible row's label differs from
						// the last one shown.
						if (isSection) {
							String lastName = sectNames[firstVisibleItem];

							if (lastName != null) {
								if (!oldName.equalsIgnoreCase(lastName)) {
									txtHeader.setText(lastName);
								}
								oldName = lastName;
							}
						}
					}
				});
			}
			if (!hasSections) {
				txtHeader.setVisibility(View.GONE);
			}
		}
		return hasSections;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so no bus events reach a destroyed fragment.
		BusProvider.getInstance().unregister(this);
		if (alertDelete != null) {
			alertDelete.dismiss();
			alertDelete.cancel();
		}

	}

	@Subscribe
	public void startDownload(StartDownload event) {
		// Download events update the matching rows, then recompute the album's download button.
		startDownloadReceiver(adapterMusics, event);
		setInfoDownload();
	}

	@Subscribe
	public void finishDownload(FinishDownload event) {
		finishDownloadReceiver(adapterMusics, event);
		setInfoDownload();
	}

	/**
	 * Play and take-down events only update rows; the download button stays as it is.
	 */
	@Subscribe
	public void takeDownPhonogram(TakeDownPhonogram event) {
		takeDownPhonogramReceiver(adapterMusics, event);
	}

	@Subscribe
	public void startPlay(StartPlay event) {
		startPlayReceiver(adapterMusics, event);

	}

	@Subscribe
	public void stopPlay(StopPlay event) {
		stopPlay(adapterMusics, event);

	}

	@Subscribe
	public void deletePhonogram(DeletePhonogram event) {
		deletePhonogramReceiver(adapterMusics, event);
		setInfoDownload();

	}

	@Subscribe
	public void freeDownload(FreeDownload event) {
		freeDownloadReceiver(adapterMusics, event);
		setInfoDownload();
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public int getMenuItemPosition(boolean batch) {
		return -1;
	}

	private int dy = 0;

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
		((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
		// Resets dy each time the fragment resumes.
		dy = 0;

	}

	public boolean hasMusic() {
		// Only null counts as having no music; an empty list still returns true.
		return valuesMusic != null;
	}

	private void playDeepLink(ListAdapterMusicasAlbum adapter, ArrayList<HashMap<String, String>> values,
			String id) {
		if (adapter != null && !adapter.isEmpty()) {
			if (values != null && !values.isEmpty()) {
				// If the id is not found the position is 0, so the first track plays.
				int position = findPositionPhonogramId(id, values);
				adapter.playSimples(id, values.get(position), position);
				// Removing the argument keeps a later onCreate from reading the id again.
				if (getArguments() != null && getArguments().containsKey("phonogramId"))
					getArguments().remove("phonogramId");
			}
		}
	}

	private int findPositionPhonogramId(String id, ArrayList<HashMap<String, String>> values) {
		int i = 0;
		// Compares ids ignoring case and counts every row, including rows without phonogramId. For
		// "B" in [A, B, C] the result is 1; an empty id or no match gives 0.
		if (!Util.isEmpty(id) && values != null && !values.isEmpty()) {
			for (HashMap<String, String> phonogram : values) {
				if (phonogram.containsKey("phonogramId")) {
					if (id.equalsIgnoreCase(phonogram.get("phonogramId"))) {
						return i;
					}
				}
				i++;
			}
		}
		return 0;
	}

	class MapComparator implements Comparator<Map<String, String>> {

		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		/**
		 * Compares as integers when both values parse, so "9" sorts before "10"; if either fails
		 * to parse, the error is logged and plain string order is used; a missing value on either
		 * side counts as equal.
		 */
		@Override
		public int compare(Map<String, String> first, Map<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			if (firstValue != null && secondValue != null) {
				int fstValue, sndValue;
				try {
					fstValue = Integer.parseInt(firstValue);
					sndValue = Integer.parseInt(secondValue);
				} catch (Exception e) {
					GeneralLog.e(e);
					return firstValue.compareTo(secondValue);
				}
				if (fstValue == sndValue) {
					return 0;
				} else if (fstValue > sndValue) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return 0;
			}

		}
	}
}
