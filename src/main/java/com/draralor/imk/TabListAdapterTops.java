/*
 * Supplies a pager with one ListFragmentTops per TabInfo in the list. Each fragment gets the
 * shared view object and its tab info, serialized into its arguments under "tab_info", and the
 * page count is the list size.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewTops;

import java.util.ArrayList;

/**
 * Obtiene los componenes necesarios para la navegacion
 */
public class TabListAdapterTops extends FragmentStatePagerAdapter {

	private ArrayList<TabInfo> contents = new ArrayList<>();
	private ViewCommon viewCommon;
	
	public TabListAdapterTops(FragmentManager fm, ArrayList<TabInfo> contents, ViewTops viewCommon) {
		super(fm);
		// Keeps the caller's list itself, so later changes to that list change the page count and
		// the tab infos handed out.
		this.contents = contents;
		this.viewCommon = viewCommon;
	}
	
	@Override
	public int getCount() {
		return contents.size();
	}	
	
	public TabInfo getTabInfo(int position) {
		return contents.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		ListFragmentTops listFragmentTops = new ListFragmentTops();
		listFragmentTops.setViewCommon(viewCommon);
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(position));
        listFragmentTops.setArguments(args);
        return listFragmentTops;
	}
}
