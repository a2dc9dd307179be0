/*
 * Tab page of the user playlist screen. It shows the cached playlists (id 13) or the playlist
 * contents (id 35), both held statically on ViewUserPlaylist, and otherwise loads the tab's
 * url_request. Loading goes through a ControllerArtists bound to the ViewUserPlaylist activity.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.controller.ControllerArtists;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewUserPlaylist;

public class ListFragmentUserPlaylist extends Fragment {

	private TabInfo tabInfo;
	private ViewUserPlaylist viewCommon;
	
	private ControllerArtists controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		viewCommon = (ViewUserPlaylist)getActivity();
		// ControllerArtists is built with a ViewUserPlaylist, so its constructor accepts this
		// activity type too.
		controller = new ControllerArtists(viewCommon);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		// Any id other than 13 or 35, or a null or empty cache, leaves this true and starts a
		// load.
		boolean is_request = true;
		
		switch (tabInfo.id_request) {
			case 13 : {
				if (ViewUserPlaylist.valuesPlaylists != null && ViewUserPlaylist.valuesPlaylists.size() > 0) {
					is_request = false;
					viewCommon.setPlaylists(view, ViewUserPlaylist.valuesPlaylists);
				}
			}break;
			case 35 : {
				if (ViewUserPlaylist.valuesUserPlaylist != null && ViewUserPlaylist.valuesUserPlaylist.size() > 0) {				
					is_request = false;
					viewCommon.setListUserPlaylist(view, ViewUserPlaylist.valuesUserPlaylist);
				}
			}break;
		}		
		
		if (is_request) {
			View vAguarde = view.findViewById(R.id.lnt_aguarde);
			// lnt_aguarde is the loading view passed to the controller; it may be null if the
			// layout lacks it.
			controller.loadContent(viewCommon, null,tabInfo.url_request,tabInfo.id_request,view,false,null,vAguarde,null);
		}

		return view;	
	}
}
