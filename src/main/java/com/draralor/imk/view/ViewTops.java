/*
 * Shows a tabbed screen of top lists (albums, tracks, playlists and, when the metadata allows,
 * users), each tab a child fragment in a ViewPager under a sliding tab strip. The selected tab is
 * stored application-wide through saveTab and restored when the view is rebuilt, and each page
 * change also sends a click analytics event. onResume sets the toolbar title, and the options menu
 * adds a search action that switches the activity to its search state.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.interfaces.Numerable;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTops extends ViewCommon implements Numerable {
	private ViewPager pagerTops;
	private MenuItem menuItemSearch;
	// Whether the music identifier button is enabled in the metadata
	private boolean isVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		ControllerUpsellMapping.getInstance().atScreenTop(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pager_tops, container, false);
		// Read on each view creation and used later by onResume.
		isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
		pagerTops = (ViewPager) rootView.findViewById(R.id.pager_tops);
		Boolean topUsers = ApaManager.getInstance().getMetadata().getShowTopUsers();
		// The Boolean from the metadata is unboxed by the adapter, so it must be non-null.
		pagerTops.setAdapter(new PagerTopsAdapter(getChildFragmentManager(),topUsers));
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_TOPS");
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		// Restores the last tab stored by saveTab. If the users tab is hidden and the stored page
		// is 3, ViewPager clamps it to the last tab, index 2.
		int tab = MyApplication.getPagerPage();
		pagerTops.setCurrentItem(tab);
		pagerTops.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Stores the position first so that recreating the view reopens this tab.
				saveTab(position);
				// Position 3 only occurs when the users tab is counted.
				switch (position) {
					case 0:
						ClickAnalitcs.CLICK_EVENT_TOPS.addLabelParams("Albumes").doAnalitics(context);
						break;
					case 1:
						ClickAnalitcs.CLICK_EVENT_TOPS.addLabelParams("Canciones").doAnalitics(context);
						break;
					case 2:
						ClickAnalitcs.CLICK_EVENT_TOPS.addLabelParams("Listas").doAnalitics(context);
						break;
					case 3:
						ClickAnalitcs.CLICK_EVENT_TOPS.addLabelParams("Usuarios").doAnalitics(context);
						break;
				}
			}
		});
		tabs.setAllCaps(false);
		tabs.setTriangleIndicator(true);
		// Must run after setAdapter, because the strip takes its labels from getPageTitle.
		tabs.setViewPager(pagerTops);

		// Clears the activity title here; onResume sets the toolbar title from the metadata.
		getActivity().setTitle(null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false,
				(ApaManager.getInstance().getMetadata()).getString("title_tops"));
		// Only ever turns the button on; when disabled it is left as it was.
		if(isVisible){
		((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
		}
	}

	class PagerTopsAdapter extends FragmentPagerAdapter {

		/**
		 * Read once when the adapter is built. The index order must match the positions in
		 * getItem.
		 */
		private String[] titulos = {
				ApaManager.getInstance().getMetadata().getString("tab_albuns"),
				ApaManager.getInstance().getMetadata().getString("tab_musicas"),
				ApaManager.getInstance().getMetadata().getString("tab_playlist"),
				ApaManager.getInstance().getMetadata().getString("tab_users")
				};
		private boolean topUsers = false;

		public PagerTopsAdapter(FragmentManager fm, Boolean topUsers) {
			super(fm);
			this.topUsers = topUsers;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titulos[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment. FragmentPagerAdapter only calls this for a position
			// whose fragment is not already held by the child fragment manager.
			switch (position) {
				case 0:
					return new ViewTopAlbums();
				case 1:
					return new ViewTopTracks();
				case 2:
					return new ViewTopPlaylist();
				case 3:
					return new ViewTopUsers();

				default:
					return null;
			}
		}

		@Override
		public int getCount() {
			// The users tab is only shown when enabled in the metadata
			return this.topUsers ? 4:3;
		}
	}

	@Override
	public void saveTab(int tab) {
		// The page is held in MyApplication, so it is kept across instances of this fragment.
		MyApplication.setPagerPage(tab);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// When the fragment is detached or the left drawer is open, the menu is left as the
		// superclass built it.
		if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
			return;
		}
		// Removes items added by others before this screen's menu is inflated.
		menu.clear();
		inflater.inflate(R.menu.view_home_options_menu, menu);
		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
		// The fragment is captured so that its current activity is fetched when the click happens.
		final ViewTops view = this;
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> {
			ResponsiveUIActivity activityNew = (ResponsiveUIActivity) view.getActivity();
			// On tablets the search state gets its bundle reset to null. On phones the left drawer
			// is closed before switching.
			if (MyApplication.isTablet()) {
				activityNew.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
			} else {
				((ResponsiveUIActivity) view.getActivity()).closeLeftNavigationDrawer();
				activityNew.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
			}
		});
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// This screen has no controller of its own.
		return null;
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int totalItems, View messageNotLoaded) {
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public int getPagerPosition() {
		// Always reports 0; the tab actually shown is tracked through saveTab and MyApplication.
		return 0;
	}

	@Override
	public void setPagerPosition(int pagerPosition) {
	}

	@Override
	public int getMenuItemPosition(boolean SZItem) {
		return 0;
	}
}
