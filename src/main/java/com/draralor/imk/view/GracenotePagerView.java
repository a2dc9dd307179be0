/*
 * Builds a tab strip styled in white and binds it to a ViewPager whose pages come from
 * GracenotePagerAdapter through the child fragment manager. onMusicMatch forwards a matched-song
 * bundle to the history list, which it expects at adapter position 0. The remaining ViewCommon
 * callbacks are empty or return 0 or null.
 */
package com.draralor.imk.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.adapters.GracenotePagerAdapter;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class GracenotePagerView extends ViewCommon {

	private ViewPager mGracenotePager;
	private PagerSlidingTabStrip mTabs;
	GracenotePagerAdapter mPagerAdapter;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.gracenote_pager_layout, container, false);

		mTabs = (PagerSlidingTabStrip) myView.findViewById(R.id.tabs);

		mTabs.setDividerColor(Color.WHITE);
		mTabs.setTextColor(Color.WHITE);
		mTabs.setIndicatorColor(Color.WHITE);
		// The indicator height is 5 dp converted to pixels, while the underline height below is 1
		// raw pixel.
		mTabs.setIndicatorHeight(Util.getPixelsFromDP(5, context));
		mTabs.setUnderlineColor(Color.WHITE);
		mTabs.setUnderlineHeight(1);
		mTabs.setShouldExpand(true);

		mGracenotePager = (ViewPager) myView.findViewById(R.id.gracenote_pager);
		// 配置ViewPager中PageItem数据
		mPagerAdapter = new GracenotePagerAdapter(getChildFragmentManager(), getActivity());
		mGracenotePager.setAdapter(mPagerAdapter);
		// Keeps up to two pages on each side of the current page alive while the user swipes.
		mGracenotePager.setOffscreenPageLimit(2);
		mGracenotePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mTabs.setAllCaps(false);
		mTabs.setTriangleIndicator(true);
		// The strip is bound only after the adapter is set on the pager.
		mTabs.setViewPager(mGracenotePager);
		return myView;
	}

	/**
	 * A match is delivered only when adapter item 0 is a GracenoteHistoryListView; otherwise it is
	 * logged as a warning and dropped.
	 */
	public void onMusicMatch(Bundle gracenoteData) {
		Fragment fragment = mPagerAdapter.getItem(0);
		if (fragment instanceof GracenoteHistoryListView) {
			GracenoteHistoryListView historyListView = (GracenoteHistoryListView) fragment;
			historyListView.onMusicMatch(gracenoteData);
		} else {
			GeneralLog.w("GracenotePagerView", "Can't add new phonogram to history list (GracenoteHistoryListView fragment not found)");
		}
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int id) {

	}

	@Override
	public ControllerCommon getPrimaryController() {
		// No controller is created for this pager container.
		return null;
	}

	@Override
	public int getMenuItemPosition(boolean isPreview) {
		return 0;
	}

	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> datosMusic, int id, View v) {
		
	}

}
