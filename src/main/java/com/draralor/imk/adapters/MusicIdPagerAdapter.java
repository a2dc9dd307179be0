/*
 * Supplies two tabs, history and recommendations, with titles taken from metadata strings and
 * fragments created once in the constructor. The second tab is the paid view when the subscription
 * is not a preview or the user is a new free-experience user, and the free view otherwise. The
 * title and fragment lists stay in step by index, so positions 0 and 1 are the only valid ones.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.MusicIdFreeView;
import com.draralor.imk.view.MusicIdHistoryListView;
import com.draralor.imk.view.MusicIdPaidView;

import java.util.ArrayList;
import java.util.List;

public class MusicIdPagerAdapter extends FragmentPagerAdapter {
    // Array of the tab titles
    private String[] mTitles;
    // Fragments displayed on the tabs
    private List<Fragment> mFragments;

    public MusicIdPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragments = new ArrayList<>();
        mTitles = new String[]{
                ApaManager.getInstance().getMetadata().getString("gracenote_history"),
                ApaManager.getInstance().getMetadata().getString("gracenote_recommended")
        };

        boolean notPreview = !MySubscription.isPreview(context);
        // The paid check is fixed at construction, so a subscription change needs a new adapter to
        // switch fragments.
        final boolean isPaid = notPreview || Util.isNewFreeExperienceUser(context);

        mFragments.add(new MusicIdHistoryListView());
        mFragments.add(isPaid ? new MusicIdPaidView() : new MusicIdFreeView());

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same pre-built instances on every call instead of creating fragments lazily.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
