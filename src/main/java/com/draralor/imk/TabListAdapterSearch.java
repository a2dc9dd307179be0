/*
 * Pager adapter for online search tabs. It creates one ListFragmentSearch per TabInfo and gives
 * each the shared view and its TabInfo under "tab_info". Page titles come from a separate list of
 * names.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

public class TabListAdapterSearch extends FragmentStatePagerAdapter {
	
	private ArrayList<TabInfo>contents = new ArrayList<TabInfo>();
	/**
	 * Indexed by the same position as contents, so both lists must be built in the same order.
	 */
	private ArrayList<String>tabNames = new ArrayList<String>();
	private ViewCommon viewCommon;

	public TabListAdapterSearch(FragmentManager fm, ArrayList<String> tabNames,ArrayList<TabInfo> contents, ViewCommon viewCommon) {
		super(fm);
		this.contents = contents;
		this.viewCommon = viewCommon;
		this.tabNames = tabNames;
	}

	@Override
	public int getCount() {
		return contents.size(); 
	}

	@Override
	public Fragment getItem(int positon) {
		
		// setViewCommon must come before the fragment is created, because
		// ListFragmentSearch.onCreate reads the controller from that view.
		ListFragmentSearch fb = new ListFragmentSearch();
		fb.setViewCommon(viewCommon);
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(positon));
		fb.setArguments(args);
		
		return fb;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {  
		// The names are copied into a new array on every call before indexing, so the result
		// equals tabNames.get(position).
		String names[] = new String[tabNames.size()];
		for (int i = 0; i < tabNames.size(); i++) {
			names[i] = tabNames.get(i);
		}
		return names[position];
    }
}
