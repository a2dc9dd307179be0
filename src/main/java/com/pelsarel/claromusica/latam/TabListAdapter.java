/*
 * Pager adapter with one page per TabInfo. The page count is the list size, and each page is a new
 * ListFragment that gets its TabInfo under the "tab_info" argument. The adapter keeps the caller's
 * list itself, not a copy.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;

/**
 * Exibe os subtabs, adaptado para exibir todas as informacoes que
 * estiver dentro da TabInfo
 */
public class TabListAdapter extends FragmentStatePagerAdapter {

	private ArrayList<TabInfo> contents = new ArrayList<TabInfo>();

	public TabListAdapter(FragmentManager fm, ArrayList<TabInfo> contents,
			ViewCommon viewCommon) {
		super(fm);
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is made on each call; FragmentStatePagerAdapter saves and restores page
		// state on its own.
		Fragment fragment = new ListFragment();
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(position));
		fragment.setArguments(args);
		return fragment;
	}
}
