package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

/**
 * PagerAdapter signatures implementation
 * that show the offline search "fragments"
 *
 */
public class TabListAdapterSearchOffline extends FragmentStatePagerAdapter {
    /**
     * Adapter for the offline search pager: one ListFragmentSearchOffline page per TabInfo, titled
     * from the matching entry in tabNames.
     */
    private ViewCommon viewCommon;
    private ArrayList<TabInfo> contents = new ArrayList<>();
    private ArrayList<String> tabNames = new ArrayList<>();

    /**
     * PagerAdapter signatures implementation
     *
     * @param fm     instance of manager of the fragments inside the activities
     * @param tab_names   names(s) of the tab(s)
     * @param contents   request(s) of the content(s) of each tab
     * @param viewCommon reference of the activity
     */
    public TabListAdapterSearchOffline(FragmentManager fm, ArrayList<String> tab_names, ArrayList<TabInfo> contents, ViewCommon viewCommon) {
        super(fm);
        this.contents = contents;
        this.viewCommon = viewCommon;
        this.tabNames = tab_names;
    }

    @Override
    public int getCount() {
        // The page count comes from contents alone, so tabNames needs at least as many entries for
        // every title lookup to succeed.
        return this.contents.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the pager adapter keeps and restores the ones it
        // already has, so this runs only for pages it lacks.
        ListFragmentSearchOffline fragment = new ListFragmentSearchOffline();
        fragment.setViewCommon(this.viewCommon);
        Bundle args = new Bundle();
        args.putSerializable("tab_info", this.contents.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The names are copied into an array and then indexed; the result is the same as
        // tabNames.get(position).
        String[] names = new String[this.tabNames.size()];

        for (int i = 0; i < this.tabNames.size(); i++) {
            names[i] = this.tabNames.get(i);

        }

        return names[position];
    }

}
