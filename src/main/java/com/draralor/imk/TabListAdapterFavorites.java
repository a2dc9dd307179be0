/*
 * Pager adapter for favorites that creates one ListFragmentFavorites per TabInfo, handing each the
 * shared ViewFavorites and its TabInfo under "tab_info".
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewFavorites;

import java.util.ArrayList;

public class TabListAdapterFavorites extends FragmentStatePagerAdapter {
	
	private ArrayList<TabInfo>contents = new ArrayList<TabInfo>();
	private ViewCommon viewCommon;
	
	public TabListAdapterFavorites(FragmentManager fm,ArrayList<TabInfo> contents, ViewFavorites viewCommon) {
		super(fm);
		this.contents = contents;
		this.viewCommon = viewCommon;
	}
	
	@Override
	public int getCount() {
		return contents.size(); 
	}
	
	/**
	 * Lets callers read a tab's TabInfo by pager position without creating a fragment; positions
	 * outside the list throw.
	 */
	public TabInfo getTabInfo(int position){
		return contents.get(position);
	}

	@Override
	public Fragment getItem(int positon) {
		
		// setViewCommon is called before setArguments, and both happen before the pager attaches
		// the fragment.
		ListFragmentFavorites sectionFragment = new ListFragmentFavorites();
		sectionFragment.setViewCommon(viewCommon);
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(positon));
		sectionFragment.setArguments(args);
		
		return sectionFragment;
	}
}
