/*
 * Tab page of the search screen. It renders cached results held statically on ViewSearch, or asks
 * ControllerSearch to load the tab's url_request. id_request picks the kind: 41 albums, 42 songs,
 * 43 artists. Null or empty caches and unknown ids fall through to the request.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.controller.ControllerSearch;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewSearch;

public class ListFragmentSearch extends Fragment {

	private TabInfo tabInfo;
	private ViewSearch viewCommon;
	
	private ControllerSearch controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires a "tab_info" argument and a ViewSearch host; otherwise onCreate throws.
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		viewCommon = (ViewSearch)getActivity();
		controller = new ControllerSearch(viewCommon);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		// Cleared only after a cache was rendered. For example, id 42 with three cached songs
		// shows them and skips the request.
		boolean is_request = true;
		
		switch (tabInfo.id_request) {
			case 41 : {
				if (ViewSearch.valuesAlbuns != null && ViewSearch.valuesAlbuns.size() > 0) {
					is_request = false;
					viewCommon.setAlbuns(view, ViewSearch.valuesAlbuns);
				}
			}break;
			case 42 : {
				if (ViewSearch.valuesMusicas != null && ViewSearch.valuesMusicas.size() > 0) {				
					is_request = false;
					viewCommon.setMusicas(view, ViewSearch.valuesMusicas);
				}
			}break;
			case 43 : {		
				if (ViewSearch.valuesArtistas != null && ViewSearch.valuesArtistas.size()>0) {				
					is_request = false;
					viewCommon.setArtistas(view, ViewSearch.valuesArtistas);
				}
			}break;
		}	
		
		// The same request path serves all three ids; the controller gets the id and the page
		// view, so it can decide where results go.
		if (is_request) {
			View vAguarde = view.findViewById(R.id.lnt_aguarde);
			controller.loadContent(viewCommon, null,tabInfo.url_request,tabInfo.id_request,view,false,null,vAguarde,null);
		}

		return view;	
	}
}
