/*
 * Shows radio station lists as pages in a swipeable pager with a tab indicator, each page being a
 * RadioListFragment built from a FragmentsPager entry. Filters read from shared preferences go to
 * the pages through each fragment's argument bundle. createListPagerAdapter builds a new adapter
 * and rereads the preferences; onCreateView calls it first, and onActivityResult calls it again
 * when a filter screen returns. The isMexico flag decides whether four tabs show or only the last
 * two.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.RadioListFragment;
import com.draralor.imk.ResponsiveActivityFragment;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.customviews.MyPageIndicator;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class ViewRadios extends ResponsiveActivityFragment{
	protected ViewPager mPager;
	protected ListsPagerAdapter mPagerAdapter;
	/**
	 * Starts true and nothing here assigns it again, so the four-tab layout is the one used.
	 */
	private boolean isMexico = true;

	/**
	 * Declaration order is the page order: getItem indexes values() by pager position, so
	 * reordering entries reorders tabs and changes which filter each page gets.
	 */
	private enum FragmentsPager{
		LIST1 (RadioListFragment.class, R.string.imu_tab_radios_musicas),
		LIST2 (RadioListFragment.class, R.string.imu_tab_radios_habladas),
		LIST3 (RadioListFragment.class, R.string.imu_tab_radios_generos),
		LIST4 (RadioListFragment.class, R.string.imu_tab_radios_artistas);


		private Class<?> mClass;
		private int tittleId;

		FragmentsPager(Class<?> mClass, int tittleId) {
			this.tittleId = tittleId;
			this.mClass = mClass;
		}

		/**
		 * Builds the fragment by reflection through its public no-argument constructor; it returns
		 * null when instantiation fails.
		 */
		public Fragment getInstace() {
			Fragment f = null;

			try {
				f = (Fragment)Class.forName(mClass.getName()).newInstance();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			return f;
		}

		/**
		 * The bundle carries the tab title resource id so the fragment knows which list it shows;
		 * getItem adds the filter to the same bundle.
		 */
		public Bundle getSpecificBundle(Context context){
			Bundle b = new Bundle();
			b.putInt("EXTRA_ID_TITLE_RADIO", tittleId);
			return b;
		}

		public String getTittle(Context context){
			return context.getResources().getString(tittleId);
		}
	}

	public RadioFilter getRadioFilter(){
		SharedPreferences sharedPreferences = DiskUtility.getInstance().getSharedPreference(context);
		// The country falls back to the store country code, then to an empty string; for example,
		// with no filter saved and a store code "MX", commercialName is "MX".
		String commercialName = sharedPreferences.getString("radio_filter_country",
				sharedPreferences.getString("store_iso_country_code", ""));

		String states = sharedPreferences.getString("radio_filter_state", "");
		String city = sharedPreferences.getString("radio_filter_city", "");
		return new RadioFilter(null, commercialName, null, states, city, null, null);
	}

	/**
	 * Ignores any saved state or city filter, so this filter keeps only the store country.
	 */
	public RadioFilter getUserRadioFilter(){
		SharedPreferences sharedPreferences = DiskUtility.getInstance().getSharedPreference(context);
		String commercialName = sharedPreferences.getString("store_iso_country_code", "");
		return new RadioFilter(null, commercialName, null, "", "", null, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity)getActivity()).removeBarBackButton();
		((ResponsiveUIActivity)getActivity()).setOffSecondaryMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		super.onCreateView(inflater, container, bundle);
		View root = inflater.inflate(R.layout.imu_fragment_radios, null);
		((ResponsiveUIActivity)getActivity()).modificarToolbar(false, getString(R.string.title_view_radio));
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Radios");

		mPager = (ViewPager)root.findViewById(R.id.imu_artistDetail_pager);
		// A limit of 4 keeps every page (at most four) alive while swiping instead of being
		// destroyed and rebuilt.
		mPager.setOffscreenPageLimit(4);
		mPager.setAdapter(createListPagerAdapter());

		final MyPageIndicator indicatorRelease = (MyPageIndicator)root.findViewById(R.id.imu_artistDetail_indicator);
		indicatorRelease.setResources(R.drawable.icon_separator_pager_indicator, R.drawable.icon_pager_indicator, R.layout.imu_tab, R.id.imu_tab_txTittle);
		indicatorRelease.setContentWidth(((ResponsiveUIActivity)getActivity()).getWidthScreen()); 
		
		// With isMexico true the indicator takes titles from the adapter and gets four analytics
		// entries; otherwise it gets the two titles explicitly and two entries.
		final ArrayList<String> tabList = new ArrayList<String>();
		final ArrayList<ClickAnalitcs> analytics = new ArrayList<ClickAnalitcs>();
		if(isMexico){
			analytics.add(ClickAnalitcs.RADIO_TAB_MUSICA);
			analytics.add(ClickAnalitcs.RADIO_TAB_SPOKEN);
		}else{
			tabList.add(activity.getResources().getString(R.string.imu_tab_radios_generos));
			tabList.add(activity.getResources().getString(R.string.imu_tab_radios_artistas));
		}
		// These two are added in both cases, so they always match the genre and artist tabs, which
		// come last.
		analytics.add(ClickAnalitcs.RADIO_TAB_GENRE);
		analytics.add(ClickAnalitcs.RADIO_TAB_ARTIST);
		if(!isMexico)indicatorRelease.setViewPager(mPager, tabList, analytics.toArray(new ClickAnalitcs[analytics.size()]));
		else indicatorRelease.setViewPager(mPager, analytics.toArray(new ClickAnalitcs[analytics.size()]));

		return root;
	}

	protected ListsPagerAdapter createListPagerAdapter() {
		mPagerAdapter = new ListsPagerAdapter(getChildFragmentManager());
		mPagerAdapter.setRadioFilter(getRadioFilter());
		mPagerAdapter.setUserRadioFilter(getUserRadioFilter());
		return mPagerAdapter;
	}

	/**
	 * A state adapter, so pages away from the screen may be destroyed and recreated through
	 * getItem, which then reads the current filter fields.
	 */
	private class ListsPagerAdapter extends FragmentStatePagerAdapter {
		public RadioFilter radioFilter, userRadioFilter;

		public ListsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Without isMexico only two pages exist, so page 0 maps to LIST3 and page 1 to LIST4.
			if(!isMexico)position+=2;
			FragmentsPager type = FragmentsPager.values()[position];
			Fragment fragment = type.getInstace();
			Bundle args = type.getSpecificBundle(activity.getApplicationContext());		

			// Music and spoken lists (LIST1, LIST2) get the saved filter; genre and artist lists
			// get the store-country-only filter. For example, with isMexico false, page 0 becomes
			// position 2 and receives userRadioFilter.
			if(position < 2){ 
				args.putParcelable("EXTRA_RADIO_FILTER", radioFilter); 
			}else{ 
				args.putParcelable("EXTRA_RADIO_FILTER", userRadioFilter); 	
			}
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public int getCount() {
			// Two fewer pages, matching the offset applied in getItem.
			if(!isMexico)return FragmentsPager.values().length - 2;
			else return FragmentsPager.values().length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			FragmentsPager type = FragmentsPager.values()[position];
			return type.getTittle(activity.getApplicationContext());
		}

		@Override
		public int getItemPosition(final Object object) {
			// Called when the adapter is notified of changes; each existing page restarts its
			// list, while the inherited result keeps it in place.
			RadioListFragment fragment = (RadioListFragment)object;

			int position = super.getItemPosition(object);
			if(fragment != null){
				fragment.startListView();
			}
			return position;
		}

		public void setRadioFilter(RadioFilter radioFilter) {
			this.radioFilter = radioFilter;
		}

		public void setUserRadioFilter(RadioFilter userRadioFilter) {
			this.userRadioFilter = userRadioFilter;
		}
	}

	@Override
	protected void updateBundle(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 rebuilds the adapter, which rereads the filters from preferences rather
		// than using the returned extra.
		if (resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 1:
				RadioFilter filter= data.getParcelableExtra("EXTRA_RADIO_FILTER");
				mPager.setAdapter(createListPagerAdapter());
				break;
			}
		}
	}
}
