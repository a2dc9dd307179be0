/*
 * Shows the user's saved artists as a grid. The fragment is registered on the event bus from
 * onCreate to onDestroy. Each onResume asks ControllerMiMusicaMisArtistas for the list, and the
 * answer arrives as a MisArtistasResponseEvent that fills the grid or shows an empty message that
 * differs in offline mode. setMisArtistast applies the same layout to a list passed in directly,
 * and the options menu offers a search entry that is hidden offline.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.GridAdapterArtist;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMiMusicaMisArtistas;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.MisArtistasResponseEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ViewMiMusicaMisArtistas extends ViewCommon {
	
	private GridAdapterArtist gridAdapterArtist;
	private GridView artistGridView;
	private MenuItem menuItemSearch;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		BusProvider.getInstance().register(this);
		initController();
	}
	
	@Nullable
	@Override
    public View onCreateView (LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState){
		rootView = mInflater.inflate(R.layout.myartist, container,
				false);

		artistGridView = (GridView) rootView.findViewById(R.id.grid_artists);

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first means every call starts from an empty menu before this fragment's items
		// are inflated.
		menu.clear();
		inflater.inflate(R.menu.view_my_downloads_options_menu, menu);

		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

		if (!isOffline()) {
			menuItemSearch.setVisible(true);
		} else {
			menuItemSearch.setVisible(false);
		}

		configClickItemSearch();

	}

	private void configClickItemSearch() {
		
		// The cast requires the host activity to be a ResponsiveUIActivity.
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The controller is created here only if initController left it null; the list is
		// requested on every resume, so the grid reloads each time.
		if (controller == null) {
			controller = new ControllerMiMusicaMisArtistas(getActivity(), this);
		}
		((ControllerMiMusicaMisArtistas) controller).getMisArtistas();
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> parameter,
			int operation, View view) {

	}
	
	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getPagerPosition() {
		
		return 0;
	}

	@Override
	public ControllerCommon  getPrimaryController() {
		// Builds a new controller on each call instead of returning the cached field.
		return new ControllerMiMusicaMisArtistas(getActivity(), this);
	}

	/**
	 * Loading is hidden before and after the update; the grid logic runs only while attached,
	 * because it uses activity resources.
	 */
	@Subscribe
	public void onEvent(MisArtistasResponseEvent event) {
		hideLoadingImmediately();
		rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

		View emptyLayout = rootView.findViewById(R.id.artist_empty_layout);

		if(isAdded()) {
			if (event.misArtistas != null && event.misArtistas.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				// Columns: 6 on a tablet in landscape, 4 on a tablet in portrait, 3 on phones.
				if (MyApplication.isTablet()) {
					if (activity.getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						artistGridView.setNumColumns(6);
					} else {
						artistGridView.setNumColumns(4);
					}
				} else {
					artistGridView.setNumColumns(3);
				}
				// This path passes an extra true flag to the adapter; setMisArtistast uses the
				// three-argument constructor.
				gridAdapterArtist = new GridAdapterArtist(
						ViewMiMusicaMisArtistas.this, context, event.misArtistas, true);
				if (gridAdapterArtist != null) artistGridView.setAdapter(gridAdapterArtist);
			} else {
				// A null or empty list shows the empty layout with the offline or online message.
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText = (TextView) emptyLayout.findViewById(R.id.no_result);

				if (emptyText != null) {
					if (Connectivity.isOfflineMode(getContext())) {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_artist_offline"));
					} else {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_artist"));
					}
				}
			}
		}

		hideLoadingImmediately();
	}

	/**
	 * Same grid or empty layout as onEvent, for a list passed in directly.
	 */
	public void setMisArtistast(ArrayList<HashMap<String, String>> misArtistas) {
		rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

		View emptyLayout = rootView.findViewById(R.id.artist_empty_layout);

		if(isAdded()) {
			if (misArtistas != null && misArtistas.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				if (MyApplication.isTablet()) {
					if (activity.getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						artistGridView.setNumColumns(6);
					} else {
						artistGridView.setNumColumns(4);
					}
				} else {
					artistGridView.setNumColumns(3);
				}
				gridAdapterArtist = new GridAdapterArtist(
						ViewMiMusicaMisArtistas.this, context, misArtistas);
				if (gridAdapterArtist != null) artistGridView.setAdapter(gridAdapterArtist);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText = (TextView) emptyLayout.findViewById(R.id.no_result);

				if (emptyText != null) {
					if (Connectivity.isOfflineMode(getContext())) {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_artist_offline"));
					} else {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_artist"));
					}
				}
			}
		}

		hideLoadingImmediately();
	}
	
	/**
	 * Does nothing until a non-empty list has created an adapter.
	 */
	public void notifyAdapter(){
		if(gridAdapterArtist != null){
			gridAdapterArtist.notifyDataSetChanged();
		}
	}
	
	private void addEmptyView(int emptyId, AdapterView adapter){
		LinearLayout empty = (LinearLayout) rootView.findViewById(emptyId);
		
		if(empty != null){
			adapter.setEmptyView(empty);
		}
	}

	@Override
	public int getMenuItemPosition(boolean isFilter) {
		return 0;
	}
}
