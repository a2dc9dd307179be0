/*
 * Shows the user's downloads in four pager tabs (playlists, music, albums, artists) and keeps them
 * in step with download and delete events. onCreateView reads the saved tab and the profile from
 * the arguments, then updateContent builds the tabs; in offline mode it also loads playlists from
 * the local database and wires a delete-all button. Tab data arrives through setContent, which
 * uses the request type to pick the list to store and the adapter to bind. The four values lists
 * are shared by the adapters, the drag-to-delete edit list and the event-bus handlers, all of
 * which remove rows from them in place. The handlers only receive events between onResume and
 * onPause, while the fragment is registered on the bus.
 */
package com.draralor.imk.view;

import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.draralor.imk.ListAdapterDrag;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.TabListAdapterMeusDownloads;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.GridAdapterAlbums;
import com.draralor.imk.adapters.GridAdapterArtist;
import com.draralor.imk.adapters.GridAdapterList;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerArtists;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMeusDownloads;
import com.draralor.imk.controller.ControllerMiMusicaMisCanciones;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeleteAlbum;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class ViewMeusDownloads extends ViewCommon {

	public static final String TAG = "ViewMeusDownloads";

	/**
	 * Tab indices in pager order. They are compared with the ViewPager's current item in
	 * onPageSelected, getTabSelected and the drag list's remove callback.
	 */
	public static final int PLAYLIST = 0, MUSIC = 1, ALBUM = 2, ARTIST = 3;

	/**
	 * Static, so every instance shares it. setPagerPosition writes it; getPagerPosition and
	 * onPrepareOptionsMenu read it.
	 */
	public static int pagerPosition;

	private MenuItem menuItemNewPlaylist, menuItemSearch;

	private ListAdapterMusicas adapterPlaylist;

	/**
	 * Stays null until setMusicPlaylist binds it. The event handlers pass it to the base-class
	 * receivers as it is.
	 */
	private ListAdapterMusicas adapterMusics;

	private GridAdapterAlbums gridAdapterAlbums;

	private GridAdapterArtist gridAdapterArtist;

	private GridAdapterList gridAdapterList;

	/**
	 * Each list is null until its request type arrives in setContent, and hasMusic, hasAlbum and
	 * hasArtist test for that. An empty list still counts as loaded.
	 */
	private ArrayList<HashMap<String, String>> valuesAlbum;
	private ArrayList<HashMap<String, String>> valuesMusic;
	private ArrayList<HashMap<String, String>> valuesArtist;
	/**
	 * Also filled by loadOfflinePlaylists in offline mode. Case 34 in setContent appends to it.
	 */
	private ArrayList<HashMap<String, String>> valuesPlaylist;

	/**
	 * Flipped by the edit and save menu items and reset to false after delete-all. The views are
	 * switched by enableEdit and disableEdit, not by this flag.
	 */
	private boolean edit;

	/**
	 * The signed-in user's id when the arguments set "owner", otherwise the "idPerfil" argument.
	 * getTabPlaylists builds its request URL from it.
	 */
	public String profileId;
	private boolean owner;
	/**
	 * Tab index persisted under "pagerPositionMeusDownloads". setTabs applies it and saveTab
	 * rewrites it on each page change.
	 */
	int savedPos;
	private MenuItem menuItemEditDownloads;
	private MenuItem menuItemSaveDownloads;
	/**
	 * Read from the identifier config. It gates the music-id button on every tab after the
	 * playlist tab.
	 */
	private boolean isVisible;
	TabInfo info;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
				"ANALYTICS_KEY_MY_MUSIC");

		// rootView must be inflated before initController and updateContent, because setTabs and
		// the edit helpers look up their views in it.
		rootView = inflater.inflate(R.layout.meus_downloads, container, false);
		isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
		// Defaults to 0, the PLAYLIST tab, when nothing has been saved yet.
		savedPos = DiskUtility.getInstance().getValueDataStorage(this.getContext(),
				"pagerPositionMeusDownloads", 0);
		rootView.setBackground(null);
		initController();

		// With no arguments, owner stays false and profileId stays null.
		if (getArguments() != null) {
			owner = getArguments().getBoolean("owner");
			profileId = owner ? User.loadSharedPreference(this.
					getActivity().getApplicationContext()).getUserId() : getArguments().getString("idPerfil");
		}
		// Runs after owner and profileId are set, so the tabs built here can use the profile.
		updateContent();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts only while resumed, so download and delete events posted while paused
		// never reach the handlers below.
		BusProvider.getInstance().register(this);
		((ResponsiveUIActivity) this.getActivity()).removeBarBackButton();
		((ResponsiveUIActivity) this.getActivity()).modificarToolbar(false, ApaManager.getInstance()
				.getMetadata().getString("menu_meus_downloads"));
		// The music-id button is only shown online and only when a tab after the playlist tab is
		// current.
		if(!this.isOffline() && this.mPager != null && this.mPager.getCurrentItem() > 0) {
			((ResponsiveUIActivity) this.getActivity()).showMusicIdButton(isVisible);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops any items already in the menu, so only this fragment's options menu
		// remains.
		menu.clear();
		inflater.inflate(R.menu.view_my_downloads_options_menu, menu);
		menuItemNewPlaylist = menu.findItem(R.id.imu_action_new_playlist);
		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance()
				.getMetadata().
						getString("menu_busca"));
		// The edit and save items are only looked up here, and only offline. enableEdit and
		// disableEdit use them, so they depend on this offline path having run.
		if (isOffline()) {
			menuItemEditDownloads = menu.findItem(R.id.imu_action_edit_downloads);
			menuItemSaveDownloads = menu.findItem(R.id.imu_action_save_downloads);
			menuItemEditDownloads.setVisible(true);
		}
		// Must come after menuItemSearch is assigned, because the click listener is attached to
		// that item's action view.
		this.configClickItemSearch();
		if (!isOffline() && this.mPager != null && this.mPager.getCurrentItem() == PLAYLIST) {
			setNewPlaylistVisibility(true);
			setSearchVisibility(false);
		}
		if (isOffline()) {
			// Each time the menu is rebuilt offline, the screen returns to the non-edit layout
			// with the edit item showing.
			disableEdit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.imu_action_new_playlist:
				openAlertNewUserPlaylist();
				return true;
			case R.id.imu_action_edit_downloads:
				// The views change in enableEdit, and edit records the toggle. The save branch
				// below reverses both.
				enableEdit();
				edit = !edit;
				return true;
			case R.id.imu_action_save_downloads:
				disableEdit();
				edit = !edit;
				return true;
			case R.id.search_lens:
				// Consumed without action, because the search click is handled by the action-view
				// listener set in configClickItemSearch.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override
    public int getMenuItemPosition(boolean submenu) {
        return submenu ? 0 : 4;
    }

	@Override
	public int getPagerPosition() {
		return pagerPosition;
	}

	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> valueList,
			int requestType, View loadingLayout) {
		if (vAlert != null) {
			vAlert.close();
		}

		// A null or empty valueList is replaced by one holding an empty inner list, so
		// valueList.get(0) is always safe. Only that first inner list is used. For example, a null
		// result for type 55 sets valuesMusic to an empty list, and setMusicPlaylist then shows
		// the empty view.
		if (valueList == null) {
			valueList = new ArrayList<ArrayList<HashMap<String, String>>>();
		}

		if (valueList.isEmpty()) {
			valueList.add(new ArrayList<HashMap<String, String>>());
		}

		ArrayList<HashMap<String, String>> values = valueList.get(0);

		switch (requestType) {
            case 53:
                this.valuesAlbum = values;
                setAlbumPlaylist(loadingLayout);
                this.hideLoadingImmediately();
                break;

            case 54:
                this.valuesArtist = values;
                setArtistPlaylist(loadingLayout);
                this.hideLoadingImmediately();
                break;

            case 55:
                this.valuesMusic = values;
                setMusicPlaylist(loadingLayout);
                this.hideLoadingImmediately();
                break;

            // Playlist rows are only stored here; no adapter is bound for this type.
            case 1506:
                this.valuesPlaylist = values;
                this.hideLoadingImmediately();
                break;

            case 34:
                // a new user playlist was created: append it to the playlist grid
                if(!valueList.isEmpty() && valueList.size() > 0) {
                    final ArrayList<HashMap<String, String>> values2 = valueList.get(0);
                    // Runs on the UI thread because it changes the list behind gridAdapterList and
                    // notifies that adapter.
                    getActivity().runOnUiThread(
                            () -> {
                                if (values2 != null && values2.size() > 0) {
                                    // The new row is marked as a user-owned playlist with zero
                                    // tracks before it is appended, and it joins the grid through
                                    // notifyDataSetChanged.
                                    values2.get(0).put("numTracks", "0");
                                    values2.get(0).put("owner", "true");
                                    values2.get(0).put("playlistType", "user");
                                    values2.get(0).put("playlist_type", String.valueOf(2));
                                    ViewMeusDownloads.this.valuesPlaylist.add(values2.get(0));
                                    if (gridAdapterList != null) {
                                        gridAdapterList.notifyDataSetChanged();
                                    }
                                }
                            }
                    );
                }
                break;
        }

	}
	@Override
	public void setContentAlertMenu(
			ArrayList<ArrayList<HashMap<String, String>>> values,
			int requestType, View loadingLayout,
			HashMap<String, String> options) {
		// The base class handles the result first; the switch below only adds share and deep-link
		// follow-ups.
		super.setContentAlertMenu(values, requestType, loadingLayout, options);
		switch (requestType) {
        // For share types 100, 101, 102 and 104, every row with a non-empty "shortUrl" in every
        // inner list starts its own ControllerShare request with type 105. Two qualifying rows
        // therefore send two deep-link registrations.
        case 100:
        case 101:
        case 102:
        case 104: {
            if ((values != null) && (!values.isEmpty())) {
                for (int i = 0; i < values.size(); i++) {
                    ArrayList<HashMap<String, String>> list = values.get(i);
                    if ((list != null) && (!list.isEmpty())) {
                        for (int j = 0; j < list.size(); j++) {
                            HashMap<String, String> map = list.get(j);
                            if ((map != null) && (!map.isEmpty())) {
                                String shortUrl = map.get("shortUrl");
                                if ((shortUrl != null) && (!shortUrl.isEmpty())) {
                                    ControllerShare cs = new ControllerShare(this.getContext(), this);
                                    String urlGetDeepLink = Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl);
                                    cs.loadContent(this, null,
                                            urlGetDeepLink, 105,
                                            null, true, options, null, null);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
        // The type-105 result is the answer to the registration requests above; it is only logged.
        case 105: {
            GeneralLog.d(TAG, "Deeplink Registered !!", new Object[0]);
            break;
        }
        default: {
            // Any other request type just hides the loading indicator.
            hideLoadingImmediately();
            break;
        }
    }
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// Builds a new controller on each call, bound to the application context and this view.
		return new ControllerMeusDownloads(
				getActivity().getApplicationContext(), this);
	}

	/**
	 * Binds the music list inside the given tab layout. It returns without changes unless the
	 * layout exists and valuesMusic has been loaded. The adapter gets its rows from the TabInfo
	 * that getTabMusicas fills with valuesMusic.
	 */
	public void setMusicPlaylist(View loadingLayout) {
		if (loadingLayout != null) {
			loadingLayout.findViewById(R.id.lnt_aguarde).setVisibility(
					View.GONE);
			TextView noResult = (TextView) loadingLayout.findViewById(R.id.no_result);
			if (hasMusic()) {
				ListView list = (ListView) loadingLayout
						.findViewById(R.id.listView1);
				// A list that already has child views is left as it is, so repeated results for
				// type 55 do not rebuild a populated list.
				if (list != null && list.getChildCount() == 0) {
					TabInfo tabInfo = getTabMusicas();

					adapterMusics = new ListAdapterMusicas(this,
							getActivity().getLayoutInflater(), tabInfo, list);
					// When the adapter is empty, the list gets no adapter; the empty layout is
					// attached and the offline no-result text is set instead.
					if (!adapterMusics.isEmpty()) {
						list.setAdapter(adapterMusics);
					}
					else {
						this.addEmptyView(loadingLayout, R.id.empty_list_layout, list);
						noResult.setText(ApaManager.getInstance().getMetadata()
								.getString("no_result_my_music_music_offline"));
					}
				}
			}
		}
	}

	/**
	 * Binds the album grid: 3 columns on phones, 4 on tablets. The no-result text is hidden only
	 * when there are albums. Any exception, for example from a missing view, is logged and the
	 * grid is left as it is.
	 */
	public void setAlbumPlaylist(View loadingLayout) {
		if (loadingLayout != null && hasAlbum()) {
			TextView noResult = (TextView) loadingLayout.findViewById(R.id.no_result);
			try {
				GridView gridView = (GridView) loadingLayout
						.findViewById(R.id.gridMyAlbuns);
				int numColum = 3;
				if (MyApplication.isTablet()) {
					numColum = 4;
				}
				gridView.setNumColumns(numColum);
				TabInfo tabInfo = getTabAlbuns();
				tabInfo.items = valuesAlbum;
				if (!valuesAlbum.isEmpty()) {
					gridAdapterAlbums = new GridAdapterAlbums(this,
							context, tabInfo.items);
					gridAdapterAlbums.notifyDataSetChanged();
					gridView.setAdapter(gridAdapterAlbums);
					noResult.setVisibility(View.GONE);
				}
				else {
					this.addEmptyView(loadingLayout, R.id.empty_list_layout, gridView);
					noResult.setText(ApaManager.getInstance().getMetadata()
							.getString("no_result_my_music_album_offline"));
				}
			} catch (Exception ex) {
				GeneralLog.e("VMD"+TAG, ex.getMessage());
			}
		}
	}

	/**
	 * Same flow as setAlbumPlaylist, applied to valuesArtist and the artist grid.
	 */
	public void setArtistPlaylist(View loadingLayout) {
		if (loadingLayout != null && hasArtist()) {
			TextView noResult = (TextView) loadingLayout.findViewById(R.id.no_result);
			try {
				GridView gridView = (GridView) loadingLayout
						.findViewById(R.id.gridMyArtist);

				int numColum = 3;
				if (MyApplication.isTablet()) {
					numColum = 4;
				}
				gridView.setNumColumns(numColum);

				if (valuesArtist != null && !valuesArtist.isEmpty()) {
					gridAdapterArtist = new GridAdapterArtist(this,
							context, valuesArtist);
					gridView.setAdapter(gridAdapterArtist);
					noResult.setVisibility(View.GONE);
				} else {
					this.addEmptyView(loadingLayout, R.id.empty_list_layout, gridView);
					noResult.setText(ApaManager.getInstance().getMetadata()
							.getString("no_result_my_music_artist_offline"));
				}
			} catch (Exception ex) {
				GeneralLog.e("VMD"+TAG, ex.getMessage());
			}
		}
	}

	/**
	 * The empty view is set only if the layout holds a LinearLayout with the given id. Otherwise
	 * the adapter view has no empty view.
	 */
	private void addEmptyView(View loadingLayout, int emptyLayout, AdapterView adapterView) {
		LinearLayout empty = (LinearLayout) loadingLayout
				.findViewById(emptyLayout);

		if (empty != null)
			adapterView.setEmptyView(empty);
	}

	/**
	 * Fills the drag-sort list from one values list. Each row's _id is its index, and title and
	 * subtitle go through Util.parseJsonArrayToString while subtitle2 is copied raw. Swiping a row
	 * removes the entry at the same index from the values list of the current tab, so the cursor
	 * rows and that list must stay in the same order.
	 */
	private void setListDrag(ArrayList<HashMap<String, String>> items,
							 String title, String subtitle, String subtitle2, int item) {

		if (items != null) {

			DragSortListView list;

			list = (DragSortListView) rootView.findViewById(R.id.listDrag);
			if (list != null) {
				// A ColorDrawable of 0 is fully transparent, so the list shows no selection
				// highlight.
				list.setSelector(new ColorDrawable(0));
				list.setVisibility(View.VISIBLE);

				// Detaches the adapter from any previous edit session before a new one is
				// attached.
				list.setAdapter(null);

				String[] from;
				int[] to;

				from = new String[]{"title", "subtitle", "subtitle2"};
				to = new int[]{R.id.txt_list_item_title,
						R.id.txt_list_item_subtitle,
						R.id.txt_list_item_subtitle2};

				MatrixCursor cursor = new MatrixCursor(new String[]{"_id",
						"title", "subtitle", "subtitle2"});

				// The adapter starts with no cursor and receives the filled cursor through
				// changeCursor once every row has been added.
				final ListAdapterDrag adapter = new ListAdapterDrag(
						getActivity(), item, null, from, to, 0, 0);

				list.setAdapter(adapter);

				for (int i = 0; i < items.size(); i++) {
					String titleVal = Util.parseJsonArrayToString(items.get(i)
							.get(title));

					String subtitleVal = Util.parseJsonArrayToString(items.get(
							i).get(subtitle));
					String subtitle2Val = items.get(i).get(subtitle2);

					cursor.newRow().add(i).add(titleVal).add(subtitleVal)
							.add(subtitle2Val);
				}
				adapter.changeCursor(cursor);
				list.setDragSortListener(new DragSortListView.DragSortListener() {

					@Override
					public void remove(int which) {
						// The tab is read when the row is removed. The entry is fetched and
						// removed from that tab's list first, and then its id is passed to the
						// matching delete helper.
						switch (getTabSelected()) {

							case PLAYLIST:

								HashMap<String, String> itemToRemovePlaylist = ViewMeusDownloads.this.valuesPlaylist.get(which);

								ViewMeusDownloads.this.valuesPlaylist.remove(which);

								deletePlaylist(itemToRemovePlaylist);

								break;
							case MUSIC:
								HashMap<String, String> itemToRemoveMusic = ViewMeusDownloads.this.valuesMusic.get(which);

								ViewMeusDownloads.this.valuesMusic.remove(which);

								deleteMusic(itemToRemoveMusic);

								break;
							case ALBUM:
								HashMap<String, String> itemToRemoveAlbum = ViewMeusDownloads.this.valuesAlbum.get(which);

								ViewMeusDownloads.this.valuesAlbum.remove(which);

								deleteAlbum(itemToRemoveAlbum);
								break;
							case ARTIST:
								HashMap<String, String> itemToRemoveArtist = ViewMeusDownloads.this.valuesArtist.get(which);

								ViewMeusDownloads.this.valuesArtist.remove(which);

								deleteArtist(itemToRemoveArtist);
								break;
							default:
								break;
						}
						// Removing the same position from the adapter keeps the displayed rows in
						// step with the values list that was just shortened.
						adapter.remove(which);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void drop(int from, int to) {
						// not implemented
					}

					@Override
					public void drag(int from, int to) {
						// not implemented

					}
				});
			}
		}
	}

	/**
	 * Uses the same request-type codes as setContent. Adapters that are still null, and unknown
	 * types, are skipped.
	 */
	public void notifyAdapter(int requestType) {
		switch (requestType) {
		case 55:
			if (adapterMusics != null) {
				adapterMusics.notifyDataSetChanged();
			}
			break;
		case 53:
			if (gridAdapterAlbums != null) {
				gridAdapterAlbums.notifyDataSetChanged();
			}
			break;
		case 54:
			if (gridAdapterArtist != null) {
				gridAdapterArtist.notifyDataSetChanged();
			}
			break;
		case 1506:
			if (gridAdapterList != null) {
				gridAdapterList.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * The delete helpers only pass an id to PlayerSwitcher. The caller removes the row from its
	 * list and from the adapter.
	 */
	private void deletePlaylist(HashMap<String, String> itemToRemove) {
		PlayerSwitcher.getInstance().deletePlaylist(
				itemToRemove.get("playlist_id"));

	}

	private void deleteArtist(HashMap<String, String> itemToRemove) {
		PlayerSwitcher.getInstance().deleteArtist(
				itemToRemove.get("artist_id"));
	}

	private void deleteAlbum(HashMap<String, String> itemToRemove) {

		String albumId = itemToRemove.get("album_id");
		PlayerSwitcher.getInstance().deleteAlbum(albumId);
	}

	private void deleteMusic(HashMap<String, String> itemToRemove) {
		String musicId = itemToRemove.get("music_id");
		PlayerSwitcher.getInstance().deleteMusic(musicId,
				PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
	}

	/**
	 * Written under the same key that onCreateView reads, so the screen reopens on the last
	 * selected tab.
	 */
	public void saveTab(int position) {
		DiskUtility.getInstance().setValueDataStorage(this.getContext(), "pagerPositionMeusDownloads", position);

	}

	private void setTabs() {

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager_offline);
		TabListAdapterMeusDownloads adpTabs = new TabListAdapterMeusDownloads(this.getChildFragmentManager());
		pager.setAdapter(adpTabs);
		// An offscreen limit of 3 keeps the current page and up to three neighbours alive, which
		// covers all four tabs, so their views are not rebuilt when tabs are switched.
		pager.setOffscreenPageLimit(3);
		PagerSlidingTabStrip pagerTags = (PagerSlidingTabStrip) rootView
				.findViewById(R.id.tabs);
		int padding = 5;

		// The indicator height is 5 dp, converted to pixels for the current screen density.
		pagerTags.setIndicatorHeight(Util.getPixelsFromDP(padding, context));
		pagerTags.setShouldExpand(true);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Each selection is saved and published to MyApplication. Online, the new-playlist
				// item shows only on the playlist tab, and search and the music-id button show on
				// the other tabs.
				saveTab(i);
				MyApplication.setPagerPage(i);
				if (!isOffline()) {
					setNewPlaylistVisibility(i == PLAYLIST);
					setSearchVisibility(i != PLAYLIST);
					ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
					if (activity != null) {
						activity.showMusicIdButton(i > PLAYLIST && isVisible);
					}
				}
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		pagerTags.setAllCaps(false);
		pagerTags.setTriangleIndicator(true);
		pagerTags.setViewPager(pager);
		// Restores the tab saved in savedPos once the listener and the tab strip are attached.
		pager.setCurrentItem(savedPos);



		int sizeArray = !isOffline() ?  4 :3;

		ClickAnalitcs[] actions = new ClickAnalitcs[sizeArray];
		if(!isOffline()) {
			actions[0] = ClickAnalitcs.DOWNLOADS_TAB_LIST;
			actions[1] = ClickAnalitcs.DOWNLOADS_TAB_MUSICAS;
			actions[2] = ClickAnalitcs.DOWNLOADS_TAB_ALBUNS;
			actions[3] = ClickAnalitcs.DOWNLOADS_TAB_ARTISTAS;
		}

	}

	/**
	 * key_tags and key_values pair up by index. For example, "first_name" is paired with the
	 * "user_first_name" key that getOffLineValuesWithFormattedFirstAndSecondName writes. The
	 * request URL asks for this profile's playlists starting at 0, 50 at a time, and id_request
	 * 1506 matches the playlist case in setContent.
	 */
	private TabInfo getTabPlaylists() {

		TabInfo tab = new TabInfo();

		tab.items = this.valuesPlaylist;

		tab.layout = R.layout.mylist;

		tab.tag_image = "covers";

		tab.userPlaylist = true;

		String[] from;
		from = new String[]{"title", "numTracks", "first_name", "sec_name"};

		String[] to;
		to = new String[]{"title", "numTracks", "user_first_name",
				"user_last_name"};
		tab.key_tags = from;
		tab.key_values = to;

		tab.key_id = "id";

		tab.type_item = 18;

		tab.id_request = 1506;

		SocialUserPlayListsTask requestUserPlaylistsTask = new SocialUserPlayListsTask(
				context);

		requestUserPlaylistsTask.setIdUser(this.profileId);

		requestUserPlaylistsTask.setStart(0);
		requestUserPlaylistsTask.setSize(50);

		tab.url_request = requestUserPlaylistsTask.getUrl();
		tab.clickAnalitcs = ClickAnalitcs.DOWNLOADS_TAB_LIST;
		return tab;
	}

	/**
	 * Music tab description. Its id_request 55 matches the music case in setContent and
	 * notifyAdapter, and rows are identified by "music_id".
	 */
	private TabInfo getTabMusicas() {
		TabInfo tab = new TabInfo();

		tab.items = this.valuesMusic;

		tab.layout = R.layout.imu_content_list;

		tab.layout_item = R.layout.item_list_tracks;

		tab.tag_image = null;

		String[] from;
		from = new String[]{"title", "subtitle", "subtitle2"};

		String[] to;
		to = new String[]{"music_name", "artist_name",
				"album_name"};

		tab.key_tags = from;
		tab.key_values = to;

		tab.key_id = "music_id";
		tab.type_item = 0;

		tab.id_request = 55;
		tab.clickAnalitcs = ClickAnalitcs.DOWNLOADS_CLICK_MUSICAS;

		tab.userPlaylist = true;

		return tab;

	}

	/**
	 * Album tab description, keyed by "album_id". Its id_request 53 matches the album case in
	 * setContent.
	 */
	private TabInfo getTabAlbuns() {
		TabInfo tab = new TabInfo();

		tab.items = this.valuesAlbum;

		tab.layout = R.layout.myalbuns;

		tab.tag_image = "album_photo";

		String[] from;
		String[] to;
		from = new String[]{"title", "subtitle"};

		to = new String[]{"album_name", "artist_name"};

		tab.key_tags = from;
		tab.key_values = to;

		tab.key_id = "album_id";

		tab.type_item = 2;

		tab.id_request = 53;

		tab.clickAnalitcs = ClickAnalitcs.DOWNLOADS_CLICK_ALBUNS;

		return tab;
	}

	/**
	 * Artist tab description, keyed by "artist_id". Its id_request 54 matches the artist case in
	 * setContent.
	 */
	private TabInfo getTabArtistas() {
		TabInfo tab = new TabInfo();

		tab.items = valuesArtist;

		tab.layout = R.layout.martist;

		tab.tag_image = "artist_photo";

		String[] from;
		from = new String[]{"title"};

		String[] to;
		to = new String[]{"artist_name"};

		tab.key_tags = from;
		tab.key_values = to;

		tab.key_id = "artist_id";

		tab.type_item = 3;

		tab.id_request = 54;

		tab.clickAnalitcs = ClickAnalitcs.DOWNLOADS_CLICK_ARTISTAS;

		return tab;
	}

	/**
	 * Labels the delete-all button and makes it open the confirmation dialog.
	 */
	private void configDeleteAlert() {
		View deleteAll = rootView.findViewById(R.id.btn_meus_downloads_delete_all);
		((Button) deleteAll).setText(ApaManager.getInstance().getMetadata().getString("title_meus_downloads_edt_apagar"));
		if (deleteAll != null) {
			deleteAll.setOnClickListener(v -> openAlertDeleteAll());
		}
	}

	/**
	 * Confirming deletes every downloaded music through PlayerSwitcher and nulls the album, artist
	 * and music lists, so hasMusic, hasAlbum and hasArtist report nothing loaded. It then leaves
	 * edit mode and calls updateContent, which reloads the offline playlists and rebuilds the
	 * tabs. Cancelling, touching outside the dialog or pressing back only dismisses it.
	 */
	private void openAlertDeleteAll() {

		View alertLayout = getActivity().getLayoutInflater()
				.inflate(R.layout.alert_delete_all, null);
		TextView msgAlert = (TextView) alertLayout
				.findViewById(R.id.pincode_description1);
		Button cancelar = (Button) alertLayout
				.findViewById(R.id.btn_alert_cancel);
		Button confirmar = (Button) alertLayout
				.findViewById(R.id.btn_alert_confirm);

		msgAlert.setText(ApaManager.getInstance().getMetadata()
				.getString("imu_delete_all"));

		cancelar.setText(ApaManager.getInstance().getMetadata()
				.getString("title_alert_cancelar"));

		confirmar.setText(ApaManager.getInstance().getMetadata()
				.getString("title_btn_cofirmar"));

		if (alertLayout != null) {

			final DialogCustom alertDialog = new DialogCustom(
					getActivity(), alertLayout, false);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);

			View btnCancelar = alertLayout
					.findViewById(R.id.btn_alert_cancel);
			if (btnCancelar != null) {
				btnCancelar.setOnClickListener(v -> alertDialog.dismiss());
			}
			View btnConfirmar = alertLayout
					.findViewById(R.id.btn_alert_confirm);
			if (btnConfirmar != null)
				btnConfirmar.setOnClickListener(v -> {
					PlayerSwitcher.getInstance().deleteAllMusics();
					valuesAlbum = null;
					valuesArtist = null;
					valuesMusic = null;
					disableEdit();
					edit = false;
					alertDialog.dismiss();
					updateContent();

				});
			alertDialog.show();
		}
	}

	/**
	 * Called from onCreateView and after delete-all. Only offline mode wires the delete button and
	 * reloads playlists; the tabs are always rebuilt and the loading indicator hidden.
	 */
	private void updateContent() {
		if (isOffline()) {
			configDeleteAlert();
			loadOfflinePlaylists();
		}

		setTabs();

		this.hideLoadingImmediately();
	}

	/**
	 * Hides the content pager and fills the drag list from the current tab's list, choosing the
	 * row keys and item layout per tab. It then shows the drag layout and swaps the edit item for
	 * the save item.
	 */
	private void enableEdit() {
		ViewPager pager_content = (ViewPager) rootView
				.findViewById(R.id.pager_content);
		if (pager_content != null) {
			pager_content.setVisibility(View.GONE);
			switch (getTabSelected()) {
				case PLAYLIST:
					this.setListDrag(this.valuesPlaylist, "artist_name", null, null,
							R.layout.item_list_playlist);
					break;
				case MUSIC:
					this.setListDrag(this.valuesMusic, "music_name", "artist_name",
							"album_name", R.layout.item_list_tracks_download_drag);

					break;
				case ALBUM:
					this.setListDrag(this.valuesAlbum, "album_name", null,
							"album_name", R.layout.item_list_album_drag);

					break;
				case ARTIST:
					this.setListDrag(this.valuesArtist, "artist_name", null, null,
							R.layout.item_list_artist_drag);
					break;
			}
		}
		View lyt_drag = rootView.findViewById(R.id.lnt_drag);
		if (lyt_drag != null) {
			lyt_drag.setVisibility(View.VISIBLE);
		}
		menuItemEditDownloads.setVisible(false);
		menuItemSaveDownloads.setVisible(true);

	}

	/**
	 * Reverses enableEdit: shows the content pager again, hides the drag list and its layout, and
	 * shows the edit item instead of save.
	 */
	private void disableEdit() {

		ViewPager pager_content = (ViewPager) rootView
				.findViewById(R.id.pager_content);
		if (pager_content != null) {
			pager_content.setVisibility(View.VISIBLE);
		}
		DragSortListView listDrag = (DragSortListView) rootView.findViewById(R.id.listDrag);
		if (listDrag != null) {
			listDrag.setVisibility(View.GONE);
		}
		View lyt_drag = rootView.findViewById(R.id.lnt_drag);
		if (lyt_drag != null) {
			lyt_drag.setVisibility(View.GONE);
		}

		menuItemEditDownloads.setVisible(true);
		menuItemSaveDownloads.setVisible(false);

	}

	/**
	 * Reads the tab from the content pager. When that pager is missing it returns PLAYLIST, so the
	 * edit helpers then work on valuesPlaylist.
	 */
	private int getTabSelected() {

		ViewPager pager_content = (ViewPager) rootView
				.findViewById(R.id.pager_content);
		if (pager_content != null) {
			return pager_content.getCurrentItem();
		}
		return PLAYLIST;
	}

	/**
	 * Each of these bus handlers forwards its event to the base-class receiver along with the
	 * music adapter.
	 */
	@Subscribe
	public void startDownload(StartDownload startDownload) {
		startDownloadReceiver(adapterMusics, startDownload);
	}

	@Subscribe
	public void finishDownload(FinishDownload finishDownload) {
		finishDownloadReceiver(adapterMusics, finishDownload);
	}

	@Subscribe
	public void takeDownPhonogram(TakeDownPhonogram takeDownPhonogram) {
		takeDownPhonogramReceiver(adapterMusics, takeDownPhonogram);
	}

	@Subscribe
	public void startPlay(StartPlay startPlay) {
		startPlayReceiver(adapterMusics, startPlay);
	}

	@Subscribe
	public void stopPlay(StopPlay stopPlay) {
		stopPlay(adapterMusics, stopPlay);
	}

	@Override
	protected void updateStatus(String statusFileName,
			int statusCurrentTakeDown, DataType dataType) {
		super.updateStatus(statusFileName, statusCurrentTakeDown, dataType);

		// Only MUSIC status changes reach the music adapter; the base class handles the rest.
		if (dataType == DataType.MUSIC) {
			adapterMusics.changeStatus(statusCurrentTakeDown, statusFileName);
		}

	}

	/**
	 * Runs three passes over the lists. For example, if album 7 has tracks 10 and 11 by artist
	 * "3": the row with album_id "7" is removed; rows 10 and 11 are removed from valuesMusic and
	 * "3" is collected; then the artist row is removed if the database reports no downloaded music
	 * left for "3". Any list that becomes empty switches the empty view on.
	 */
	@Subscribe
	public void deleteAlbum(DeleteAlbum deleteAlbum) {
		int albumId = deleteAlbum.getAlbum_id();
		ArrayList<String> musicList = new ArrayList<>();
		String[] artistList;
		Set<String> artistSet = new HashSet<>();
		//Verify and remove the album
		if (valuesAlbum != null) {
			for (HashMap<String, String> album : valuesAlbum) {
				if (String.valueOf(albumId).equals(album.get("album_id"))) {
					// The break right after each removal stops the for-each before its iterator
					// sees the changed list, which would otherwise throw
					// ConcurrentModificationException.
					valuesAlbum.remove(album);
					if (valuesAlbum.size() == 0) {
						changeEmptyViewVisibility(rootView, true);
					}
					break;
				}
			}
		}
		//Get the phonograms of the album to be removed
		musicList = new ControllerAlbums(context)
				.dbGetMusicsByAlbum(String.valueOf(albumId));
		//Find the phonograms of the album to be removed and remove from list
		if (valuesMusic != null) {
			for (String musicId : musicList) {
				for (HashMap<String, String> music : valuesMusic) {
					if (String.valueOf(musicId).equals(music.get("music_id"))) {
						// artist_id can hold several ids. The set makes sure each artist is
						// checked against the database only once, even when several tracks share
						// it.
						artistList = Util.stringToArray(music.get("artist_id"));
						for (int i = 0; i < artistList.length; i++) {
							artistSet.add(artistList[i]);
						}
						valuesMusic.remove(music);
						adapterMusics.updateView(valuesMusic, false);
						if (valuesMusic.size() == 0) {
							changeEmptyViewVisibility(rootView, true);
						}
						break;
					}
				}
			}
		}
		//Verify if there are no artists with phonograms downloaded
		ControllerArtists controllerArtists = new ControllerArtists(context);
		for (String artistId : artistSet) {
			if (valuesArtist != null
					&& controllerArtists.dbGetNumDownloadedMusicsByArtist(artistId) == 0) {
				//Remove artist without music downloaded
				for (HashMap<String, String> artist : valuesArtist) {
					if (String.valueOf(artistId).equals(artist.get("artist_id"))) {
						valuesArtist.remove(artist);

						if (valuesArtist.size() == 0) {
							changeEmptyViewVisibility(rootView, true);
						}
						break;
					}
				}
			}
		}
	}

	@Subscribe
	public void deletePhonogram(DeletePhonogram deletePhonogram) {
		// The base receiver runs first, then the music adapter refreshes its downloading state and
		// redraws.
		deletePhonogramReceiver(adapterMusics, deletePhonogram);
		int music_id = deletePhonogram.getPhonogram_id();
		String albumId = "";
		String[] artistList = null;
		if (adapterMusics != null) {
			adapterMusics.refreshDownloading();
			adapterMusics.notifyDataSetChanged();
		}
		//Verify if the phonogram and remove
		if (valuesMusic != null && music_id != 0) {
			for (HashMap<String, String> music : valuesMusic) {
				// A row with "isFavorite" set stays in the list, but its album and artists are
				// still recorded so the checks below run for them.
				if(String.valueOf(music_id).equals(music.get("music_id")) &&
						music.get("isFavorite") == null) {
					//Get the album of the phonogram that will be removed
					albumId = music.get("album_id");
					//Get the artist of the phonogram that will be removed
					artistList = Util.stringToArray(music.get("artist_id"));
					//Remove phonogram of the list
					valuesMusic.remove(music);
					adapterMusics.updateView(valuesMusic, false);
					if (valuesMusic.size() == 0) {
						changeEmptyViewVisibility(rootView, true);
					}
					//Phonogram found, get out of foreach
					break;
				} else {
					if (String.valueOf(music_id).equals(music.get("music_id"))) {
						//Get the album of the phonogram that will be removed
						albumId = music.get("album_id");
						artistList = Util.stringToArray(music.get("artist_id"));
					}
				}
			}
		}
		//Verify if there is no album with phonograms downloaded
		ControllerAlbums controllerAlbums = new ControllerAlbums(context);
		// The album row goes only when the database counts no downloaded music left for the
		// recorded album id.
		if (valuesAlbum != null
				&& controllerAlbums.dbGetNumDownloadedMusicsByAlbum(albumId) == 0) {
			//Remove album without downloaded musics
			for (HashMap<String, String> album : valuesAlbum) {
				if (String.valueOf(albumId).equals(album.get("album_id"))) {
					valuesAlbum.remove(album);

					if (valuesAlbum.size() == 0) {
						changeEmptyViewVisibility(rootView, true);
					}
					break;
				}
			}
		}
		//Verify if there are no artists with phonograms downloaded
		ControllerArtists controllerArtists = new ControllerArtists(context);
		// Each artist of the deleted track is checked separately, and only artists with no
		// downloaded music left are removed from valuesArtist.
		for (int i = 0; artistList != null && i < artistList.length; i++) {
			//Verify if the artist has the phonograms downloaded
			if (valuesArtist != null
					&& controllerArtists.dbGetNumDownloadedMusicsByArtist(artistList[i]) == 0) {
				//Remove artist without music downloaded
				for (HashMap<String, String> artist : valuesArtist) {
					if (String.valueOf(artistList[i]).equals(artist.get("artist_id"))) {
						valuesArtist.remove(artist);

						if (valuesArtist.size() == 0) {
							changeEmptyViewVisibility(rootView, true);
						}
						break;
					}
				}
			}
		}
	}

	@Subscribe
	public void freeDownload(FreeDownload freeDownload) {
		freeDownloadReceiver(adapterMusics, freeDownload);
	}

	@Override
	public void setPagerPosition(int pagerPosition) {
		ViewMeusDownloads.pagerPosition = pagerPosition;
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Search is hidden while the stored pager position is the playlist tab; offline, both
		// search and new-playlist are hidden.
		if (getPagerPosition() == PLAYLIST) {
			setSearchVisibility(false);
		}

		if(isOffline()) {
			setNewPlaylistVisibility(false);
			setSearchVisibility(false);
		}
	}

	public void setNewPlaylistVisibility(boolean visible) {
		if (menuItemNewPlaylist != null) {
			menuItemNewPlaylist.setVisible(visible);
		}
	}

	public void setSearchVisibility(boolean visible) {
		if (menuItemSearch != null) {
			menuItemSearch.setVisible(visible);
		}
	}

	public boolean hasMusic() {
		return this.valuesMusic != null;
	}

	public boolean hasAlbum() {
		return this.valuesAlbum != null;
	}

	public boolean hasArtist() {
		return this.valuesArtist != null;
	}

	private void openAlertNewUserPlaylist() {

		// The new-playlist dialog opens only when the user-data check passes. The check itself
		// shows a dialog when it fails.
		if (UserUtils.userHasCompleteDataWithDialog(this, 93)) {
			ViewAlert va = new ViewAlert(this, R.layout.alert_new_playlist,
					false);
			va.setNewPlaylist(null);
			va.show();
		}
	}

	private void loadOfflinePlaylists() {
		if (isOffline()) {
			final ArrayList<HashMap<String, String>> offLineMusics = DataHelper
					.getInstance().dtSelectDefault(
							mQuery.QR_SELECT_DOWNLOAD_MUSICS_OFF(), false);
			// The rows freshly read from the local database are formatted first, and the
			// preloaded-phonogram filter is then applied to that result.
			valuesPlaylist = getOffLineValuesWithFormattedFirstAndSecondName(offLineMusics);
			valuesPlaylist = ControllerMiMusicaMisCanciones.filterPreloadedPhonograms(valuesPlaylist, "music_id",
					"PRELOADED_PHONOGRAMS_SHARED_KEY");
			// The preloaded filter can return null. Replacing it with an empty list keeps
			// valuesPlaylist non-null for case 34 in setContent and for the edit list.
			if(valuesPlaylist == null) {
				valuesPlaylist = new ArrayList<>();
			}
		}
	}

	/**
	 * Maps are changed in place and the same list is returned, and a null list is returned as
	 * null. A missing or empty "user_name" leaves the map unchanged.
	 */
	private ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName(
			ArrayList<HashMap<String, String>> values) {

		if (values != null) {
			for (HashMap<String, String> map : values) {
				// A user name is split on single spaces. The first token becomes the first name,
				// and the rest is joined with spaces. For example, "Ana Maria Silva" gives
				// first "Ana" and last "Maria Silva".
				String[] userName = null;
				int tipo;
				StringBuilder builder = new StringBuilder();
				if (map.get("user_name") != null
						&& !map.get("user_name").isEmpty()) {
					userName = map.get("user_name").split(" ");
				}
				// user_first_name is always written when a name exists. user_last_name is written
				// only when there are at least two tokens and the playlist type is not a system
				// one, so a single "Ana" sets only the first name.
				if (userName != null && userName.length > 0) {
					map.put("user_first_name", userName[0]);
					if (userName.length > 1) {
						for (int i = 1; i < userName.length; i++) {
							builder.append(userName[i]).append(" ");
						}

						if (!builder.toString().isEmpty()) {
							// The type comes from the row's "playlist_type" and decides whether
							// the last name is written.
							tipo = Util.getIntValue(map.get("playlist_type"));
							if (!ListAdapterPlaylists.isSystemPlaylist(null, tipo))
								map.put("user_last_name", builder.toString().trim());
						}
					}
				}
			}
		}
		return values;
	}

	/**
	 * For type 34, an error equal to "PLAYLIST_ALREADY_EXIST" (trimmed, case-insensitive) shows a
	 * toast and re-enables confirm, so the open alert stays up for another name. Any other error
	 * or type closes the alert.
	 */
	public void treatError(String error, int type) {
		if(type == 34) {
			if (error.trim().equalsIgnoreCase("PLAYLIST_ALREADY_EXIST")) {
				openToast(ApaManager.getInstance().getMetadata().getString("PLAYLIST_ALREADY_EXIST"));
				if (vAlert != null) {
					vAlert.enableConfirm();
				}
			} else {
				if (vAlert != null)
					vAlert.close();
			}
		} else {
			if (vAlert != null)
				vAlert.close();
		}
	}

	private void configClickItemSearch() {
		// Requires menuItemSearch to be set and to have an action view, which is why
		// onCreateOptionsMenu calls this after the lookup. On tablets the search state is opened
		// with its bundle cleared; on phones the left drawer is closed first.
		MenuItemCompat.getActionView(this.menuItemSearch).setOnClickListener(
				view -> {
					ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
					if(MyApplication.isTablet()) {
						activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
					} else {
						((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
						activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
					}

				});
	}

	/**
	 * When list is null, rows whose "music_id" equals id are removed. Whether or not anything was
	 * removed, valuesMusic is then sorted by "music_name" in case-sensitive String order and the
	 * music adapter is notified. Every row needs a non-null "music_id" and "music_name".
	 */
	public void deleteSingleItem(String list, String id) {

		for(int i = 0; i < this.valuesMusic.size(); i++){
			if(list == null){
				if(this.valuesMusic.get(i).get("music_id").equals(id)){
					this.valuesMusic.remove(i);
				}
			}
		}
		Collections.sort(this.valuesMusic, (o1, o2) -> o1.get("music_name").compareTo(o2.get("music_name")));

		notifyAdapter(55);
	}

}
