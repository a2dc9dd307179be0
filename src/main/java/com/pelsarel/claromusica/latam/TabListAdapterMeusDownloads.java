/*
 * Pager adapter for the downloads subtabs, with one page per TabInfo. Each page is a new
 * ListFragmentMeusDownloads that receives its TabInfo under the "tab_info" key. The list passed to
 * the constructor is kept by reference, so its size decides the page count.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewMeusDownloads;

import java.util.ArrayList;

/**
 * Exibe os subtabs dos downloads, adaptado para exibir todas as informacoes que
 * estiver dentro da TabInfo
 */
public class TabListAdapterMeusDownloads extends FragmentStatePagerAdapter {

	private ArrayList<TabInfo> contents = new ArrayList<TabInfo>();

	public TabListAdapterMeusDownloads(FragmentManager fm, ArrayList<TabInfo> contents,
			ViewMeusDownloads viewCommon) {
		super(fm);
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is made on each call; the page's state is kept by
		// FragmentStatePagerAdapter, not here.
		Fragment fragment = new ListFragmentMeusDownloads();
		Bundle args = new Bundle();
		args.putSerializable("tab_info", contents.get(position));
		fragment.setArguments(args);
		return fragment;
	}
}
