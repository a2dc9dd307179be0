/*
 * Shows one list of search results for a query, either tracks, albums or artists, chosen by the
 * "type" argument. onCreateView reads the query and type, setFirstRequest asks the
 * ControllerSearch for the matching list, and results return through setContent keyed by request
 * id (43 artists, 41 albums, 42 tracks). The first result for an id builds that list's adapter
 * through setArtists, setAlbums or setMusics; later results are appended to it. Event bus
 * subscriptions are active only between onResume and onPause, and play events then reach the track
 * adapter.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("InflateParams") public class ViewSearchDetailOffline extends ViewCommon {
	
	/* posição atual do tabPager */
	public static int pagerPosition;
	/**
	 * Start as empty lists in onCreateView and are replaced by the list passed to the matching
	 * setter.
	 */
	private ArrayList<HashMap<String, String>> valuesArtists;
	private ArrayList<HashMap<String, String>> valuesMusics;
	private ArrayList<HashMap<String, String>> valuesAlbums;
	/**
	 * Each adapter stays null until the first result for its request id arrives; setContent uses
	 * that null to choose between building the list and appending to it.
	 */
	private ListAdapterArtist adapterArtists;
	private ListAdapterAlbuns adapterAlbums;
	private ListAdapterMusicas adapterMusics;
	
	/**
	 * Also shown as the activity title, wrapped in quotes: a query of abc gives the title "abc".
	 */
	public String query;
	/** Tipo de filtragem:
	 * 0 - Musica 
	 * 2 - Album 
	 * 3 - Artistas */
	private int type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_detail, null);
		// Bundle.getInt returns 0 when "type" is absent, so a missing type falls back to the track
		// search.
		query = getArguments().getString("query");
		type = getArguments().getInt("type");
		
		initController();
		
		valuesArtists = new ArrayList<HashMap<String,String>>();
		valuesMusics = new ArrayList<HashMap<String,String>>();
		valuesAlbums = new ArrayList<HashMap<String,String>>();

        getActivity().setTitle("\"" + query + "\"");
        // A missing section title shows empty text instead of the word null.
        String sectionTitle = getArguments().getString("section_title");
        ((TextView)rootView.findViewById(R.id.section_text)).setText(sectionTitle == null ? "" : sectionTitle);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
        // Each register here is matched by the unregister in onPause, so play events arrive only
        // while this view is resumed.
        BusProvider.getInstance().register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        BusProvider.getInstance().unregister(this);
	}
	
	public void setArtists(final View context, final ArrayList<HashMap<String, String>> values) {
		// A null view or list is ignored, which also covers setContent passing a null view.
		if(context == null || values == null) return;
		valuesArtists = values;
		
		final ListView listSearch = (ListView)context.findViewById(R.id.listSearch);
		
		// The adapter is built only while the list has no rows, so a list already showing rows
		// keeps its adapter; load more is switched on for it.
		if(listSearch != null && listSearch.getChildCount() == 0) {
			TabInfo tabArtists = getTabArtistas();
			tabArtists.items = valuesArtists;
			adapterArtists = new ListAdapterArtist(this, getActivity().getLayoutInflater(), tabArtists, listSearch);
			adapterArtists.setDoLoadMore(true, listSearch, getActivity());
			listSearch.setAdapter(adapterArtists);
		}
	}

	public void setAlbums(final View context, final ArrayList<HashMap<String, String>> values) {
		if(context == null || values == null) return;
		valuesAlbums = values;
		
		final ListView listSearch = (ListView)context.findViewById(R.id.listSearch);
		
		if(listSearch != null && listSearch.getChildCount() == 0) {
			TabInfo tabAlbums = getTabAlbums();
			tabAlbums.items = valuesAlbums;
			adapterAlbums =  new ListAdapterAlbuns(this, getActivity().getLayoutInflater(), tabAlbums, listSearch);
			adapterAlbums.setDoLoadMore(true, listSearch, getActivity());
			listSearch.setAdapter(adapterAlbums);
		}
	}
	
	public void setMusics(final View context, final ArrayList<HashMap<String, String>> values) {
		if(context == null || values == null) return;
		valuesMusics = values;

		final ListView listSearch = (ListView)context.findViewById(R.id.listSearch);
		
		if(listSearch != null && listSearch.getChildCount() == 0) {
			TabInfo tabMusics = getTabMusics();
			tabMusics.items = valuesMusics;
			adapterMusics = new ListAdapterMusicas(this, getActivity().getLayoutInflater(), tabMusics, listSearch);
			adapterMusics.setDoLoadMore(true, listSearch, getActivity());
			listSearch.setAdapter(adapterMusics);
		}
	}

	/**
	 * Describes the artist list; id_request 43 must match the case in setContent, and type_item 3
	 * matches the artist type code.
	 */
	private TabInfo getTabArtistas() {
		TabInfo tabArtist = new TabInfo();
		tabArtist.items = valuesArtists;
		tabArtist.layout = R.layout.imu_content_list;
		tabArtist.layout_item = R.layout.item_list_artist;
		tabArtist.tag_image = "picture";
		// key_tags and key_values have the same length and matching order in all three tab
		// builders.
		tabArtist.key_tags = new String[]{"title"};
		tabArtist.key_values = new String[]{"name"};
		tabArtist.key_id = "artistId";
		tabArtist.type_item = 3;
		tabArtist.id_request = 43;
		tabArtist.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ARTIST).getUrl();
		tabArtist.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ARTISTAS;
		return tabArtist;
	}

	/**
	 * Album list with two text pairs, request id 41 and type 2, matching the case in setContent
	 * and the album type code.
	 */
	private TabInfo getTabAlbums() {
		TabInfo tabAlbum = new TabInfo();
		tabAlbum.items = valuesAlbums;
		tabAlbum.layout = R.layout.imu_content_list;
		tabAlbum.layout_item = R.layout.item_list_album;
		tabAlbum.tag_image = "albumCover";
		tabAlbum.key_tags = new String[]{"title", "subtitle"};
		tabAlbum.key_values = new String[]{"albumName", "artistName"};
		tabAlbum.key_id = "albumId";
		tabAlbum.type_item = 2;
		tabAlbum.id_request = 41;
		tabAlbum.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ALBUM).getUrl();
		tabAlbum.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ALBUNS;
		return tabAlbum;
	}

	/**
	 * Track list with no image tag, three text pairs, request id 42 and type 0.
	 */
	private TabInfo getTabMusics() {
		TabInfo tabMusic = new TabInfo();
		tabMusic.items = valuesMusics;
		tabMusic.layout = R.layout.imu_content_list;
		tabMusic.layout_item = R.layout.item_list_tracks_artist;
		tabMusic.tag_image = null;
		tabMusic.key_tags = new String[]{"title", "subtitle", "subtitle2"};
		tabMusic.key_values = new String[]{"name", "artistName", "albumName"};
		tabMusic.key_id = "phonogramId";
		tabMusic.type_item = 0;
		tabMusic.id_request = 42;
		tabMusic.url_request = new SocialSearchTask(context, SocialSearchTask.Type.MUSIC).getUrl();
		tabMusic.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_MUSICAS;
		return tabMusic;
	}

	/**
	 * Does nothing here; results come from setFirstRequest and setContent.
	 */
	@Override
	public void load(final View _rootView, final int currentPage) {
	}

    @Override
	public void setFirstRequest() {
		// The loading view is passed to the controller along with the root view and query.
		View loading = rootView.findViewById(R.id.lnt_aguarde); 
		// Only 0, 2 and 3 send a request; any other type, such as 1, sends none.
		switch (type) {
			case 0: ((ControllerSearch)controller).listSearchMusic(rootView, query, loading); 
					break;
			case 2: ((ControllerSearch)controller).listSearchAlbum(rootView, query, loading);
					break;
			case 3: ((ControllerSearch)controller).listSearchArtist(rootView, query, loading);
					break;
		}
    } 
	
	/**
	 * Routes a result to the list given by id_request, using only the first inner list of
	 * _content.
	 */
	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> _content, final int id_request, View _context) {
		// A null result returns at once, leaving the loading view as it is.
		if(_content == null) return;
        
		if(_context != null) {
            final View v = _context.findViewById(R.id.lnt_aguarde);
            if(v != null) v.setVisibility(View.GONE);
        }
        
		switch (id_request) {
			case 43:
				if(_content != null) {
					if(adapterArtists != null) {
						// Clears the adapter's loading flag before the new page is applied.
						adapterArtists.loading = false;
						// A non-empty first list is appended; an empty one removes the footer.
						// Example: an album result of [[]] after the list exists calls
						// removeFooter.
						if(_content.size() > 0 && _content.get(0).size() > 0)
							adapterArtists.updateView(_content.get(0), true);
						else adapterArtists.removeFooter();
					} else setArtists(_context, _content.get(0));
				}
				break;
			case 41:
				if(_content != null) {
					if(adapterAlbums != null) {
						adapterAlbums.loading = false;
						if(_content.size() > 0 && _content.get(0).size() > 0)
							adapterAlbums.updateView(_content.get(0), true);
						else adapterAlbums.removeFooter();
					} else setAlbums(_context, _content.get(0));
				}
				break;
			case 42:
				if(_content != null) {
					if(adapterMusics != null) {
						adapterMusics.loading = false;
						if(_content.size() > 0 && _content.get(0).size() > 0)
							adapterMusics.updateView(_content.get(0), true);
						else adapterMusics.removeFooter();
					} else setMusics(_context, _content.get(0));
				}
				break;
        }
		// Runs for every non-null result, including an unknown request id.
		hideLoadingWithDelay();
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// Built on the application context rather than the activity.
		return new ControllerSearch(getActivity().getApplicationContext(), this);
	}

	@Override
	public int getMenuItemPosition(boolean playRequest) {
		// Always 0 for this view, whatever playRequest is.
		return 0;
	}

	@Override
	public int getPagerPosition() {
		// Static, so every instance of this view reads and writes the same position.
		return pagerPosition;
	}

	@Override
	public void setPagerPosition(int position) {
		ViewSearchDetailOffline.pagerPosition = position;
	}

    @Subscribe
    public void startPlay(StartPlay startPlay) {
        // Start events are passed on only after the track adapter exists.
        if(adapterMusics != null) {
            startPlayReceiver(adapterMusics, startPlay);
        }
    }
	@Subscribe
    public void stopPlay(StopPlay stopPlay) {
        // Hands the track adapter, which may still be null, to the inherited stopPlay overload.
        stopPlay(adapterMusics, stopPlay);
    }
}
