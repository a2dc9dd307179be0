/*
 * Supplies a pager with one OldListFragmentUserPlaylist per TabInfo, passing each fragment the
 * shared view and its tab info under "tab_info". updateRequest rewrites request URLs in the shared
 * TabInfo objects. When the pager asks for item positions while the view is online, each existing
 * fragment is told to refresh.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewOldUserPlaylist;

import java.util.ArrayList;

/**
 * Obtiene los componenes necesarios para la navegacion
 */
public class TabOldListAdapterUserPlaylist extends FragmentStatePagerAdapter {

	private ArrayList<TabInfo> contents = new ArrayList<>();
	private ViewCommon viewCommon;
	
	public TabOldListAdapterUserPlaylist(FragmentManager fm, ArrayList<TabInfo> contents, ViewOldUserPlaylist viewCommon) {
		super(fm);
		this.contents = contents;
        this.viewCommon = viewCommon;
    }
	
	@Override
	public int getCount() {
		return contents.size();
	}

	/**
	 * Sets the URL on every tab whose id_request matches, so two tabs with id 3 both get the new
	 * URL; with no match nothing changes.
	 */
	public void updateRequest(int id_request, String url_request)
	{
		for(int i = 0; i < contents.size(); i++)
		{
			 if(contents.get(i).id_request == id_request)
			 {
				 contents.get(i).url_request = url_request;
			 }
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		OldListFragmentUserPlaylist listFragmentRegion = new OldListFragmentUserPlaylist();
        listFragmentRegion.setViewCommon(viewCommon);
        Bundle args = new Bundle();
        args.putSerializable("tab_info", contents.get(position));
        listFragmentRegion.setArguments(args);
        return listFragmentRegion;
	}

	@Override
	public int getItemPosition(Object object) {
        if (!viewCommon.isOffline()) {
            // The cast holds because getItem creates only this fragment type.
            OldListFragmentUserPlaylist listFragmentUserPlaylist = (OldListFragmentUserPlaylist) object;
            listFragmentUserPlaylist.updateView();
        }
		return super.getItemPosition(object);
	}
}
