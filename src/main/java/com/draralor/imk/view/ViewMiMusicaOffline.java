/*
 * Shows the user's music library as swipeable tabs for playlists, songs, albums and artists. When
 * offline, the playlists tab is dropped, so the adapter serves three pages and shifts its titles
 * by one. Selecting a page, and resuming, both decide whether the host activity's music-ID button
 * shows, based on a stored "useGracenote" flag. Resuming also decides whether the search menu item
 * shows. Menu items are captured in onCreateOptionsMenu and later toggled by null-tolerant
 * setters. The host activity must be a ResponsiveUIActivity, because several methods cast to it.
 */
package com.draralor.imk.view;

import android.graphics.Color;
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

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMiMusicaOffline extends ViewCommon {
	public static final String TAG = ViewMiMusicaOffline.class.getSimpleName();

	/**
	 * Assigned in onCreateView and read again in onResume, so onResume depends on the view having
	 * been created first.
	 */
	private ViewPager pagerTops;

	private MenuItem menuItemNewPlaylist;
	private MenuItem menuItemEditDownloads;
	private MenuItem menuItemSaveDownloads;
	private MenuItem menuItemSearch;


	@Override
	public void onCreate(Bundle savedInstaceState) {
		super.onCreate(savedInstaceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Mi Musica");

		rootView = inflater.inflate(R.layout.mi_musica_layout, container, false);

			pagerTops = (ViewPager) rootView.findViewById(R.id.pager_mi_musica);
			PagerMiMusicaAdapter px = new PagerMiMusicaAdapter(getChildFragmentManager());
			pagerTops.setAdapter(px);
			// A limit of 4 covers the adapter's page count of 3 or 4, so every page fragment
			// stays alive while swiping instead of being destroyed and recreated.
			pagerTops.setOffscreenPageLimit(4);

			// Bind the tabs to the ViewPager
			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
			tabs.setDividerColor(Color.WHITE);
			tabs.setTextColor(Color.WHITE);// coloca cor branca no texto do titulo da aba (barra com as abas)
			tabs.setIndicatorColor(Color.WHITE);// muda cor da barra que indica a aba atual (barra da aba selecionada)
			tabs.setIndicatorHeight(Util.getPixelsFromDP(5,context));
			tabs.setUnderlineColor(Color.WHITE);
			tabs.setUnderlineHeight(1);
			tabs.setShouldExpand(true);

            // Only onPageSelected acts. Online, page 0 (playlists) hides the music-ID button and
            // pages 1 to 3 may show it. Offline, page changes leave the button alone.
            pagerTops.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override public void onPageSelected(int position) {
					if (!isOffline()) {
						switch (position) {

							case 0:
								hiddenGraceNote();
								break;
							case 1:
								showGraceNote();
								break;
							case 2:
								showGraceNote();
								break;
							case 3:
								showGraceNote();
								break;
							default:
								hiddenGraceNote();
								break;
						}
					}
                }
                @Override public void onPageScrollStateChanged(int state) {}
            });

			tabs.setAllCaps(false);
			tabs.setTriangleIndicator(true);
			tabs.setViewPager(pagerTops);

		getActivity().setTitle(null);

		UtilsLayout.setLayoutParamsToolbar(getActivity(),rootView);

		return rootView;
	}


	void showGraceNote(){
		// The flag is read from storage on every call, so a changed setting takes effect at the
		// next page change or resume.
		boolean useGracenote = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "useGracenote");
		if(!isOffline()) {
			if (useGracenote) {
				((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
			} else {
				((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
			}
		}
	}

	void showSearch(){
		if(!isOffline()) {
		}
	}

	/**
	 * Unlike showGraceNote, this hides the button without checking the offline state.
	 */
	void hiddenGraceNote(){
		((ResponsiveUIActivity)getActivity()).showMusicIdButton(false);
	}


	/**
	 * Uses the same page mapping as the page listener and also toggles the search item. For
	 * example, currentPage 2 runs showGraceNote and makes search visible, while page 0 hides both.
	 */
	void onResumeGN(int currentPage){
		if(!isOffline()) {
			GeneralLog.d("onResumeGN " + pagerTops.getCurrentItem());
			switch (currentPage) {
				case 0:
					hiddenGraceNote();
					setSearchVisibility(false);
					break;
				case 1:
					showGraceNote();
					setSearchVisibility(true);
					break;
				case 2:
					showGraceNote();
					setSearchVisibility(true);
					break;
				case 3:
					showGraceNote();
					setSearchVisibility(true);
					break;
				default:
					hiddenGraceNote();
					setSearchVisibility(false);
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GeneralLog.e(TAG,"onResume()");
		((ResponsiveUIActivity)getActivity()).removeBarBackButton();
		((ResponsiveUIActivity)getActivity()).modificarToolbar(false,getString(R.string.menu_meus_downloads));
		((BaseActivity)getActivity()).hideLoading();
		// Passing the pager's current tab makes the button and search state match the page visible
		// after returning to this screen.
		onResumeGN(pagerTops.getCurrentItem());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items already in the menu, so inflating here does not add
		// duplicates.
		menu.clear();
		inflater.inflate(R.menu.view_my_downloads_options_menu, menu);
		menuItemNewPlaylist = menu.findItem(R.id.imu_action_new_playlist);

		menuItemSearch = menu.findItem(R.id.search_lens);
		// The edit and save items are looked up only when offline. Online they stay null.
		if(isOffline()){
			menuItemEditDownloads = menu.findItem(R.id.imu_action_edit_downloads);
			menuItemSaveDownloads = menu.findItem(R.id.imu_action_save_downloads);
			menuItemEditDownloads.setVisible(true);
		}

		// Must run after menuItemSearch is assigned, because it reads that item's action view,
		// which comes from the inflated menu resource.
		configClickItemSearch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		GeneralLog.i("optionSelected: ", "itemId: " + item.getItemId());
		// Logs the id and reports every selected item as handled.
		return true;
	}
	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> pMapContent, int pPositionTopSelected, View pVivaMyMusicaLayout) {

	}

	@Override
	public int getMenuItemPosition(boolean hierarchy) {
		return 0;
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public ControllerCommon getPrimaryController() {
		return null;
	}

	private void configClickItemSearch(){
		// The action view's click, not the menu item's selection, is what switches the activity
		// into the search state.
		View searchButton = MenuItemCompat.getActionView(menuItemSearch);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
			}
		});
	}

	private class PagerMiMusicaAdapter extends FragmentPagerAdapter {
		/**
		 * Titles are resolved with getString when the adapter is built, which needs the fragment
		 * attached; onCreateView meets this.
		 */
		private String[] titulos = new String[]{
				getString(R.string.tab_playlist),
				getString(R.string.tab_musicas),
				getString(R.string.tab_albuns),
				getString(R.string.tab_artistas)
		};

		@Override
		public CharSequence getPageTitle(int position) {
			// Offline there is no playlists tab, so position 0 maps to titulos[1] (songs). This
			// matches getItem, which returns the songs fragment for offline position 0.
			if(isOffline()){
				return  titulos[position+1];
			}else{
				return titulos[position];
			}
		}

		public PagerMiMusicaAdapter(FragmentManager fm) {
			super(fm);
			this.notifyDataSetChanged();


		}

		@Override
		public Fragment getItem(int position) {
			// Offline positions 0 to 2 return here. Any other position falls through to the online
			// mapping below.
			if(isOffline()) {
				switch (position) {
					case 0:
						return new ViewMiMusicaMisCanciones();
					case 1:
						return new ViewMiMusicaMisAlbumes();
					case 2:
						return new ViewMiMusicaMisArtistas();
				}
			}
			switch (position){
				case 0:
					return new ViewMiMusicaMisListas();
				case 1:
					return new ViewMiMusicaMisCanciones();
				case 2:
					return new ViewMiMusicaMisAlbumes();
				case 3:
					return new ViewMiMusicaMisArtistas();
			}
			// Reached only for positions outside 0 to 3, which getCount never makes the pager
			// request.
			return null;
		}
		@Override
		public int getCount() {
			// Offline the pager asks for positions 0 to 2; online it also asks for position 3.
			return isOffline() ? 3 : 4;
		}
	}


	/**
	 * The null check makes this a no-op before onCreateOptionsMenu has captured the item.
	 */
	public void setNewPlaylistVisibility(boolean show){
		if(menuItemNewPlaylist != null){
			menuItemNewPlaylist.setVisible(show);
		}
	}
	/**
	 * Like the playlist setter, this does nothing until the menu exists. onResumeGN may call it
	 * before the options menu is created.
	 */
	public void setSearchVisibility(boolean show){
		if(menuItemSearch != null){
			menuItemSearch.setVisible(show);
		}
	}
}
