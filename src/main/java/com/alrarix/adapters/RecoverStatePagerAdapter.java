/*
 * Base for fragment pagers that can save and restore the arguments of their pages. Subclasses
 * return a fixed fragment array; getBundles collects each page's arguments in page order, and
 * getItem hands out the fragment at a position, first giving it the bundle at the same index of
 * listBundles when that list is set.
 */
package com.alrarix.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public abstract class RecoverStatePagerAdapter extends FragmentStatePagerAdapter {

    protected Fragment[] fragments;
    protected ArrayList<Bundle> listBundles;
    protected ArrayList<Bundle> bundleArrayList;

    /**
     * Yields one entry per fragment in order, including null for a fragment without arguments, and
     * an empty list when getFragments returns null.
     */
    public ArrayList<? extends Parcelable> getBundles() {
        final ArrayList<Bundle> bundles = new ArrayList<>();
        final Fragment[] fragments = getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                bundles.add(fragments[i].getArguments());
            }
        }
        return bundles;
    }

    public abstract Fragment[] getFragments();

    public RecoverStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        final Fragment fragments[] = getFragments();
        if (fragments != null) {
            // position must be a valid index into the fragment array and, when listBundles is set,
            // into that list as well.
            Fragment fragment = fragments[position];
            if (listBundles != null) {
                fragment.setArguments(listBundles.get(position));
            }
            return fragment;
        }
        return null;
    }
}
