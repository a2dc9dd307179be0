/*
 * Hosts the tabbed music-identification pages. onCreateView binds a MusicIdPagerAdapter, built on
 * the child fragment manager, to the ViewPager and the tab strip. onMusicMatch passes each new
 * match to the first page when that page is a MusicIdHistoryListView, which adds it to the history
 * playlist. The page-change listener has empty callbacks, and the menu, pager and request
 * overrides return 0 or null, or do nothing.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.adapters.MusicIdPagerAdapter;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicIdPagerView extends ViewCommon {

    //region Fields
    MusicIdPagerAdapter mPagerAdapter;

    //endregion

    //region Init View

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.music_id_pager_layout, container, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.gracenote_pager);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        mPagerAdapter = new MusicIdPagerAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(mPagerAdapter);
        // Keeps up to two pages on each side of the visible one alive, so the pages keep their
        // views when the user swipes away.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Tab titles keep their own case, and the selected tab gets a triangle indicator.
        tabs.setAllCaps(false);
        tabs.setTriangleIndicator(true);
        tabs.setViewPager(pager);

        return rootView;
    }
    //endregion

    //region Handle match
    public void onMusicMatch(Bundle data) {
        // The adapter's page 0 is asked for; when that page is of another type the match is
        // dropped with only a warning logged.
        Fragment firstTab = mPagerAdapter.getItem(0);
        if (firstTab instanceof MusicIdHistoryListView) {
            ((MusicIdHistoryListView) firstTab).onMusicMatch(data);
        }
        else {
            GeneralLog.w("MusicIdPagerView", "Can't add new phonogram to history list (MusicIdHistoryListView fragment not found)");
        }
    }
    //endregion

    //region Menu
    @Override
    public int getMenuItemPosition(boolean global) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }
    //endregion

    //region Unused override
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int requestId, View root) {
    }
    //endregion
}
