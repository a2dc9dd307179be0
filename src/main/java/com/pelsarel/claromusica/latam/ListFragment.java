/*
 * Tab page built from the TabInfo passed under "tab_info". It inflates the tab's layout, and the
 * hosting activity, which must be a ViewHome, fills it. type_item picks tracks (0), playlists (1)
 * or releases (2); any other value returns the bare layout.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewHome;

public class ListFragment extends Fragment {

	private TabInfo tabInfo;
	private ViewHome viewCommon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Throws when the fragment has no arguments, and the cast fails if the activity is not a
		// ViewHome.
		tabInfo = (TabInfo)getArguments().getSerializable("tab_info");	
		viewCommon = (ViewHome)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(tabInfo.layout, null, false);
		
		switch (tabInfo.type_item) {
			case 0: {
				viewCommon.setTracks(view, tabInfo);
			}break;
			case 1: {
				viewCommon.setPlaylists(view, tabInfo);
			}break;
			case 2: {
				viewCommon.setReleases(view, tabInfo);
			}break;
		}	

		return view;	
	}
}
