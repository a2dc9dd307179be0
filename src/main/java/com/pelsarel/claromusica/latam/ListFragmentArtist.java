/*
 * Tab page of the artist detail screen. It shows lists already cached by ViewArtistDetail, and
 * otherwise asks ControllerArtists to load the tab's url_request into the inflated view.
 * id_request picks the cache: 20 collections, 22 releases, 23 similar artists. The first two
 * caches are static on ViewArtistDetail, while similar artists are read from the activity
 * instance.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.controller.ControllerArtists;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewArtistDetail;

public class ListFragmentArtist extends Fragment {

	private TabInfo tabInfo;
	private ViewArtistDetail viewCommon;
	
	private ControllerArtists controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		viewCommon = (ViewArtistDetail)getActivity();
		// The controller is bound to the hosting activity, so it is recreated with each new
		// fragment instance.
		controller = new ControllerArtists(viewCommon);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		// Starts true, so an id other than 20, 22 or 23, or a null or empty cache, falls through
		// to a network load.
		boolean is_request = true;
		
		switch (tabInfo.id_request) {
			case 20 : {
				if (ViewArtistDetail.valuesCollections != null && ViewArtistDetail.valuesCollections.size() > 0) {
					is_request = false;
					viewCommon.setCollections(view, ViewArtistDetail.valuesCollections);
				}
			}break; 
			case 22 : {
				if (ViewArtistDetail.valuesReleases != null && ViewArtistDetail.valuesReleases.size() > 0) {				
					is_request = false;
					viewCommon.setReleases(view, ViewArtistDetail.valuesReleases);
				}
			}break;
			case 23 : {		
				if (viewCommon.valuesSimilar != null && viewCommon.valuesSimilar.size()>0) {				
					is_request = false;
					viewCommon.setSimilar(view,viewCommon.valuesSimilar);
				}
			}break;
		}	
		
		if (is_request) {
			View vAguarde = view.findViewById(R.id.lnt_aguarde);
			// The loading indicator lnt_aguarde goes to the controller with the page view;
			// findViewById gives null if the layout lacks it.
			controller.loadContent(viewCommon, null,tabInfo.url_request,tabInfo.id_request,view,false,null,vAguarde,null);
		}

		return view;	
	}
}
