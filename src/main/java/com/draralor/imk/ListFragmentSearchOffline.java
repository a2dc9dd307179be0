/*
 * Shows one tab of a search over local data, following the same branches as the online search tab
 * but without a network request. Building the view either draws results already cached on the
 * shared ViewSearchOffline, or runs the matching ControllerSearchOffline search with the query.
 * The returned rows are passed to vCommon.setContent together with the tab's request id and root
 * view. As with the online tab, setViewCommon has to run before onCreate, which casts the
 * controller it reads from the view.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearchOffline;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewSearchOffline;

import java.util.ArrayList;
import java.util.HashMap;

public class ListFragmentSearchOffline extends ListFragmentCommon {

	private ControllerSearchOffline cSearch;
	private TabInfo tabInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabInfo = (TabInfo) getArguments().getSerializable("tab_info");
		cSearch = (ControllerSearchOffline) vCommon.getPrimaryController();
	}
	
	public void setViewCommon(ViewCommon vCommon){
		this.vCommon = vCommon;	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(tabInfo.layout, null, false);
		
		// Rows as a list of lists of string maps, as the search methods return them; null means
		// nothing is handed to setContent.
		ArrayList<ArrayList<HashMap<String, String>>> content = null;
		
		View loadingAguarde = rootView.findViewById(R.id.lnt_aguarde);
		
		ControllerCommon.setGrayProgressBar((ProgressBar)loadingAguarde.findViewById(R.id.imu_loading));
		
		ViewSearchOffline vSearch = (ViewSearchOffline)vCommon;
		
		// Only four ids are handled here; any other id leaves content null, so the tab keeps its
		// freshly inflated layout.
		switch (tabInfo.id_request) {
		case 41:
			
			if (vSearch.valuesAlbuns!=null && vSearch.valuesAlbuns.size()>0){
				
				vSearch.setAlbuns(rootView, vSearch.valuesAlbuns);
				loadingAguarde.setVisibility(View.GONE);
				
			} else {
				
				// The search call returns its rows directly, so the result is usable as soon as
				// this line finishes.
				content = cSearch.searchAlbums(vSearch.query);
				
			}
			break;
		case 42:
			
			if (vSearch.valuesMusicas!=null && vSearch.valuesMusicas.size()>0){
				
				vSearch.setMusicas(rootView, vSearch.valuesMusicas);
				loadingAguarde.setVisibility(View.GONE);
				
			} else {
				
				content = cSearch.searchMusicas(vSearch.query);
				
			}
			
			break;
		case 43:
			
			if (vSearch.valuesArtistas!=null && vSearch.valuesArtistas.size()>0){
				
				vSearch.setArtistas(rootView, vSearch.valuesArtistas);
				loadingAguarde.setVisibility(View.GONE);
				
			} else {
				
				content = cSearch.searchArtists(vSearch.query);
				
			}
			
			break;
			
		case 4004:
			
			if (vSearch.valuesPlaylists!=null && vSearch.valuesPlaylists.size()>0){
				
				vSearch.setPlaylist(rootView, vSearch.valuesPlaylists);
				loadingAguarde.setVisibility(View.GONE);
				
			} else {
				
				content = cSearch.searchPlaylists(vSearch.query);
				
			}
			
			break;
		}
		
		// A search that returns null skips setContent, while an empty non-null result still goes
		// through it.
		if(content!=null){
			
			// The indicator is shown right before setContent runs with the rows, the request id
			// and the root view.
			loadingAguarde.setVisibility(View.VISIBLE);
			
			vCommon.setContent(content, tabInfo.id_request, rootView);
			
		}
		
		return rootView;
	}

	@Override
	public Class getViewCommonType() {
		return ViewSearchOffline.class;
	}

}
