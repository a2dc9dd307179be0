/*
 * Feeds pages to a ViewPager from a list of (title, fragment) pairs. A position indexes the list:
 * the pair's first is the page title and its second is the fragment.
 */
package com.draralor.imk.adapters;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerTopsAdapter extends FragmentPagerAdapter {

    /**
     * Public and read live by every getter, so a change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<Pair<String, Fragment>> mArrayTops;

    public PagerTopsAdapter(FragmentManager fragmentManager, List<Pair<String, Fragment>> arrayTops) {
        // Only the current page's fragment reaches RESUMED; the others stop at STARTED.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mArrayTops = arrayTops;
    }

    @Override
    public int getCount() {
        return mArrayTops.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mArrayTops.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mArrayTops.get(position).first;
    }
}
