package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUserPlaylist;

import java.util.ArrayList;

/**
 * PagerAdapter signatures implementation
 * that show the user playlist "fragments"
 *
 */
public class TabListAdapterUserPlaylist extends FragmentStatePagerAdapter {
    /**
     * Adapter for the user playlist pager: one ListFragmentUserPlaylist page per TabInfo.
     */
    private ViewCommon viewCommon;
    private ArrayList<TabInfo> contents = new ArrayList<>();
    /**
     * Exactly three titles, read from the ApaManager metadata when the adapter is built, so
     * getPageTitle covers only positions 0 to 2.
     */
    private String[] titulosOfline = {ApaManager.getInstance().getMetadata().getString("tab_minhas_playlists"),
            ApaManager.getInstance().getMetadata().getString("tab_recomendadas"),
            ApaManager.getInstance().getMetadata().getString("seguindo")};

    /**
     * PagerAdapter signatures implementation
     *
     * @param fm instance of manager of the fragments inside the activities
     * @param contents the request(s) of the content(s) of each tab
     * @param viewCommon reference of the activity
     */
    public TabListAdapterUserPlaylist(FragmentManager fm, ArrayList<TabInfo> contents, ViewUserPlaylist viewCommon) {
        super(fm);
        this.contents = contents;
        this.viewCommon = viewCommon;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulosOfline[position];
    }


    @Override
    public int getCount() {
        return this.contents.size();
    }

    /**
     * Function to update the contents of the request(s)
     *
     * @param id_request reference of the request ID
     * @param url_request new url of the matching request(s)
     */
    public void updateRequest(int id_request, String url_request) {
        for (int i = 0; i < this.contents.size(); i++) {
            if (this.contents.get(i).id_request == id_request) {
                this.contents.get(i).url_request = url_request;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        ListFragmentUserPlaylist fragment = new ListFragmentUserPlaylist();
        fragment.setViewCommon(this.viewCommon);
        Bundle args = new Bundle();
        args.putSerializable("tab_info", this.contents.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every page comes from getItem, so the cast to ListFragmentUserPlaylist holds. While online,
     * a data-set change refreshes each live fragment in place through updateView. The base result
     * keeps the page where it is instead of rebuilding it.
     */
    @Override
    public int getItemPosition(Object object) {
        if (!viewCommon.isOffline()) {
            ((ListFragmentUserPlaylist)object).updateView();
        }
        return super.getItemPosition(object);
    }
}
