/*
 * Shows one playlist tab of the user playlist screen, chosen by the id in the TabInfo passed under
 * "tab_info". onCreate builds a ListasController of its own from the shared ViewUserPlaylist.
 * onCreateView asks that view whether the tab's playlists are already held, draws the list into
 * the root view, and downloads content only when nothing is held. updateView lets other code
 * refetch one tab later.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ListasController;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUserPlaylist;

public class ListFragmentUserPlaylist extends ListFragmentCommon {

	private ListasController lController;
	private TabInfo tabInfo;
	/**
	 * Kept after onCreateView so updateView can reach the loading container; updateView therefore
	 * needs onCreateView to have run first.
	 */
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tabInfo = (TabInfo) getArguments().getSerializable("tab_info");
    	// Uses the application context of vCommon's activity, so vCommon must be set and attached
    	// to an activity by this point.
    	lController = new ListasController(vCommon.getActivity().getApplicationContext(), vCommon);
	}

	public void setViewCommon(ViewCommon vCommon){
		this.vCommon = vCommon;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(tabInfo.layout, null, false);

		View loadingAguarde = rootView.findViewById(R.id.lnt_aguarde);

		ControllerCommon.setBlackProgressBar((ProgressBar)loadingAguarde.findViewById(R.id.imu_loading));

		
    	boolean hasContent = false; 
    	
    	ViewUserPlaylist vUserPlaylist = (ViewUserPlaylist)vCommon;
    	
    	switch (tabInfo.id_request) {
		case 35:
			
			hasContent = vUserPlaylist.hasPlaylistUser();
			
	    	// The list is drawn with null data whether or not hasContent is true; a download may
	    	// follow below.
	    	vUserPlaylist.setListUserPlaylist(rootView, null);
	    	
	    	//podemos criar playlist
	    	setHasOptionsMenu(true);
			
			break;

		case 13:
		
			hasContent = vUserPlaylist.hasPlaylistSystem();
			
			vUserPlaylist.setPlaylistSystem(rootView, null);
			
			setHasOptionsMenu(true);
			
			break;
		case 1013:
			
			hasContent = vUserPlaylist.hasPlaylistFollow();
			
	    	vUserPlaylist.setListFollowingPlaylist(rootView, null);
	    	
	    	// Only the 1013 tab turns the options menu off; the 35 and 13 tabs enable it.
	    	setHasOptionsMenu(false);
			
			break;
		}

    	// A tab whose playlists are already held skips the download, so returning to it reuses the
    	// data the view keeps.
    	if(!hasContent){

	    	lController.downloadContent(vCommon, null, tabInfo.url_request, tabInfo.id_request, rootView, false, null, loadingAguarde, null);

    	}


		return rootView;
	}

	@Override
	public Class getViewCommonType() {
		return ViewUserPlaylist.class;
	}


	/**
	 * Does nothing while offline, and refetches only for id 13; the other tabs ignore the call.
	 */
	public void updateView() {
		if(vCommon.isOffline()){
			return;
		}

		if(tabInfo.id_request==13){
			View loadingAguarde = rootView.findViewById(R.id.lnt_aguarde);

			lController.downloadContent(vCommon, null, tabInfo.url_request, tabInfo.id_request, rootView, false, null, loadingAguarde, null);
		}
	}

}
