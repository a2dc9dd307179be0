/*
 * Inflates the downloads menu screen of the charts section and sets the activity title to the
 * music menu string. The pager, content, request and controller hooks of ViewCommon are left empty
 * or return 0 or null.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Playlist;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewChartsMenuDownloads extends ViewCommon{

	private ImuScrollViewVerticalToolbar mImuScrollViewVertical;
	/**
	 * Only the layout and title are set here; no list or toolbar is prepared.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.charts_menu_downloads,container,false);
		String name = getArguments().getString("String");
		Playlist playlist = new Playlist();
		((ResponsiveUIActivity)getActivity()).setTitle(getString(R.string.menu_musica));
		
		return rootView;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public int getMenuItemPosition(boolean primaryMenu) {
		return 0;
	}


	@Override
	public void setFirstRequest() {
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayListsList, int offset, final View content) {

	}

	@Override
	public ControllerCommon getPrimaryController() {
		return null;
	}
	
}
