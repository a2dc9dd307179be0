package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;

/**
 * PagerAdapter signatures implementation  
 *  that show the user profile activity "fragments"
 * 
 */
public class TabListAdapterUsersPerfil extends FragmentStatePagerAdapter
{
	/**
	 * Adapter for the user profile pager: one ListFragmentActivities page per TabInfo.
	 */
	private ViewCommon viewCommon; 
	private ArrayList<TabInfo> contents = new ArrayList<TabInfo>();
	/**
	 * PagerAdapter signatures implementation
	 * @param fm instance of manager of the fragments inside the activities
	 * @param contents  the request(s) of the content(s) of each tab
	 * @param viewCommon reference of the activity 
	 */
	public TabListAdapterUsersPerfil(FragmentManager fm, ArrayList<TabInfo> contents, ViewUsersPerfil viewCommon) {
		super(fm);
		this.contents = contents;
		this.viewCommon = viewCommon;
	}

	@Override
	public int getCount()
	{
		return this.contents.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		ListFragmentActivities frlFragment = new ListFragmentActivities();
		frlFragment.setViewCommon(this.viewCommon);
		Bundle args = new Bundle();
		args.putSerializable("tab_info", this.contents.get(position));
		// Profile pages always open with edit set to false.
		args.putBoolean("edit", false);
		frlFragment.setArguments(args);
		return frlFragment;
	}

}
