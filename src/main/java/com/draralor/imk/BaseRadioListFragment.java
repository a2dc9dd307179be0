/*
 * Abstract fragment that inflates a list layout holding an AutoLoadingList and passes scroll
 * checks and loading setup on to that list. onCreateView assigns lisvView, so isFirstFullyVisible,
 * scrollListBy and start must only be called after it has run.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draralor.imk.customviews.endlessList.AutoLoadingList;
import com.draralor.imk.customviews.endlessList.EndlessRequest;
import com.draralor.imk.lib.R;

public abstract class BaseRadioListFragment extends ResponsiveActivityFragment {

	protected AutoLoadingList lisvView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.imu_fragment_list, container, false);
		lisvView = (AutoLoadingList) rootView.findViewById(R.id.listView);
		
		return rootView;
	}
	
	public boolean isFirstFullyVisible(){
		return lisvView.isFirstFullyVisible();
	}
	
	public void scrollListBy(int y){
		lisvView.scrollListBy(y);
	}
	
	public void start(int firstTmp, boolean isEndlessListEnable, boolean AUTO_LOAD_ON_ENDLESS_LIST, BaseAdapter lisvAdapter, EndlessRequest request){
		// The request is handed to the list first, then the paging parameters and adapter, and
		// only then is loading started.
		lisvView.getHttpOnPostExecute(request);
		lisvView.setParams(firstTmp, isEndlessListEnable, AUTO_LOAD_ON_ENDLESS_LIST, lisvAdapter);
		lisvView.start();
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

}
