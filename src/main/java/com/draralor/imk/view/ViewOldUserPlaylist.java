/*
 * Shows the user's playlists in three swipeable tabs (recommended, the user's own, followed), plus
 * a leading free-playlist tab when offline for preview or anonymous users. Offline, the lists are
 * read from the local database in loadPlaylistsDatas. Online, each tab's TabInfo carries a request
 * id and URL, and the responses come back through setContent, keyed by that id. The three list
 * fields are the shared state: a null list means "not loaded yet", an empty one means "loaded,
 * nothing to show". Event bus subscriptions exist only between onResume and onPause, and download
 * events are passed to all three adapters.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.TabOldListAdapterUserPlaylist;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.GenreList;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Playlist;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class ViewOldUserPlaylist extends ViewCommon {
	/**
	 * Recommended (system) playlists. changeGenreCategory sets this to null so that the next
	 * response for request 13 rebuilds the grid instead of appending a page to it.
	 */
	private ArrayList<HashMap<String, String>> valuesPlaylistSystem;
	/**
	 * Followed playlists. Request 1013 fills it; follow (1014) and unfollow (1015) responses add
	 * to it or remove from it.
	 */
	public ArrayList<HashMap<String, String>> valuesPlaylistFollow;
	/**
	 * The user's own playlists. Request 35 fills it, and request 34 appends one newly created
	 * playlist to it.
	 */
	public ArrayList<HashMap<String, String>> valuesPlaylistUser;
	private MenuItem menuItemNewPlaylist;
	/**
	 * Grid adapters for the three tabs. They are created lazily by the setList* methods, so any of
	 * them can still be null when a response or a download event arrives.
	 */
	private ListAdapterUserPlaylist adapterFollowPlaylist;
	private ListAdapterUserPlaylist adapterPlaylist;
	private ListAdapterUserPlaylist adapterUserPlaylist;
	private User user;
    private DataHelper dataHelper;
    private MenuItem menuItemGenre;
    private String genreName;
    private ViewAlert vAlert;
    private Activity mActivity;

    /**
     * Tab indexes when offline, before the shift for the free tab; setPagerPosition subtracts one
     * when that tab is present.
     */
    private static final int TAB_POSITION_OFF_RECOMENDED_PLAYLISTS = 0;
    private static final int TAB_POSITION_OFF_USER_PLAYLISTS = 1;
    private static final int TAB_POSITION_OFF_FOLLOWED_PLAYLISTS = 2;

    /**
     * Tab indexes when online, where no free tab is ever added.
     */
    private static final int TAB_POSITION_ON_RECOMENDED_PLAYLISTS = 0;
	private static final int TAB_POSITION_ON_USER_PLAYLISTS = 1;
	private static final int TAB_POSITION_ON_FOLLOWED_PLAYLISTS = 2;
    /**
     * Static, so the last selected tab outlives this fragment instance and applies to any instance
     * built later.
     */
    public static int pagerPosition = 0;
    private int position = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept so that onDestroy and setBMP can still reset the menu background
        // after getActivity() may no longer return it.
        mActivity = activity;

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu would never be called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.minhas_playlists, container, false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Listas");

		// The controller has to exist before the tabs are built, because the getTab* builders read
		// the country code and token from it.
		initController();

        dataHelper = DataHelper.getInstance();
		user = User.loadSharedPreference(getActivity().getApplicationContext());

		//Title tipos de lista
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, getString(R.string.title_tips_listas));
        UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);
        return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Restores the lists written by onSaveInstanceState, so tabs rebuilt after a configuration
        // change can show them without a new request.
        if(savedInstanceState != null) {
            valuesPlaylistSystem = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("playlistSystem");
            valuesPlaylistFollow = (ArrayList<HashMap<String, String>>)savedInstanceState.getSerializable("playlistFollow");
            valuesPlaylistUser = (ArrayList<HashMap<String, String>>)savedInstanceState.getSerializable("playlistUser");
        }

        // The order matters: offline data is loaded first, then the tabs are built. setTabs runs
        // right away here, since runOnUiThread runs inline when called on the UI thread. That way
        // changeGenreCategory finds the pager adapter it casts and updates.
        loadPlaylistsDatas();
        configurateTabs();
        if(!isOffline()){
			changeGenreCategory("general", getResources().getString(R.string.title_novidades_geral));
		}
        setPagerPosition();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("playlistSystem", valuesPlaylistSystem);
		outState.putSerializable("playlistFollow", valuesPlaylistFollow);
		outState.putSerializable("playlistUser", valuesPlaylistUser);

	}

	/**
	 * Restores the genre name saved last time, falling back to "general" if none is stored. It
	 * then marks that genre in the activity's filter drawer and routes drawer clicks to
	 * changeGenreCategory.
	 */
	private void configureGenreFilter() {
		this.genreName = DiskUtility.getInstance().getValueDataStorage(context, "genreNameList");
		if (genreName == null) {
			this.genreName = "general";
		}
		final ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
		activity.setSelectedGenre(this.genreName);
		activity.setGenreFilterClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long count) {
				activity.closeRightNavigationDrawer();
				GenreList.Genre genre = activity.getGenreFilterPosition(position);
				changeGenreCategory(genre.getGenreAlias(), genre.getGenreName());
			}
		});
	}

	/**
	 * Saves both the alias and the display name, so that getCurrentGenreCategory and
	 * configureGenreFilter return this genre later. It then clears the system list and points
	 * request 13 at the category URL, asking for items 0 to 50. The first response then goes
	 * through the rebuild branch in setContent.
	 */
	public void changeGenreCategory(String genreAlias, String genreName) {
		this.genreName = genreName;
		((ResponsiveUIActivity) getActivity()).setSubtitle(this.genreName);
		DiskUtility.getInstance().setValueDataStorage(getActivity(), "genreAliasList", genreAlias);
		DiskUtility.getInstance().setValueDataStorage(getActivity(), "genreNameList", genreName);
		valuesPlaylistSystem = null;
		TabOldListAdapterUserPlaylist tabAdapter = (TabOldListAdapterUserPlaylist) mPager.getAdapter();
		tabAdapter.updateRequest(13,
				Request_URLs.REQUEST_URL_LIST_TOPS_PLAYLISTS_BY_CATEGORY(controller.getCountryCode(), genreAlias,  0, 50));
		mPager.setBackgroundColor(Color.WHITE);
		mPager.getAdapter().notifyDataSetChanged();
		// Offline no request is sent, so the loading indicator is hidden here; otherwise it would
		// stay up.
		if(isOffline()) hideLoadingImmediately();
	}

	/**
	 * Only does anything offline. Each query result gets first and last names derived from its
	 * user_name, and null is replaced by an empty list so the has* checks pass and the empty view
	 * is shown. The followed list uses the same user-playlist query with its flag set to true.
	 */
	private void loadPlaylistsDatas() {
		//  OffLine...
		if (isOffline()) {
			String queryOffLine = mQuery.QR_SELECT_OFFLINE_SYSTEM_OR_FREE_PLAYLISTS();
			valuesPlaylistSystem = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(queryOffLine, false));

            if(valuesPlaylistSystem == null) {
                valuesPlaylistSystem = new ArrayList<>();
            }

			queryOffLine = mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), false);
			valuesPlaylistUser = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(queryOffLine, false));
            if(valuesPlaylistUser == null) {
                valuesPlaylistUser = new ArrayList<>();
            }
            queryOffLine = mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), true);
            valuesPlaylistFollow = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(queryOffLine, false));
            if(valuesPlaylistFollow == null) {
                valuesPlaylistFollow = new ArrayList<>();
            }
            // Reapplies the stored tab position so that the menu background matches the offline
            // list now loaded.
            setPagerPosition(pagerPosition);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).removeBarBackButton();
		((ResponsiveUIActivity) getActivity()).genreList.disableSubHeader();
		// Paired with the unregister in onPause, so the download handlers only run while the
		// fragment is resumed.
		BusProvider.getInstance().register(this);
		// Disabled category selection option while offline.
		if (!isOffline()) {
			// Skipped offline because a genre change only alters an online request URL.
			configureGenreFilter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	private void configurateTabs() {
		try {
			// Tab setup touches the pager and views, so it is posted to the UI thread. A failure
			// is only logged, leaving the screen without tabs.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTabs();
				}
			});
		} catch (Exception e) {
			GeneralLog.i("playerapp", e.getMessage());
		}
	}

	private void openAlertNewUserPlaylist() {
		// The alert opens only if validCompleteData(93) passes; otherwise nothing happens here.
		if(validCompleteData(93)) {
			ViewAlert alert = new ViewAlert(this, R.layout.alert_new_playlist, false);
			alert.setNewPlaylist(null);
			alert.show();
		}
	}

	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> values, int request, final View view) {

        // Any open alert is closed before a response is handled, whatever the request id.
        if (vAlert != null) {
			vAlert.close();
        }

        // An empty outer list gets an empty inner list added, and a null one is replaced by an
        // empty list below. Each case can then read valuesRequest without a null or index check.
        if (values != null && values.isEmpty()) {
            values.add(new ArrayList<HashMap<String, String>>());
        }

        ArrayList<HashMap<String, String>> valuesRequest = values != null ? values.get(0) : new ArrayList<HashMap<String, String>>();

        switch (request) {
			case 13: { // playlists recomendadas
                // If the system list is already loaded, the response is a further page: a
                // non-empty page is appended through the adapter, and an empty one removes the
                // loading footer, ending paging. If the list is not loaded, this is the first
                // response after a genre change or first display, and the grid is built from it.
                if(hasPlaylistSystem()) {
					if(!valuesRequest.isEmpty()) {
						adapterPlaylist.loading = false;
						adapterPlaylist.updateView(valuesRequest, true);
					} else {
						adapterPlaylist.removeFooter();
					}
				} else {
					valuesPlaylistSystem = valuesRequest;
					setPlaylistSystem(view);
				}
                break;
            }
			case 34 : { // nova playlist do usuario
				if(values != null && values.size() > 0) {
					// Runs on the UI thread because it changes the list the user adapter shows.
					// The created playlist is marked as owned, of type user, with zero tracks.
					// When it is the first entry, the grid and tabs are rebuilt, since until now
					// the tab showed its empty view.
					this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ArrayList<HashMap<String, String>> data = values.get(0);
							if (data != null && data.size() > 0 && hasPlaylistUser()) {
								HashMap<String, String> item = null;
								item = data.get(0);
								item.put("numTracks", "0");
								item.put("owner", "true");
								item.put("playlistType", "user");
								item.put("playlist_type",String.valueOf(2));
								valuesPlaylistUser.add(data.get(0));
								if (valuesPlaylistUser.size() == 1) {
									setListUserPlaylist(view);
									setTabs();
								}
								adapterUserPlaylist.notifyDataSetChanged();
							}
						}
					});
				}

                break;
            }
            case 35: { // playlists do usuario
                // The server sends a single item with the response "USER_DOSENT_HAVE_PLAYLIST"
                // when the user has no playlists. That item is turned into an empty list, so the
                // grid shows its empty view and not a bogus row.
                if (valuesRequest.size() == 1 && valuesRequest.get(0).containsKey("response")
                        && valuesRequest.get(0).get("response").equals("USER_DOSENT_HAVE_PLAYLIST")) {
                    this.valuesPlaylistUser = new ArrayList<HashMap<String, String>>();
                } else {
                    this.valuesPlaylistUser = valuesRequest;
                }
				setListUserPlaylist(view);
                break;
            }
            case 1013: { // playlists seguidas
				if(!valuesRequest.isEmpty()) {
					// Each followed id is also recorded in ViewUsersPerfil's shared
					// followingPlaylist collection, where other screens can read follow state.
					for(int i = 0; i < valuesRequest.size(); i++) {
						ViewUsersPerfil.followingPlaylist.add(valuesRequest.get(i).get("id"));
					}
				}
				this.valuesPlaylistFollow = valuesRequest;
                setListFollowingPlaylist(view);

                break;
            }
            case 1014: { // seguir playlist
				// Follow succeeded only if the first item of the first list has a "success" key.
				// The idPlaylist from that item is used to find the playlist among the recommended
				// ones.
				boolean hasSuccess = (values != null && values.size() > 0) && (values.get(0).size() > 0) && (values.get(0).get(0).containsKey("success"));
                if (hasSuccess && values != null && values.size() > 0) {
					String idPlaylist = values.get(0).get(0).get("idPlaylist");
					int id = Integer.parseInt(idPlaylist);

					HashMap<String, String> playlist = adapterPlaylist.getItemById(id);
					if (playlist != null) {
						playlist.put("isFollowing", "true");
						// The followed tab reads "id" and "title" (see getTabFollowingPlaylist),
						// while recommended items use "Title". So both keys are copied onto the
						// same map before it is added to the followed list.
						playlist.put("id", idPlaylist);
						playlist.put("title", playlist.get("Title"));
						adapterPlaylist.notifyDataSetChanged();
						if (hasPlaylistFollow()) {
							this.valuesPlaylistFollow.add(playlist);
							// The followed grid may never have been built, for example when that
							// tab was never shown. It is built before the adapter is notified.
							if(adapterFollowPlaylist == null) setListFollowingPlaylist(view);
							this.getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapterFollowPlaylist.notifyDataSetChanged();
								}
							});
						}

					}
                }

				break;
			}
			case 1015: { // deixar de seguir playlist

				// Same success test as a follow, with null checks on the inner list and its first
				// item.
				boolean hasSuccess = values != null && values.size() > 0 && values.get(0) != null && values.get(0).size() > 0 && values.get(0).get(0) !=null && values.get(0).get(0).containsKey("success");
                if (hasSuccess && values != null && values.size() > 0) {
					int idPlaylist = Integer.parseInt(values.get(0).get(0).get("idPlaylist"));

					if(hasPlaylistSystem()) {
						for (HashMap<String, String> playlist :
							 this.valuesPlaylistSystem) {
							// Ids are matched as trimmed strings, so " 42" in a map matches
							// idPlaylist 42. Only the first match is changed.
							String id = Util._get(playlist, Playlist.fieldsPlaylistId);
							if(StringUtils.isNotEmpty(id) && StringUtils.equals(id.trim(), String.valueOf(idPlaylist))){
								playlist.put("isFollowing", "false");
								break;
							}
						}
					}
					if(adapterPlaylist != null){
						this.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapterPlaylist.notifyDataSetChanged();
							}
						});
					}


					if(hasPlaylistFollow()) {
						for (HashMap<String, String> playlist :
								this.valuesPlaylistFollow) {
							String id = Util._get(playlist, Playlist.fieldsPlaylistId);
							if(StringUtils.isNotEmpty(id) && StringUtils.equals(id.trim(), String.valueOf(idPlaylist))){
								// The loop breaks right after removing an item, so the for-each
								// iterator is never advanced over a changed list.
								this.valuesPlaylistFollow.remove(playlist);
								break;
							}

						}
					}

					if(adapterFollowPlaylist == null) setListFollowingPlaylist(view);
					this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapterFollowPlaylist != null) adapterFollowPlaylist.notifyDataSetChanged();
						}
					});
				}

                break;
            }
        }
        // Reached for every request id, including unknown ones, so the loading indicator never
        // stays visible after a response.
        hideLoadingImmediately();
    }

	@Override
	public void setNewContent(ArrayList<ArrayList<HashMap<String, String>>> values, int requestCode, View view) {
		super.setNewContent(values, requestCode, view);
	}

	private void setTabs() {
		// Skips the work if the fragment is detached, because getString and
		// getChildFragmentManager need a host.
		if (isAdded()) {
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<TabInfo> items = new ArrayList<TabInfo>();
					// Titles and TabInfos are added in the same order so that index i of each
					// refers to the same tab. Offline, preview or anonymous users get the free tab
					// first, which shifts the other three by one; setPagerPosition undoes this
					// shift. The analytics array has three entries whether or not that shift
					// happens.
					if (isOffline()) {
						//Playlists gratis
						if (MySubscription.isPreview(MyApplication.getAppContext()) || LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
							titles.add(getString(R.string.tab_home_escuta_gratis_sem_plano));
							items.add(getTabPlaylistFree());
						}
						//Playlists recomendadas
						titles.add(getString(R.string.tab_recomendadas));
						//Playlist do usuario
						titles.add(getString(R.string.tab_minhas_playlists));
						//Playlist siguiendo
						titles.add(getString(R.string.seguindo));
						items.add(getTabPlaylists());
						items.add(getTabUserPlaylist());
						items.add(getTabFollowingPlaylist());
						position = 0;
					} else {
						//Palylists recomendadas
						titles.add(getString(R.string.tab_recomendadas));
						items.add(getTabPlaylists());
						//Playlist do usuario
						titles.add(getString(R.string.tab_minhas_playlists));
						items.add(getTabUserPlaylist());
						//Playlists siguiendo
						titles.add(getString(R.string.seguindo));
						items.add(getTabFollowingPlaylist());
						position = 1;
					}
					ClickAnalitcs[] clickAnalitcs = {ClickAnalitcs.PLAYLIST_TAB_CLAROMUSICA,
							ClickAnalitcs.PLAYLIST_TAB_MIAS, ClickAnalitcs.PLAYLIST_TAB_SIGUIENDO};

					// A new adapter replaces the old one each time, so the pager reloads every tab
					// from its TabInfo.
					TabOldListAdapterUserPlaylist tabAdapter = new TabOldListAdapterUserPlaylist(getChildFragmentManager(), items, this);
					setContentTabs(items, titles, tabAdapter, clickAnalitcs);
					setPagerPosition();

		}
	}

	public void setNewPlaylistItemVisibility(boolean visible) {
		if (menuItemNewPlaylist != null) {
			menuItemNewPlaylist.setVisible(visible);
		}
	}

	public void setGenreItemVisibility(boolean visible) {
		if (menuItemGenre != null) {
			menuItemGenre.setVisible(visible);
		}
	}

	/**
	 * Fills listView1 with an empty free-playlist adapter, hides the waiting spinner and shows the
	 * empty view with the offline free-playlist message.
	 */
	public void setListPlaylistEmpty(View rootView) {
		if(rootView != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.listView1);
			rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
			if (listView != null) {
				TabInfo item = getTabPlaylistFree();
				item.items = new ArrayList<>();
				User user = User.loadSharedPreference(getActivity().getApplicationContext());
				adapterUserPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), item, listView, true, user.getUserId());
				listView.setAdapter(adapterUserPlaylist);
				LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
				listView.setEmptyView(emptyLayout);
				((TextView) emptyLayout.findViewById(R.id.no_result)).setText(getResources().getString(R.string.no_result_playlist_free_offline));


			}

		}
	}

    /**
     * Does nothing until valuesPlaylistUser has been loaded. It builds the adapter only when the
     * grid has no children yet, so calling it again does not replace an existing adapter. The list
     * is passed by reference, so later additions show after notifyDataSetChanged.
     */
    public void setListUserPlaylist(View rootView) {
		if(rootView != null && hasPlaylistUser()) {
            GridView myGrid = (GridView) rootView.findViewById(R.id.myGridView);
            rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
            if (myGrid != null && myGrid.getChildCount() == 0) {
                TabInfo item = getTabUserPlaylist();
                item.items = valuesPlaylistUser;
                User user = User.loadSharedPreference(getActivity().getApplicationContext());
				adapterUserPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), item, true, user.getUserId());
                myGrid.setAdapter(adapterUserPlaylist);
                myGrid.setNumColumns(UtilsLayout.spandGrid(getActivity()));
				LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
				myGrid.setEmptyView(emptyLayout);
				((TextView) emptyLayout.findViewById(R.id.no_result)).setText(getResources().getString(R.string.no_result_playlist_my_offline));
            }
       }
    }

	/**
	 * Same guards as setListUserPlaylist, for followed playlists. The adapter gets an empty user
	 * id and type 2, where recommended playlists use type 1.
	 */
	public void setListFollowingPlaylist(View rootView) {
		if(rootView != null && hasPlaylistFollow()) {
            GridView myGrid = (GridView) rootView.findViewById(R.id.myGridView);
            rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
            if (myGrid != null && myGrid.getChildCount() == 0) {
                TabInfo item = getTabFollowingPlaylist();
                item.items = valuesPlaylistFollow;
                adapterFollowPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), item, false, "", 2);
                myGrid.setAdapter(adapterFollowPlaylist);
                myGrid.setNumColumns(UtilsLayout.spandGrid(getActivity()));
				LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
				myGrid.setEmptyView(emptyLayout);
				((TextView) emptyLayout.findViewById(R.id.no_result)).setText(getResources().getString(R.string.no_result_playlist_follow_offline));
            }
        }
    }

    /**
     * Unlike the two methods above, it has no child-count check, so each call builds a new adapter
     * over the current system list. setContent relies on this after a genre change.
     */
    public void setPlaylistSystem(View rootView) {
		if(rootView != null && hasPlaylistSystem()) {
            GridView myGrid = (GridView) rootView.findViewById(R.id.myGridView);
            rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
            if (myGrid != null) {
                TabInfo item = getTabPlaylists();
                item.items = valuesPlaylistSystem;
                adapterPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), item, false, "", 1);
                myGrid.setNumColumns(UtilsLayout.spandGrid(getActivity()));
                myGrid.setAdapter(adapterPlaylist);
			    LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
				myGrid.setEmptyView(emptyLayout);
				((TextView) emptyLayout.findViewById(R.id.no_result)).setText(getResources().getString(R.string.no_result_playlist_system_offline));
            }
       }
    }

	/**
	 * Describes the user's-playlists tab: request 35, the ordered list URL for this token, and
	 * "covers" as the image key. The tags "title" and "numTracks" are filled from the item keys
	 * "Title" and "numTracks".
	 */
	private TabInfo getTabUserPlaylist() {
		TabInfo tab = new TabInfo();
		tab.layout = R.layout.imu_content_list;
		tab.layout_item = R.layout.item_grid_playlist;
		tab.tag_image = "covers";
		tab.id_request = 35;
		String[] keys_tags_user = {"title", "numTracks"};
		String[] keys_values_user = {"Title", "numTracks"};
		tab.key_id = "Id";
		tab.key_tags = keys_tags_user;
		tab.key_values = keys_values_user;
		tab.type_item = 1;
		tab.userPlaylist = true;
		tab.url_request = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(),
				ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);
		tab.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_MIAS;
		return tab;
	}

	/**
	 * Describes the followed tab: request 1013, asking for up to 1000 entries from offset 0. The
	 * owner's name is shown from the user_first_name and user_last_name keys.
	 */
	private TabInfo getTabFollowingPlaylist() {
		TabInfo tab = new TabInfo();
		tab.layout = R.layout.imu_content_list;
		tab.layout_item = R.layout.item_grid_playlist;
		tab.tag_image = "covers";
		tab.id_request = 1013;
		String[] keys_tags_user = {"title", "numTracks", "first_name", "sec_name"};
		String[] keys_values_user = {"title", "numTracks", "user_first_name",
				"user_last_name"};
		tab.key_id = "id";
		tab.key_tags = keys_tags_user;
		tab.key_values = keys_values_user;
		tab.type_item = 1;
		tab.userPlaylist = true;
		// Reads the user field, so onCreateView must have loaded it before tabs are built.
		tab.url_request = Request_URLs.REQUEST_URL_FOLLOWING_PLAYLIST(controller.getCountryCode(), controller.getToken(), user.getUserId(), 0, 1000);
		tab.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_SIGUIENDO;
		return tab;
	}

	/**
	 * Describes the offline free-playlist tab. It has request id 667 and no URL or click
	 * analytics, so it only shows local data.
	 */
	private TabInfo getTabPlaylistFree() {
		TabInfo tab = new TabInfo();
		tab.layout = R.layout.imu_content_list;
		tab.layout_item = R.layout.item_grid_playlist;
		tab.tag_image = "pathCover";
		tab.id_request = 667;
		String[] keys_tags_user = {"title", "numTracks", "first_name"};
		String[] keys_values_user = {"Title", "numTracks", "user_first_name"};
		tab.key_tags = keys_tags_user;
		tab.key_values = keys_values_user;
		tab.key_id = "Id";
		tab.type_item = 1;
		return tab;
	}

	/**
	 * Describes the recommended tab: request 13 for the genre alias currently stored, items 0 to
	 * 50.
	 */
	private TabInfo getTabPlaylists() {
		TabInfo tab = new TabInfo();
		tab.layout = R.layout.imu_content_list;
		tab.layout_item = R.layout.item_grid_playlist;
		tab.tag_image = "pathCover";
		tab.id_request = 13;
		String[] keys_tags_user = {"title", "numTracks", "first_name"};
		String[] keys_values_user = {"Title", "numTracks", "user_first_name"};
		tab.key_tags = keys_tags_user;
		tab.key_values = keys_values_user;
		tab.key_id = "Id";
		tab.type_item = 1;
		tab.url_request = Request_URLs.REQUEST_URL_LIST_TOPS_PLAYLISTS_BY_CATEGORY(controller.getCountryCode(), getCurrentGenreCategory(),  0, 50);
		tab.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_CLAROMUSICA;
		return tab;
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
	}

	@Override
	public int getMenuItemPosition(boolean landscape) {
		// The same position is returned in portrait and landscape.
		return 3;
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 999 and result code 1 rebuilds all tabs. Any other result is
		// ignored.
		if (requestCode == 999
				&& resultCode == 1) {
            setTabs();
		}
	}

	/**
	 * For request 34, a duplicate name shows a toast and re-enables the alert's confirm button so
	 * another name can be entered. Any other error for request 34, and any error for other
	 * requests, closes the alert.
	 */
	public void treatError(String error, int request) {
		switch (request) {
			case 34: {
				if (error.trim().equalsIgnoreCase("PLAYLIST_ALREADY_EXIST")) {
					openToast(R.string.PLAYLIST_ALREADY_EXIST);
					if (vAlert != null) {
						vAlert.enableConfirm();
					}
				}else{
					if (vAlert != null) {
						vAlert.close();
					}
				}
				break;
			}
			default: {
				if (vAlert != null) {
					vAlert.close();
				}
				break;
			}
		}
	}

	/**
	 * Each download event goes to all three adapters, since the same playlist can appear in more
	 * than one tab. Adapters not yet created may be null here.
	 */
	@Subscribe
	public void startDownload(StartDownload startDownload) {
		startDownloadReceiver(adapterPlaylist, startDownload);
		startDownloadReceiver(adapterFollowPlaylist, startDownload);
		startDownloadReceiver(adapterUserPlaylist, startDownload);
	}

	@Subscribe
	public void finishDownload(FinishDownload finishDownload) {
		finishDownloadReceiver(adapterPlaylist, finishDownload);
		finishDownloadReceiver(adapterFollowPlaylist, finishDownload);
		finishDownloadReceiver(adapterUserPlaylist, finishDownload);
	}

	@Subscribe
	public void freeDownload(FreeDownload freeDownload) {
		freeDownloadReceiver(adapterPlaylist, freeDownload);
		freeDownloadReceiver(adapterFollowPlaylist, freeDownload);
		freeDownloadReceiver(adapterUserPlaylist, freeDownload);
	}

	/**
	 * Changes the maps in place and returns the same list, or null for null input. user_name is
	 * split on single spaces: "Ana Maria Silva" gives user_first_name "Ana" and user_last_name
	 * "Maria Silva". user_last_name is only set when the playlist_type does not mark a system
	 * playlist. A one-word name sets only the first name.
	 */
	private ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName(ArrayList<HashMap<String, String>> valuesOffLine) {
		if(valuesOffLine != null){
			for (HashMap<String, String> item :
					valuesOffLine) {
				String[] name = null;
				StringBuilder sb = new StringBuilder();

				String full_name = item.get("user_name");
				if( full_name != null && !full_name.isEmpty()) {
					name = full_name.split(" ");
				}
				if(name != null && name.length > 0){
					item.put("user_first_name", name[0]);
					if(name.length > 1){
						for(int i = 1; i < name.length; i++){
							sb.append(name[i]).append(" ");
						}
						if(!sb.toString().isEmpty()){
							if(!ListAdapterPlaylists.isSystemPlaylist(null, Util.getIntValue(item.get("playlist_type")))){
								item.put("user_last_name", sb.toString().trim());
							}
						}
					}
				}
			}
		}
		return valuesOffLine;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears the menu first so that items added by the activity or earlier inflations are not
		// shown twice.
		menu.clear();
		inflater.inflate(R.menu.view_user_playlist_options_menu, menu);
		menuItemNewPlaylist = menu.findItem(R.id.imu_action_new_playlist);
		menuItemGenre = menu.findItem(R.id.imu_action_genre);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.imu_action_new_playlist:
				openAlertNewUserPlaylist();
				return true;
			case R.id.imu_action_genre:
				ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
				// The genre button toggles the right drawer. The left drawer is closed first so
				// that both are never open together.
				if(activity.isNavigationDrawerRightOpen()) {
					activity.closeRightNavigationDrawer();
				} else {
					if (activity.isNavigationDrawerLeftOpen())
						activity.closeLeftNavigationDrawer();
					activity.openRightNavigationDrawer();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public int getPagerPosition() {
		return pagerPosition;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		((ResponsiveUIActivity) getActivity()).setSubtitle(null);
        // All options are hidden when there is no activity, the left drawer is open, the followed
        // tab (index 2) is selected, or the app is offline. Otherwise the user tab (index 1) shows
        // "new playlist". Other tabs show the genre filter and set the subtitle to the genre name;
        // for example, online on tab 0 the subtitle reads the current genre.
        boolean optionsHidden = !(getActivity() != null && !((ResponsiveUIActivity) getActivity()).isNavigationDrawerLeftOpen()
                && getPagerPosition() != TAB_POSITION_ON_FOLLOWED_PLAYLISTS && !isOffline());
		if (optionsHidden) {
			setGenreItemVisibility(false);
			setNewPlaylistItemVisibility(false);
		} else if ((isOffline() && getPagerPosition() == TAB_POSITION_OFF_USER_PLAYLISTS) || (!isOffline() && getPagerPosition() == TAB_POSITION_ON_USER_PLAYLISTS)) {
			setNewPlaylistItemVisibility(true);
			setGenreItemVisibility(false);
		} else {
			setNewPlaylistItemVisibility(false);
			setGenreItemVisibility(true);
			((ResponsiveUIActivity) getActivity()).setSubtitle(this.genreName);
		}
	}

    @Override
    public void setPagerPosition(int currentItem){
        // The raw pager index is stored, but offline the list it refers to is found after taking
        // away the free-tab shift. With the free tab present, index 1 becomes 0 and picks the
        // recommended list. Without it, index 1 picks the user's list. The chosen list's first
        // cover becomes the menu background.
        pagerPosition = currentItem;
        if(isOffline()) {
            int tabPosition = currentItem;
            if (MySubscription.isPreview(MyApplication.getAppContext()) || LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
                tabPosition--;
            }
            if (tabPosition == TAB_POSITION_OFF_USER_PLAYLISTS) {
                setBMP(valuesPlaylistUser);
            }
            if (tabPosition == TAB_POSITION_OFF_RECOMENDED_PLAYLISTS) {
                setBMP(valuesPlaylistSystem);
            }
            if (tabPosition == TAB_POSITION_OFF_FOLLOWED_PLAYLISTS) {
                setBMP(valuesPlaylistFollow);
            }
        }
    }

	@Override
	public void onDestroy() {
		// The menu background set by setBMP is cleared when the fragment is destroyed.
		if (mActivity != null) {
			((ResponsiveUIActivity) mActivity).setMenuBackground("");
			((ResponsiveUIActivity) mActivity).loadMenuBackground();
		}

		super.onDestroy();
	}

	/**
	 * A null list means nothing has been loaded yet. setContent and the setList* builders check
	 * this before reading the list.
	 */
	public boolean hasPlaylistSystem(){
		return valuesPlaylistSystem != null;
	}

	public boolean hasPlaylistFollow(){
		return valuesPlaylistFollow != null;
	}

	public boolean hasPlaylistUser(){
		return valuesPlaylistUser != null;
	}

	/**
	 * Returns the stored genre alias, or "general" if none is saved; changeGenreCategory writes
	 * this value.
	 */
	public String getCurrentGenreCategory(){
		String genre = DiskUtility.getInstance().getValueDataStorage(context, "genreAliasList");
		if (genre == null) {
			genre = "general";
		}

		return genre;
	}

	/**
	 * Uses the first item's "covers" path, turned into an image URL, as the menu background. An
	 * empty or null list clears the background. A first item without a cover returns early and
	 * leaves the current background unchanged.
	 */
	private void setBMP(ArrayList<HashMap<String, String>> values){
		if (values == null || values.isEmpty()) {
			if (mActivity != null) {
				((ResponsiveUIActivity) mActivity).setMenuBackground("");
				((ResponsiveUIActivity) mActivity).loadMenuBackground();
			}

			return;
		}
		HashMap<String, String> value = values.get(0);        String path = value.get("covers");
		if (TextUtils.isEmpty(path))
			return;
		path= Request_URLs.REQUEST_URL_IMAGE(path, false);
		if (mActivity != null && !TextUtils.isEmpty(path)) {
			((ResponsiveUIActivity) mActivity).setMenuBackground(path);
			((ResponsiveUIActivity) mActivity).loadMenuBackground();
		}
	}
}
