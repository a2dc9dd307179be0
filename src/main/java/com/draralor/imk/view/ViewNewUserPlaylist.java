/*
 * Builds a tabbed playlist screen: getPairTops picks titled playlist fragments based on preview
 * subscription, build flavor and free-experience status, and onCreateView hands that list to
 * PagerTopsAdapter, a ViewPager and a tab strip. Page changes store the tab index in MyApplication
 * through saveTab, and onResume reads it back to restore the tab. On each selection or resume, the
 * activity's music-id button is shown only when the metadata identifier config is enabled and the
 * current tab holds a ViewUserFollowingPlaylist or ViewNewFreePlaylist. Two static helpers are
 * used from elsewhere: one serializes playlist fields from a Bundle to JSON in disk storage, the
 * other maps playlist type strings to ints.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.Numerable;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class ViewNewUserPlaylist extends ViewCommon implements Numerable{

	private ViewPager pagerPlaylist;

	/**
	 * Title and fragment pairs rebuilt on every onCreateView; the adapter, the tab check and the
	 * stored-position bound in onResume all index into this same list.
	 */
	List<Pair<String, Fragment>> mArrayTops;

	private static final String TAG = ViewNewUserPlaylist.class.getSimpleName();

	/**
	 * These ViewCommon overrides do nothing or return fixed defaults here; the selected tab is
	 * kept through saveTab and MyApplication rather than getPagerPosition.
	 */
	@Override
	public int getMenuItemPosition(boolean isOuterClick) {
		return 0;
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> contentlists, int track, View v) {}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {
		
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
		ControllerUpsellMapping.getInstance().atScreenList(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pager_tops, container, false);
		// Builds new fragment instances each time the view is created, so tab contents never carry
		// over from an earlier view.
		mArrayTops = this.getPairTops();
		
		PagerTopsAdapter adapterTops = new PagerTopsAdapter( 
				getChildFragmentManager(), mArrayTops);

		pagerPlaylist = (ViewPager) rootView.findViewById(R.id.pager_tops);
		pagerPlaylist.setAdapter(adapterTops);
	    // Keeping as many offscreen pages as there are tabs means no tab fragment is destroyed
	    // while swiping; with 4 tabs the limit is 4.
	    pagerPlaylist.setOffscreenPageLimit(mArrayTops.size());

		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PLAYLISTS");

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)this.rootView.findViewById(R.id.tabs);
		pagerPlaylist.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override public void onPageScrollStateChanged(int state) {}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Stored before the button update so a later onResume reopens the same tab.
				saveTab(position);
				boolean tsidnative = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
				if (getActivity() instanceof ResponsiveUIActivity) {
					if(tsidnative) {
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(fncbshowShazamButton(mArrayTops, position));
					} else {
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
					}
				}
			}
		});
        // The tab strip is styled before setViewPager binds it to the pager's titles.
        tabs.setAllCaps(false);
		tabs.setTriangleIndicator(true);

		tabs.setViewPager(pagerPlaylist);
	    // The title is cleared here; onResume sets the toolbar text from metadata instead.
	    getActivity().setTitle(null);
		
		return rootView;
	}

	/**
	 * True only for the following and free playlist tabs; position must be a valid index into the
	 * list.
	 */
	private boolean fncbshowShazamButton(List<Pair<String, Fragment>> mArrayTops, int position){
		return mArrayTops.get(position).second instanceof ViewUserFollowingPlaylist || mArrayTops.get(position).second instanceof ViewNewFreePlaylist;
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity)getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("menu_playlists"));


		boolean tsidnative = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
		// The stored page is app-wide and may come from a longer tab list; e.g. a stored 3 with
		// only 3 tabs (0 to 2) skips setCurrentItem and evaluates the button for tab 0.
		int position = MyApplication.getPagerPage();
		if( position < mArrayTops.size()) {
			pagerPlaylist.setCurrentItem(position);
		} else {
			position = 0;
		}
		if(tsidnative) {
			((ResponsiveUIActivity) getActivity()).showMusicIdButton(fncbshowShazamButton(mArrayTops, position));
		} else {
			((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
		}
	}

    // Metodo para guardar los datos del detalle de la playlist
	public static void onSavePlaylistDetail(Context context, Bundle data){
		PlaylistDetail mPlaylistFave = new PlaylistDetail();
		GeneralLog.d(TAG, "onSavePlaylistDetail");
		// Copies fixed Bundle keys into a PlaylistDetail, serializes it with Gson and stores it
		// under PLAYLIST_DETAIL; any exception, including a null Bundle, is only logged, and
		// nothing is stored if it occurs before the write.
		try {
			mPlaylistFave.setPlId(data.getString("plId"));
			mPlaylistFave.setUserPlaylist(data.getString("userPlaylist"));
			mPlaylistFave.setOwner(data.getBoolean("owner"));
			mPlaylistFave.setIdUser(data.getString("idUser"));
			mPlaylistFave.setUser_first_name(data.getString("user_first_name"));
			mPlaylistFave.setPlTitle(data.getString("plTitle"));
			mPlaylistFave.setPlNumTracksM(data.getString("plNumTracks"));
			mPlaylistFave.setPlPathCover(data.getString("plPathCover"));
			mPlaylistFave.setCoversId(data.getString("coversId"));
			mPlaylistFave.setPlaylistName(data.getString("playlistName"));
			mPlaylistFave.setUser_last_name(data.getString("user_last_name"));
			mPlaylistFave.setPlaylist_type(data.getString("playlist_type"));
			mPlaylistFave.setPlaylistType(data.getString("playlistType"));
			mPlaylistFave.setFiltro(data.getString("filtro"));

			Gson data_playlist_detail = new Gson();
			String jsonDetail = data_playlist_detail.toJson(mPlaylistFave);
			DiskUtility.getInstance().setValueDataStorage(context, "PLAYLIST_DETAIL", jsonDetail);

            GeneralLog.d(TAG, "jsonDetail::: "+jsonDetail);
		} catch (Exception e) {
			GeneralLog.e(e);
			GeneralLog.e(TAG, "onSavePlaylistDetail =>" + e.getMessage());
		}
	}
	
	@Override
	public void saveTab(int position){
		// Static application-level storage, so the value is shared by every instance of this
		// screen.
		MyApplication.setPagerPage(position);
	}

	/**
	 * Holds the same list reference as the fragment, so titles, items and count always match the
	 * tab check.
	 */
	class PagerTopsAdapter extends FragmentPagerAdapter {

		public List<Pair<String, Fragment>> mArrayTops;

		public PagerTopsAdapter(FragmentManager fm, List<Pair<String, Fragment>> arrayTops) {
			super(fm);
			mArrayTops = arrayTops;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mArrayTops.get(position).first;
		}

		@Override
		public Fragment getItem(int position) {
			return mArrayTops.get(position).second;
		}

		@Override
		public int getCount() {
			return mArrayTops.size();
		}
	}

	/**
	 * Tab order depends on the branch; e.g. a preview user on a non-European flavor who is not a
	 * new free-experience user gets four tabs with the free tab at index 0, while every other case
	 * gets the same three tabs.
	 */
	public List<Pair<String, Fragment>> getPairTops() {
		List<Pair<String, Fragment>> list = new ArrayList<Pair<String, Fragment>>();

		if(MySubscription.isPreview(getContext())) {
			if (Util.isEuropeanFlavor()) {
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_recomendadas"), new ViewUserTopPlaylist()));
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_minhas_playlists"), new ViewOwnerPlaylist()));
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("seguindo"), new ViewUserFollowingPlaylist()));
			}else{
				if(!Util.isNewFreeExperienceUser(getContext())) {
					list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_home_escuta_gratis_sem_plano_v2"), new ViewNewFreePlaylist()));
				}
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_recomendadas"), new ViewUserTopPlaylist()));
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_minhas_playlists"), new ViewOwnerPlaylist()));
				list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("seguindo"), new ViewUserFollowingPlaylist()));
			}
		} else {
			list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_recomendadas"), new ViewUserTopPlaylist()));
			list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("tab_minhas_playlists"), new ViewOwnerPlaylist()));
			list.add(new Pair<>(ApaManager.getInstance().getMetadata().getString("seguindo"), new ViewUserFollowingPlaylist()));
		}

		return list;
	}
	
	/**
	 * Unknown strings fall through to the default of 1, so "system" and, for example, "album" both
	 * give 1; a null argument throws NullPointerException because Java's string switch
	 * dereferences it.
	 */
	public static int getPlayListType(String playlist_type){
		int type = 1;
		switch (playlist_type) {
		case "system":
			type = 1;
			break;
		case "user":
			type = 2;
			break;
		case "free":
			type = 4;
			break;			
		default:
			break;
		}
		return type;
	}



}
