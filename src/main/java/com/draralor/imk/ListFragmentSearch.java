/*
 * Shows one tab of an online search result. The tab's TabInfo is passed in the fragment arguments
 * under "tab_info" and picks the layout, the request id and the URL. Building the view does one of
 * two things. It either draws results that the shared ViewSearch already holds for that tab, or it
 * builds request parameters from the search query and hands them, with the root view and loading
 * container, to the controller's loadContent. All tabs share the ViewSearch, so its cached lists
 * let a recreated tab redraw without a new request. setViewCommon must run before onCreate,
 * because onCreate reads the controller from that view.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewSearch;

import java.util.HashMap;

public class ListFragmentSearch extends ListFragmentCommon {

	/**
	 * Taken from the shared view's primary controller, so this cast only holds when that
	 * controller is a ControllerSearch.
	 */
	private ControllerSearch cSearch;
	private TabInfo tabInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a TabInfo under "tab_info"; without them this fails before any
		// view is built.
		tabInfo = (TabInfo) getArguments().getSerializable("tab_info");
		cSearch = (ControllerSearch) vCommon.getPrimaryController();
	}
	
	/**
	 * Must be called before the fragment is created, as TabListAdapterSearch does, because
	 * onCreate dereferences vCommon.
	 */
	public void setViewCommon(ViewCommon vCommon){
		this.vCommon = vCommon;	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(tabInfo.layout, null, false);
		
		// Stays null when a branch draws cached results, and also when id_request matches no case;
		// in that second case requestServer is still true and loadContent receives null
		// parameters.
		HashMap<String, String> params = null;
		
		boolean requestServer = true;
		
		View loadingAguarde = rootView.findViewById(R.id.lnt_aguarde);
		
		// The spinner inside the loading container is styled white here, while the offline search
		// tab styles it gray.
		ControllerCommon.setWhiteProgressBar((ProgressBar)loadingAguarde.findViewById(R.id.imu_loading));
		
		// Each branch follows one pattern. A non-empty cached list on the ViewSearch is drawn
		// straight into rootView, the spinner is hidden and no request is made. Otherwise the
		// controller's default parameters get the URL-encoded query added.
		switch (tabInfo.id_request) {
		case 41:
			
			// A null list and an empty list both count as not loaded, so a search that earlier
			// found nothing is requested again when the tab is rebuilt.
			if (((ViewSearch)vCommon).valuesAlbuns!=null && ((ViewSearch)vCommon).valuesAlbuns.size()>0){
				
				((ViewSearch)vCommon).setAlbuns(rootView, ((ViewSearch)vCommon).valuesAlbuns);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("query", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			break;
		case 42:
			
			if (((ViewSearch)vCommon).valuesMusicas!=null && ((ViewSearch)vCommon).valuesMusicas.size()>0){
				
				((ViewSearch)vCommon).setMusicas(rootView, ((ViewSearch)vCommon).valuesMusicas);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("query", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
		case 43:
			
			if (((ViewSearch)vCommon).valuesArtistas!=null && ((ViewSearch)vCommon).valuesArtistas.size()>0){
				
				((ViewSearch)vCommon).setArtistas(rootView, ((ViewSearch)vCommon).valuesArtistas);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("query", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
			
		// This branch and the two after it send the query under the key "term", while the first
		// three branches use "query".
		case 4004:
			
			if (((ViewSearch)vCommon).valuesPlaylists!=null && ((ViewSearch)vCommon).valuesPlaylists.size()>0){
				
				((ViewSearch)vCommon).setPlaylist(rootView, ((ViewSearch)vCommon).valuesPlaylists);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("term", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
			
		case 4005:
			
			if (((ViewSearch)vCommon).valuesUser !=null && ((ViewSearch)vCommon).valuesUser.size()>0){
				
				((ViewSearch)vCommon).setUser(rootView, ((ViewSearch)vCommon).valuesUser);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("term", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
			
		case 4006:
			
			if (((ViewSearch)vCommon).valuesRadio !=null && ((ViewSearch)vCommon).valuesRadio.size()>0){
				
				((ViewSearch)vCommon).setRadios(rootView, ((ViewSearch)vCommon).valuesRadio);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("term", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
			
		case 4007:
			
			if (((ViewSearch)vCommon).valuesRadioLive !=null && ((ViewSearch)vCommon).valuesRadioLive.size()>0){
				
				((ViewSearch)vCommon).setRadiosLive(rootView, ((ViewSearch)vCommon).valuesRadioLive);
				loadingAguarde.setVisibility(View.GONE);
				requestServer = false;
				
			} else {
				
				params = cSearch.getDefaultParameters();
				
				params.put("term", ControllerCommon.urlEncodeParam(((ViewSearch)vCommon).query));
				
			}
			
			break;
		}
		
		// The spinner is shown before the request and passed to loadContent with rootView and the
		// tab's URL and id, so the controller receives both the target view and the indicator.
		if(requestServer){
			
			loadingAguarde.setVisibility(View.VISIBLE);
			
			cSearch.loadContent(vCommon, params, tabInfo.url_request, tabInfo.id_request, rootView, false, null, loadingAguarde, null);
			
		}
		
		return rootView;
	}

	/**
	 * Returns ViewSearch, the type that every cast of vCommon in onCreateView assumes.
	 */
	@Override
	public Class getViewCommonType() {
		return ViewSearch.class;
	}


}
