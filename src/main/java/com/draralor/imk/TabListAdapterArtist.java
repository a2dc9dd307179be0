/*
 * Pager adapter for the artist detail screen. It creates one ListFragmentArtist per TabInfo and
 * titles the pages from metadata strings. Before returning a fragment it hands it the shared
 * ViewArtistDetail through setViewCommon and its TabInfo under "tab_info".
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

public class TabListAdapterArtist extends FragmentStatePagerAdapter {
	
	private ArrayList<TabInfo>contents = new ArrayList<TabInfo>();
	private ViewCommon viewCommon;
	/**
	 * Fixed titles in this order, from the tab_musicas, tab_albuns and tab_similares metadata
	 * strings, read once when the adapter is built. getPageTitle indexes this array by position,
	 * so the tab list must line up with these three.
	 */
	private String[] titulosOfline = {ApaManager.getInstance().getMetadata().getString("tab_musicas"),
								 ApaManager.getInstance().getMetadata().getString("tab_albuns"),
								 ApaManager.getInstance().getMetadata().getString("tab_similares")};
	
	public TabListAdapterArtist(FragmentManager fm,ArrayList<TabInfo> contents, ViewArtistDetail viewCommon) {
		super(fm);
		this.contents = contents;
		this.viewCommon = viewCommon;
	}
	 
	@Override
    public CharSequence getPageTitle(int position) {  
		return titulosOfline[position];
    }

	@Override
	public int getCount() {
		return contents.size(); 
	}

	@Override
	public Fragment getItem(int positon) {
		
		// A new fragment is built each time the pager asks for one; FragmentStatePagerAdapter
		// keeps and restores the fragments' saved state.
		ListFragmentArtist fb = new ListFragmentArtist();
		fb.setViewCommon(viewCommon);
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(positon));
		fb.setArguments(args);
		
		return fb;
	}
}
