/*
 * Pager adapter for the favorites tabs, with one page per TabInfo. Each page is a new
 * ListFragmentFavorites that gets its TabInfo under "tab_info" and the edit flag under "edit". The
 * flag is fixed at construction, so every page built by this adapter shares it.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewFavorites;

import java.util.ArrayList;

/**
 * Exibe os favoritos
 */
public class TabListAdapterFavorites extends FragmentStatePagerAdapter {

	private ArrayList<TabInfo> contents = new ArrayList<TabInfo>();
	private boolean edit;

	public TabListAdapterFavorites(FragmentManager fm,
			ArrayList<TabInfo> contents, ViewFavorites viewCommon, boolean edit) {
		super(fm);
		this.contents = contents;
		this.edit = edit;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ListFragmentFavorites();
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(position));
		// A new adapter is needed to change edit mode, since the flag cannot be changed after
		// construction.
		args.putBoolean("edit", edit);
		fragment.setArguments(args);
		return fragment;
	}
}
