/*
 * Feeds a view pager with one BannerFragment per entry in BannerInfo.items, handing each fragment
 * its entry's map and the shared key names.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsarel.claromusica.latam.model.BannerInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;

/**
 * pager adapter with the banner fragments
 * 
 */
public class BannerListAdapter extends FragmentStatePagerAdapter {

	private BannerInfo bannerInfos = new BannerInfo();
	
	/**
	 * constructor to set the adapter data
	 * 
	 * @param fm
	 * @param bannerInfos
	 * @param viewCommon
	 */
	public BannerListAdapter(FragmentManager fm, BannerInfo bannerInfos, ViewCommon viewCommon) {
		super(fm);
		this.bannerInfos = bannerInfos;
	}

	@Override
	public int getCount() {
		// An empty items list gives a pager with no pages.
		return bannerInfos.items.size();
	}

	/**
	 * Called by the pager when a page is needed, and each call builds a new fragment. The key
	 * names are the same for every position; for example, position 2 gets items.get(2) with the
	 * shared tag_title.
	 */
	public Fragment getItem(int position) {
		BannerFragment fragment = new BannerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("banner_info", bannerInfos.items.get(position));
		bundle.putString("tag_image", bannerInfos.tag_image);
		bundle.putString("tag_subtitle", bannerInfos.tag_subtitle);
		bundle.putString("tag_title", bannerInfos.tag_title);
		bundle.putString("tag_id", bannerInfos.tag_id);
		fragment.setArguments(bundle);
		return fragment;
	}
	
}
