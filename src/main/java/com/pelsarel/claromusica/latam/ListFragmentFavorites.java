/*
 * Tab page of the favorites screen. It switches between a plain list and a drag list depending on
 * the "edit" argument, then fills the page from ViewFavorites' static caches or loads the tab's
 * url_request through ControllerFavorites. id_request picks the cache: 31 albums, 32 artists, 33
 * songs. Any other id, or an empty cache, always triggers a load.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewFavorites;

public class ListFragmentFavorites extends Fragment {

	private boolean edit = false;
	private TabInfo tabInfo;
	private ViewFavorites viewCommon;
	
	private ControllerFavorites controller;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		// Defaults to false when the arguments carry no "edit" key, giving the normal,
		// non-reorderable list.
		edit = getArguments().getBoolean("edit", false);
		viewCommon = (ViewFavorites)getActivity();
		controller = new ControllerFavorites(viewCommon);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		View vList = view.findViewById(R.id.listView1);
		View vListDrag = view.findViewById(R.id.listDrag);
		// Exactly one list is shown: listDrag in edit mode, listView1 otherwise. Both ids must
		// exist in the tab layout, or setVisibility throws on null.
		if (edit) {
			vList.setVisibility(View.GONE);
			vListDrag.setVisibility(View.VISIBLE);
		}else {
			vList.setVisibility(View.VISIBLE);
			vListDrag.setVisibility(View.GONE);
		}
		
		// Stays true unless a matching non-empty cache was rendered. For example, id 32 with an
		// empty valuesArtistas still requests data.
		boolean is_request = true;
		
		switch (tabInfo.id_request) {
			case 31 : {
				if (ViewFavorites.valuesAlbuns != null && ViewFavorites.valuesAlbuns.size() > 0) {
					is_request = false;
					viewCommon.setAlbuns(view, ViewFavorites.valuesAlbuns);
				}
			}break;
			case 33 : {
				if (ViewFavorites.valuesMusicas != null && ViewFavorites.valuesMusicas.size() > 0) {				
					is_request = false;
					viewCommon.setMusicas(view, ViewFavorites.valuesMusicas);
				}
			}break;
			case 32 : {		
				if (ViewFavorites.valuesArtistas != null && ViewFavorites.valuesArtistas.size()>0) {				
					is_request = false;
					viewCommon.setArtistas(view, ViewFavorites.valuesArtistas);
				}
			}break;
		}	
		// The load runs after the visibility switch, so the controller receives the page with the
		// correct list already showing.
		if (is_request) {
			View vAguarde = view.findViewById(R.id.lnt_aguarde);
			controller.loadContent(viewCommon, null,tabInfo.url_request,tabInfo.id_request,view,false,null,vAguarde,null);
		}

		return view;	
	}
}
