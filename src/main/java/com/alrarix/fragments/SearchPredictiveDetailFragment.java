/*
 * Shows the full result list for one category of a predictive search. When the view is created, it
 * fills the title and search-term labels, shows loading and sends a SearchPredictiveTask that asks
 * for results only in the current searchType. On success, the matching list from the response
 * becomes a TabInfo and a category-specific adapter on the ListView. The inherited searchType and
 * query drive every switch here, so the codes 0, 1, 2, 3, 5 and 21 must stay consistent across
 * them. Requests carry TAG so onDestroy can cancel them, and radio rows resolve a stream or a
 * favorite state before acting.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.SearchPredictiveHistory;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.IsFavoriteRadioTask;
import com.alrarix.managers.request.tasks.SearchPredictiveTask;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.models.Radio;
import com.alrarix.models.SearchPredictiveResults;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.ListAdapterUser;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.AlbunsSearchAdapter;
import com.draralor.imk.adapters.ArtistSearchAdapter;
import com.draralor.imk.adapters.ColorableTitlesAdapter;
import com.draralor.imk.adapters.MusicSearchPredictiveAdapter;
import com.draralor.imk.adapters.PlaylistSearchPredictiveAdapter;
import com.draralor.imk.adapters.RadioSearchAdapter;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewSearchDetail;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchPredictiveDetailFragment extends ViewSearchDetail {

	private static final String TAG = SearchPredictiveDetailFragment.class.getSimpleName();

	/**
	 * Created in onCreate with the fragment's context; the history listener attached in
	 * getAdapterByCurrentSearchType records tapped items through it.
	 */
	private SearchPredictiveHistory searchHelper;

	private android.widget.ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchHelper = new SearchPredictiveHistory(getContext());
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		rootView = inflater.inflate(R.layout.search_detail_predictive, null);

		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must be found before launchSearchTask, because every adapter built later receives this
		// ListView and loadListView sets its adapter on it.
		listView = (android.widget.ListView) rootView.findViewById(R.id.listSearch);

		final TextView searchDetailTitle = ((TextView) rootView.findViewById(
			R.id.search_detail_title
		));
		searchDetailTitle.setText(getSearchTypeTitle());

		final TextView searchDetailSearchTerm = ((TextView) rootView.findViewById(
			R.id.search_detail_search_term
		));
		searchDetailSearchTerm.setText(getSearchTermTitle());

		// Loading stays visible until onSearchSuccess or onSearchFail hides it.
		this.showLoading();
		launchSearchTask(query);
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
		((ResponsiveUIActivity) getActivity()).modificarToolbar(true,
				ApaManager.getInstance().getMetadata().getString( "Tittle"));
		((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests queued under TAG, which covers both the search task and the
		// favorite-radio checks started here.
		RequestMusicManager.getInstance().cancelPendingRequests(TAG);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns null when the fragment has no activity, since every adapter needs its layout
	 * inflater, or when searchType matches no case; loadListView then sets that null adapter. For
	 * example, searchType 21 builds a RadioSearchAdapter with the onClickRadio listener and an
	 * item-click handler.
	 */
	private ListAdapter getAdapterByCurrentSearchType(ArrayList<HashMap<String, String>> items) {
		if(getActivity() == null) {
			return null;
		}

		ListAdapter adapter = null;
		switch (searchType) {
			case 0:
				adapter = new MusicSearchPredictiveAdapter(
					this, getActivity().getLayoutInflater(), getTabMusics(items), this.listView, null
				);
				break;

			case 1:
				PlaylistSearchPredictiveAdapter playlistAdapter = new PlaylistSearchPredictiveAdapter(
					this, getActivity().getLayoutInflater(), getTabPlaylist(items),
					this.listView, false, "", ViewUsersPerfil.followingPlaylist
				);
				// Colors are set directly on the playlist adapter; the ColorableTitlesAdapter
				// block below applies the same two resources to any adapter of that type.
				playlistAdapter.setSubtitleColorResource(
					R.color.color_list_item_subtitle_predictive
				);
				playlistAdapter.setTitleColorResource(R.color.item_list_title_predictive);
				adapter = playlistAdapter;
				break;

			case 2:
				adapter = new AlbunsSearchAdapter(
					this, getActivity().getLayoutInflater(), getTabAlbums(items),
					this.listView, null
				);
				break;

			case 3:
				adapter = new ArtistSearchAdapter(
					this, getActivity().getLayoutInflater(), getTabArtistas(items),
					this.listView, null
				);
				break;

			case 5:
				adapter = new ListAdapterUser(
						this, getActivity().getLayoutInflater(), getTabUser(items),
						this.listView
				);
				break;

			case 21:
				adapter = new RadioSearchAdapter(
						this, getActivity().getLayoutInflater(), getTabRadios(items),
						this.listView, onClickRadio, true);

				((RadioSearchAdapter) adapter).setOnItemClickListener(model -> {
					if (model instanceof Radio) {
						launchIsFavoriteRadioTask((Radio) model);
					}
				});
				break;
		}

		// A history type of -1 means an unknown searchType, and such an adapter gets no history
		// listener. For example, searchType 0 (tracks) records taps as history type 2.
		final int itemType = getSearchHistoryType();
		if (adapter != null && itemType != -1) {
			adapter.setHistoryClickListener(item -> searchHelper.addToHistory(itemType, item));
		}

		if (adapter instanceof ColorableTitlesAdapter) {
			((ColorableTitlesAdapter) adapter).setTitleColorResource(
					R.color.item_list_title_predictive
			);
			((ColorableTitlesAdapter) adapter).setSubtitleColorResource(
					R.color.color_list_item_subtitle_predictive
			);
		}

		return adapter;
	}

	/**
	 * Looks up the category title in the metadata strings and returns null for an unknown
	 * searchType, which getSearchTermTitle would then join in as the text "null".
	 */
	private String getSearchTypeTitle() {
		switch (searchType) {
			case 0:
				return ApaManager.getInstance().getMetadata().getString("tab_musicas");
			case 2:
				return ApaManager.getInstance().getMetadata().getString("tab_albuns");
			case 3:
				return ApaManager.getInstance().getMetadata().getString("tab_artistas");
			case 1:
				return ApaManager.getInstance().getMetadata().getString("tab_playlist");
			case 21:
				return ApaManager.getInstance().getMetadata().getString("imu_tab_radios_title");
			case 5:
				return ApaManager.getInstance().getMetadata().getString("tab_users");
		}
		return null;
	}

	/**
	 * History codes differ from searchType codes, for example albums are searchType 2 but history
	 * type 0, and this switch is the only place they are translated.
	 */
	private int getSearchHistoryType() {
		switch (searchType) {
			case 0:
				return 2;
			case 2:
				return 0;
			case 3:
				return 1;
			case 1:
				return 3;
			case 21:
				return 4;
			case 5:
				return 6;
		}
		return -1;
	}

	private String getSearchTermTitle() {
		// For query abc in the tracks category, this gives "abc" followed by the search_term_in
		// string and the tab_musicas string, separated by spaces.
		return "\"" + query + "\" " + ApaManager.getInstance().getMetadata().getString( "search_term_in") + " " + getSearchTypeTitle();
	}

	private void loadListView(ArrayList<HashMap<String, String>> items) {
		ListAdapter adapter = getAdapterByCurrentSearchType(items);
		listView.setAdapter(adapter);
	}

	private void onSearchSuccess(SearchPredictiveResults response) {
		// The empty default is kept only when searchType matches no case; loading is still hidden
		// afterwards.
		ArrayList<HashMap<String, String>> items = new ArrayList<>();
		switch (searchType) {
			case 0:
				items = response.getTracks();
				break;
			case 1:
				items = response.getPlaylists();
				break;
			case 2:
				items = response.getAlbums();
				break;
			case 3:
				items = response.getArtists();
				break;
			case 21:
				items = response.getRadios();
				break;
			case 5:
				items = response.getUsers();
				break;
		}
		loadListView(items);
		// Hidden only after the adapter is in place, so the list is filled when loading
		// disappears.
		this.hideLoadingImmediately();
	}

	private void onSearchFail(Throwable reason) {
		// Failure only logs and hides loading; the list keeps whatever adapter it had, none on
		// first load.
		GeneralLog.e(reason);
		this.hideLoadingImmediately();
	}

	private void launchSearchTask(String query) {
		SearchPredictiveTask task = new SearchPredictiveTask(getContext(), this, query);
		task.setTag(TAG);

		// The see-all limit from the search config goes only to the category matching searchType,
		// and every other category, including best results, is requested with 0. For example,
		// searchType 3 asks for seeAllSearch artists and nothing else.
		final int seeAllSearch = ApaManager.getInstance().getMetadata().
				getSearchConfig().getSeeAllSearch();
		task.setMaxBestResults(0);
		task.setMaxResultsUsers(searchType == 5 ? seeAllSearch : 0);
		task.setMaxResultsRadios(searchType == 21 ? seeAllSearch : 0);
		task.setMaxResultsAlbums(searchType == 2 ? seeAllSearch : 0);
		task.setMaxResultsArtist(searchType == 3 ? seeAllSearch : 0);
		task.setMaxResultsTracks(searchType == 0 ? seeAllSearch : 0);
		task.setMaxResultsPlaylist(
			searchType == 1 ? seeAllSearch : 0
		);

		task.setOnRequestSuccess(this::onSearchSuccess);
		task.setOnRequestFailed(this::onSearchFail);

		// Clears any request still pending under TAG before queuing this one, including a
		// favorite-radio check, which shares the tag.
		RequestMusicManager.getInstance().cancelPendingRequests(task.getTag());
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Builds the radios tab from scratch, with items passed through Util._filter on "station_id",
	 * which is also key_id. key_tags and key_values pair by index: title with name, subtitle with
	 * artistName and subtitle2 with albumName.
	 */
	protected TabInfo getTabRadios(ArrayList<HashMap<String, String>> items) {
		TabInfo tab = new TabInfo();
		tab.items = Util._filter(items, "station_id");
		tab.layout = R.layout.imu_content_list_search;
		tab.layout_item = R.layout.item_list_tracks_artist_predictive;
		tab.tag_image = null;
		tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
		tab.key_values = new String[]{"name", "artistName", "albumName"};
		tab.key_id = "station_id";
		tab.type_item = 0;
		tab.id_request = 4006;
		tab.url_request = RequestMobzillaURLs.REQUEST_URL_SEARCH_STATIONS(query);
		return tab;
	}

	protected TabInfo getTabAlbums(ArrayList<HashMap<String, String>> items) {
		// Starts from the superclass albums tab and replaces only the item layout and the items.
		TabInfo tab = super.getTabAlbums();
		tab.layout_item = R.layout.item_list_album_search_predictive;
		tab.items = items;
		return tab;
	}

	protected TabInfo getTabMusics(ArrayList<HashMap<String, String>> items) {
		// Like the albums tab, but it also sets tag_image to "albumCover".
		TabInfo tab = super.getTabMusics();
		tab.layout_item = R.layout.item_list_tracks_artist_predictive;
		tab.items = items;
		tab.tag_image = "albumCover";
		return tab;
	}

	protected TabInfo getTabArtistas(ArrayList<HashMap<String, String>> items) {
		TabInfo tab = super.getTabArtistas();
		tab.layout_item = R.layout.item_list_artist_predictivesearch;
		tab.items = items;
		return tab;
	}

	protected TabInfo getTabUser(ArrayList<HashMap<String, String>> items) {
		// Builds the tab from scratch with a single title-to-name pair. A USER SocialSearchTask is
		// created only to read its URL into url_request.
		TabInfo tab = new TabInfo();
		tab.items = items;
		tab.layout = R.layout.imu_content_list_search;
		tab.layout_item = R.layout.item_list_user_predictive;
		tab.tag_image = "picture";
		tab.key_tags = new String[] {"title"};
		tab.key_values = new String[] {"name"};
		tab.key_id = "user_id";
		tab.type_item = 5;
		tab.id_request = 4005;
		tab.url_request = new SocialSearchTask(context,
				SocialSearchTask.Type.USER).getUrl();
		return tab;
	}

	protected TabInfo getTabPlaylist(ArrayList<HashMap<String, String>> items) {
		// Marks the tab as userPlaylist and pairs four tags with item keys by index, so that
		// "first_name" shows "user_first_name" and "sec_name" shows "user_last_name".
		TabInfo tab = new TabInfo();
		tab.items = items;
		tab.layout = R.layout.imu_content_list_search;
		tab.layout_item = R.layout.item_list_playlist;
		tab.tag_image = "covers";
		tab.userPlaylist = true;
		tab.key_tags = new String[] {"title", "numTracks", "first_name", "sec_name"};
		tab.key_values = new String[] {"title", "numTracks", "user_first_name", "user_last_name"};
		tab.key_id = "id";
		tab.type_item = 1;
		tab.id_request = 4004;
		tab.url_request = new SocialSearchTask(context,
				SocialSearchTask.Type.PLAYLIST).getUrl();
		return tab;
	}

	/**
	 * Shows loading and requests the radio's URL through ControllerCommon. It reads "url" and
	 * "encoding" from the first entry of the "result" array and then opens the radio through
	 * AdpterRadios. A parse failure or a network error shows the radio_erro_not_found toast and
	 * hides loading.
	 */
	protected RadioSearchAdapter.OnRadioSearchItemClickListener onClickRadio = new RadioSearchAdapter.OnRadioSearchItemClickListener() {
			@Override
			public void OnRadioSearchItemClick(View view, RadioSearch radio) {
				GeneralLog.d("radio", radio.toString());

				showLoading();
				final String radioID = radio.getRadioURL();
				GeneralLog.d("radio", radioID);

				ControllerCommon.request(context, radioID, null, result -> {
					final Radio radioHeader = radio.toRadio();

					try {
						// If "result" or its first entry is missing, the opt calls yield null and
						// the getString calls below throw, which lands in the catch.
						JSONObject metadata = new JSONObject(result).optJSONArray("result").optJSONObject(0);
						radioHeader.setRadioUrl(metadata.getString("url"));
						radioHeader.setEncoding(metadata.getString("encoding"));
					} catch (Exception e) {
						GeneralLog.e("ViewSearchNew", "OnRadioSearchItemClick: " + e.toString());
						Toast.makeText(context, ApaManager
								.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_LONG).show();
						hideLoadingImmediately();

						return;
					}

					// Reached only when both fields were read; the returned listener is invoked at
					// once with the tapped view.
					hideLoadingWithDelay();
					radiosOnClick(radioHeader).onClick(view);

				}, volleyError -> {
					Toast.makeText(context, ApaManager
							.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_LONG).show();
					hideLoadingImmediately();
				});
			}

			protected View.OnClickListener radiosOnClick(final Radio radio) {
				return AdpterRadios.newRadioOnClickListener((ResponsiveUIActivity) getActivity(), radio);
			}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Leaves the menu untouched when the fragment is detached or the left drawer is open.
		if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
			return;
		}

		// Cleared first so only this fragment's search options remain.
		menu.clear();
		inflater.inflate(R.menu.view_search_predictive_options_menu, menu);

	}

	@Override
	public void load(View view, int idRequest) {

	}

	//region NOT_USED
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> list, int idRequest, View rootview) {

	}

	@Override
	public void setFirstRequest() {

	}
	//endregion

	private void launchIsFavoriteRadioTask(Radio radio) {
		// Loading stays until either callback hides it. On success, the favorite flag is stored on
		// the radio before the options dialog opens with it.
		showLoading();
		IsFavoriteRadioTask isFavoriteRadioTask = new IsFavoriteRadioTask(context, radio.getRadioId());
		isFavoriteRadioTask.setTag(TAG);
		isFavoriteRadioTask.setOnRequestSuccess(isFavoriteRadio -> {
			hideLoadingImmediately();
			radio.setFavorite(isFavoriteRadio);
			openAlertMaisOpcoesRadio(radio);
		});

		isFavoriteRadioTask.setOnRequestFailed(error -> {
			hideLoadingImmediately();
		});

		// Uses TAG, so onDestroy or a new search launch cancels it while it is pending.
		RequestMusicManager.getInstance().addRequest(isFavoriteRadioTask);

	}
}
