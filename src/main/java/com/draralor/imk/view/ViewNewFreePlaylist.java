/*
 * Shows a grid of free playlists for the store's country, filtered by a genre alias picked in the
 * right navigation drawer. retrieveContent requests the playlist list through a DummyTask and, on
 * success or refresh, rebuilds the grid adapter from the parsed elements. The chosen filter is
 * saved with the instance state, restored in onCreateView and replaced whenever a genre is tapped,
 * which starts a new request. The controller-driven setFirstRequest and setContent do nothing
 * here, because the content comes only from these tasks.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.FreePlaylistAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@Instrumented
public class ViewNewFreePlaylist extends ViewCommon {
	private RecyclerView recyclerView;
	/**
	 * Elements from the last successful load; refreshFreePlaylist holds those from a refresh
	 * callback.
	 */
	List<RibbonElement> freePlaylist;
	List<RibbonElement> refreshFreePlaylist;
	private TextView no_result;
	/**
	 * Genre alias sent with the request; an empty string is used when there is no saved state.
	 */
	private String filter;
	private String genreName;
	/**
	 * Reference to this fragment, used by the callbacks to show or hide loading and passed to the
	 * adapter.
	 */
	ViewNewFreePlaylist viewNewFreePlaylist = this;
	private MenuItem menuItemSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restores the last chosen genre so that recreation reloads the same filtered grid.
		if (savedInstanceState != null) {
			filter = savedInstanceState.getString("filter");
		} else {
			filter = "";
		}
		initController();

		rootView = inflater.inflate(R.layout.free_playlist_recycler, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerFreePlaylist);
		no_result = (TextView) rootView.findViewById(R.id.no_result);
		TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
		no_result.setText(ApaManager.getInstance().getMetadata().getString("no_result"));
		((ResponsiveUIActivity)getActivity()).removeBarBackButton();
		// The controller is set up before the request starts, and the first load runs here instead
		// of in setFirstRequest.
		retrieveContent(this, filter);

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the drawer's selected genre and click handler point at this
		// fragment.
		configureGenreFilter();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onCreateView to keep the filter across recreation.
		outState.putString("filter", this.filter);
	}

	@Override
	public void setPagerPosition(int position) {
		// Nao faz nada
	}

	@Override
	public int getPagerPosition() {
		// Nao faz nada
		return 0;
	}

	@Override
	public void setFirstRequest() {
		// Nao faz nada
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> list, int requestType, View view) {
		// Nao faz nada
	}

	public void retrieveContent(ViewNewFreePlaylist viewNewFreePlaylist, String genre) {
		viewNewFreePlaylist.showLoading();
		// The URL combines the store country code with the genre alias, for example the empty
		// default filter.
		String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(Store.getCountryCode(context), genre);
		DummyTask task = new DummyTask(context, url);
		task.setOnRequestSuccess(json -> {
			try {
				// A fragment that is no longer attached returns before touching views or the
				// loading indicator.
				if (!isAdded()) {
					return;
				}
				freePlaylist = ControllerHome.getFreePlaylist(JSONObjectInstrumentation.init(json), context);
				FreePlaylistAdapter freePlaylistAdapter = new FreePlaylistAdapter(freePlaylist, getActivity(), viewNewFreePlaylist);
				this.recyclerView.setAdapter(freePlaylistAdapter);
				// The column count comes from UtilsLayout.spandGrid for the current activity.
				this.recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
				viewNewFreePlaylist.hideLoadingImmediately();
	
			} catch (JSONException e) {
				GeneralLog.e(e);
				viewNewFreePlaylist.hideLoadingImmediately();
			}
		});
		// Refresh rebuilds the grid the same way as success but does not touch the loading
		// indicator.
		task.setOnRequestRefresh(json -> {
			try {
				if (!isAdded()) {
					return;
				}
				refreshFreePlaylist = ControllerHome.getFreePlaylist(JSONObjectInstrumentation.init(json), context);
				FreePlaylistAdapter freePlaylistAdapter = new FreePlaylistAdapter(refreshFreePlaylist, getActivity(), viewNewFreePlaylist);
				this.recyclerView.setAdapter(freePlaylistAdapter);
				this.recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
			} catch (JSONException e) {
				GeneralLog.e(e);
			}});
		// A failed request is logged and the loading indicator is hidden.
		task.setOnRequestFailed(errorString -> {
			GeneralLog.e("ViewUserTopPlaylist", "onErrorHandler() " + errorString.toString(), new Object[0]);
			viewNewFreePlaylist.hideLoadingImmediately();
        });
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.view_home_options_menu, menu);
		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
		final ViewNewFreePlaylist playlist = this;
		MenuItemCompat.getActionView(this.menuItemSearch).setOnClickListener(view -> {
			ResponsiveUIActivity activity = (ResponsiveUIActivity) playlist.getActivity();
			if (MyApplication.isTablet()) {
				activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
			} else {
				((ResponsiveUIActivity)playlist.getActivity()).closeLeftNavigationDrawer();
				activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The genre action toggles the right drawer and closes the left one before opening, so the
		// two drawers are not open together.
		if (item.getItemId() == R.id.imu_action_genre) {
			ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
			if (activity.isNavigationDrawerRightOpen()) {
				activity.closeRightNavigationDrawer();
			} else {
				if (activity.isNavigationDrawerLeftOpen()) {
					activity.closeLeftNavigationDrawer();
				}
				activity.openRightNavigationDrawer();
			}
			// Returning true consumes the genre action so it is not passed on to the parent.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerUserPlaylist(this.getActivity().getApplicationContext(), this);
	}
	
	private void configClickItemSearch() {
		final ViewNewFreePlaylist playlist = this;
		// Needs menuItemSearch, which is set in onCreateOptionsMenu; it goes straight to the
		// search state.
		MenuItemCompat.getActionView(this.menuItemSearch).setOnClickListener(view -> {
				((ResponsiveUIActivity)playlist.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
		});
	}

	private void configureGenreFilter() {
		genreName = DiskUtility.getInstance().getValueDataStorage(context, "genreNameList");
		// With no stored genre name the drawer is marked with "general".
		if(genreName == null) {
			genreName = "general";
		}	
		final ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();		
		activity.setSelectedGenre(genreName);
		
		final ViewNewFreePlaylist playlist = this;
		activity.setGenreFilterClick((parent, view, position, id) -> {
			activity.closeRightNavigationDrawer();
			// Example: tapping drawer row 3 takes that row's genre alias as the filter and
			// requests the grid again with it.
			playlist.filter = activity.getGenreFilterPosition(position).getGenreAlias();
			playlist.retrieveContent(playlist.viewNewFreePlaylist, playlist.filter);		
		});
	}

	@Override
	public int getMenuItemPosition(boolean isBack) {
		return 0;
	}
}
