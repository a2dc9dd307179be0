/*
 * Tab page of the downloads screen. It empties the list adapter, then fills the page from cached
 * albums (53), artists (54) or songs (55), or loads the tab's url_request through
 * ControllerMeusDownloads. Album and song caches are static on ViewMeusDownloads, and artists come
 * from the activity instance. Each setter receives false as its last argument.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.controller.ControllerMeusDownloads;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewMeusDownloads;

public class ListFragmentMeusDownloads extends Fragment {

	private TabInfo tabInfo;
	private ViewMeusDownloads viewCommon;
	
	private ControllerMeusDownloads controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		viewCommon = (ViewMeusDownloads)getActivity();
		controller = new ControllerMeusDownloads(viewCommon);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		ListView ltv = (ListView)view.findViewById(R.id.listView1);
		if (ltv != null) {
			// Leaves listView1 without an adapter until a setter or the controller supplies one;
			// layouts without listView1 skip this.
			ltv.setAdapter(null);
		}
		
		// True by default, so unknown ids or null or empty caches lead to a request.
		boolean is_request = true;
		
		switch (tabInfo.id_request) {
			case 53 : {
				if (ViewMeusDownloads.valuesAlbuns != null && ViewMeusDownloads.valuesAlbuns.size() > 0) {
					is_request = false;
					viewCommon.setAlbuns(view, ViewMeusDownloads.valuesAlbuns,false);
				}
			}break;
			case 54 : {		
				if (viewCommon.valuesArtistas != null && viewCommon.valuesArtistas.size()>0) {				
					is_request = false;
					viewCommon.setArtistas(view, viewCommon.valuesArtistas, false);
				}
			}break;
			case 55 : {
				if (ViewMeusDownloads.valuesMusicas != null && ViewMeusDownloads.valuesMusicas.size() > 0) {				
					is_request = false;
					// Unlike the other cases, setMusicas is called statically on ViewMeusDownloads
					// rather than on the activity.
					ViewMeusDownloads.setMusicas(view, ViewMeusDownloads.valuesMusicas,false);
				}
			}break;
		}	
		
		// The loading view lnt_aguarde is handed to the controller; it is null when the layout has
		// no such view.
		if (is_request) {
			View vAguarde = view.findViewById(R.id.lnt_aguarde);
			controller.loadContent(viewCommon, null,tabInfo.url_request,tabInfo.id_request,view,false,null,vAguarde,null);
		}

		return view;	
	}
}
