/*
 * Builds a two-page pager. The history list is always the first page, and the second page depends
 * on the subscription state: the free view in preview mode, otherwise the paid view.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.view.GracenoteHistoryListView;
import com.draralor.imk.view.ViewGracenoteFree;
import com.draralor.imk.view.ViewGracenotePaid;

import java.util.ArrayList;
import java.util.List;

public class GracenotePagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private String[] mTitles;

	public GracenotePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mFragments.add(new GracenoteHistoryListView());
		// Titles line up with mFragments by index: the history title goes with page 0 and the
		// recommended title with whichever view is added next.
		mTitles = new String[] {context.getString(R.string.gracenote_history), context.getString(R.string.gracenote_recommended)};
		if (MySubscription.isPreview(context)){
			mFragments.add(new ViewGracenoteFree());
		}else{
			mFragments.add(new ViewGracenotePaid());
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}	
	
	@Override
	public Fragment getItem(int i) {
		return mFragments.get(i);
	}

	@Override
	public int getCount() {
		// The constructor always adds exactly two fragments, so the count is 2 and matches the two
		// titles.
		return mFragments.size();
	}

}
