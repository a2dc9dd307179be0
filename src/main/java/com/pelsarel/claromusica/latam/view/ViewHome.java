/*
 * Runs the home screen. It restores the saved genre, shows a one-time tips dialog and, once the
 * scroll view lays out, requests the genre list and that genre's content. Every server answer
 * comes back through setContent under a numeric request id. From there it builds the genre menu,
 * the three content tabs and the banner, saves playlists to local tables, stores plan and profile
 * values, or drives the phone-payment dialogs. The payment flow runs in a fixed order: number
 * entry sends id 46, code confirmation sends id 49, and the result dialog closes it. Static
 * adapters and item lists let updateDownload redraw rows without an instance.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.BannerListAdapter;
import com.pelsarel.claromusica.latam.ListAdapterAlbuns;
import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.ListAdapterPlaylists;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TabListAdapter;
import com.pelsarel.claromusica.latam.ViewPagerBanner;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerHome;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.controller.ControllerPlans;
import com.pelsarel.claromusica.latam.controller.ControllerProfile;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.customviews.TipsDialog;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.model.BannerInfo;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.ContentRequest;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.sql.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewHome extends ViewCommon {

	/**
	 * Full-screen wait view passed to the genre and payment requests. It is only looked up inside
	 * setScroll's layout callback, so it stays null until the scroll view has laid out.
	 */
	private View vAguarde;
	/**
	 * Key of the selected genre. It is read from storage in setContentView, changed by the genre
	 * menu, sent with loadGenresTop and matched against menu rows to find the highlighted one.
	 */
	public String genreAlias = "general";
	private String genreName = null;
	private ArrayList<HashMap<String, String>> genres = new ArrayList<HashMap<String, String>>();

	/**
	 * Each static list is the same item list handed to the matching static adapter, so
	 * updateDownload can redraw it without a ViewHome reference.
	 */
	private static ArrayList<HashMap<String, String>> musics;
	private static ArrayList<HashMap<String, String>> playlists;
	private static ArrayList<HashMap<String, String>> albuns;

	private static ListAdapterMusicas adapterMusics;
	private static ListAdapterPlaylists adapterPlaylists;
	private static ListAdapterAlbuns adapterAlbuns;
	/**
	 * Instance that last ran onCreate. onDestroy clears the statics only when it matches, so
	 * destroying an older instance after a newer one started leaves the newer one's adapters in
	 * place.
	 */
	private static ViewHome staticsOwner;

	private ListView ltvGenres;
	private ListView ltvTracks;
	private ListView ltvPlaylists;
	private ListView ltvReleases;

	/**
	 * Index of the highlighted genre row, or -1 when none. It is set by the search in setGenresTop
	 * and by setEnableGenresItemMenu after a click.
	 */
	private int lastPosItemMenuGenres = -1;

	/**
	 * Dialogs of the payment flow, kept as fields so their own buttons and onDestroy can close
	 * them.
	 */
	private DialogCustom alertNewPayment = null;
	private DialogCustom alertNewPaymentSucesso = null;
	private DialogCustom alertNewPaymentConfirm = null;

	/**
	 * Starts album state as an empty list with no adapter, so updateDownload does not redraw
	 * albums left by an earlier instance before the releases tab is built. Records this instance
	 * as owner of the statics.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Connectivy.startingApp(getApplicationContext(), false);

		albuns = new ArrayList<HashMap<String, String>>();
		albuns.clear();
		adapterAlbuns = null;
		staticsOwner = this;
	}

	@Override
	protected Class getClassType() {
		return ViewHome.class;
	}

	@Override
	public void setContentView() {

		// Storage returns null for keys never written, and those nulls fall back to the
		// general-news title and the "general" alias.
		genreAlias = DiskUtility.getValueDataStorage(ViewHome.this, "genreAlias");
		genreName = DiskUtility.getValueDataStorage(ViewHome.this, "genreName");

		if (genreName == null) {
			genreName = getString(R.string.title_novidades_geral);
		}

		if (genreAlias == null) {
			genreAlias = "general";
		}

		setContentView(R.layout.home);

		// Shown here so the tips dialog appears on first launch only, as openTipsPopup writes its
		// flag before showing.
		openTipsPopup();
	}

	@Override
	public void setMenu() {

		// The base menu setup runs first, and then the buttons are bound. A click does nothing
		// while menu is still null.
		super.setMenu();

		View vMenuLeft = findViewById(R.id.btn_menu_left);

		if (vMenuLeft != null) {
			vMenuLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menu != null) {
						showMenu(true);
					}
				}
			});
		}

		View vMenuRight = findViewById(R.id.btn_menu_rigth);

		if (vMenuRight != null) {
			vMenuRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (menu != null)
						menu.showSecondaryMenu(true);
				}
			});
		}

		// The first content request is deferred until the scroll view's layout callback, because
		// the wait view is only found there.
		setScroll();

		// libera o alerta de novo claro caso não exista msisdn localmente
		if (!getController().HasMSISDNPayment()) {
			openAlertNewPayment();
		}

	}

	/**
	 * Registers a layout callback on the toolbar scroll view. When it fires it finds the wait
	 * view, prepares request id 11 and loads the top list for the current genre. If the scroll
	 * view is missing from the layout, no content request is made here.
	 */
	private void setScroll() {
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);

		if (scroll != null) {
			scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {

				@Override
				public void setLayout() {
					vAguarde = findViewById(R.id.lnt_aguarde_full);

					// Id 11 is the setContent case that builds the genre menu from the first
					// result group.
					setRequest(11, null, null);
					((ControllerHome) controller).loadGenresTop(genreAlias, null, vAguarde);
				}
			}, 0);
		}
	}

	/**
	 * Starts profile, payment-info and plan loads one after another without waiting. Nothing in
	 * this method depends on their answers.
	 */
	public void setFirstRequest() {

		ControllerProfile cProfile = new ControllerProfile(this);
		cProfile.profileDetail(null);

		ControllerPayment cPayment = new ControllerPayment(this);
		cPayment.loadPaymentInfo(null);

		ControllerPlans cPlans = new ControllerPlans(this);
		cPlans.loadPlans(null);
	}

	/**
	 * Left empty, because all content for this screen is applied in setContent.
	 */
	@Override
	public void load(View layoutView, int idView) {
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {

		boolean finished = true;
		String sc = JSON.getValueByKey(values, "success");

		switch (idView) {
		case 11:
			if (values != null && values.size() > 0)
				setGenresTop(values.get(0));
			break;
		// Passes every group along, because setListTopByCategory tells banners, releases,
		// playlists and tracks apart by a key in each group's first item.
		case 12:
			setListTopByCategory(values);
			break;
		case 35:
			if (values != null && values.size() > 0)
				savePlaylists(values.get(0));
			break;

		// Any non-null success value from the send-SMS request opens the code confirmation dialog.
		// A missing value only shows a short toast.
		case 46:
			if (sc != null) {
				openAlertNewPaymentConfirm();
			} else {
				openToastDebug(this, "Erro ", Toast.LENGTH_SHORT);
			}
			break;
		// Only a success value equal to "FINISH", ignoring case, counts as done. For example,
		// "finish" shows the success dialog, while "E12" shows the error dialog reading "#E12".
		case 49:
			openAlertNewPaymentSucesso(
					(sc != null && sc.equalsIgnoreCase("FINISH")) ? finished : false, sc);
			break;

		case 80:
			DiskUtility.setValuesPerfil(values, this);
			break;

		// Next page for the playlists tab. Clearing loading first lets a later scroll ask again,
		// and an empty page removes the footer, which ends paging for that list.
		case 802:
			if (adapterPlaylists != null) {
				adapterPlaylists.loading = false;
				if (values != null && values.size() > 0) {
					adapterPlaylists.updateView(values.get(0), true);
				} else {
					adapterPlaylists.removeFooter();
				}
			}
			break;
		// Same paging handling as case 802, applied to the releases (albums) tab.
		case 801:
			if (adapterAlbuns != null) {
				adapterAlbuns.loading = false;
				if (values != null && values.size() > 0) {
					adapterAlbuns.updateView(values.get(0), true);
				} else {
					adapterAlbuns.removeFooter();
				}
			}
			break;
		case 44:
			setPlans(values);
			break;
		// Stores the answer's "msisdn" value under "payment_msisdn".
		case 45:
			String payment_type = JSON.getValueByKey(values, "msisdn");
			DiskUtility.setValueDataStorage(ViewHome.this, "payment_msisdn", payment_type);
			break;

		}

	}

	/**
	 * Only answers whose menu map carries the "ViewHome" marker, which savePlaylists attaches to
	 * every track request, are saved as playlist tracks. A marked answer without a playlist id or
	 * without groups is ignored.
	 */
	@Override
	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView,
			HashMap<String, String> menuValues) {
		super.setContentAlertMenu(values, idView, layoutView, menuValues);

		if (menuValues.containsKey("ViewHome")) {

			String plId = menuValues.get("playlist_id");

			if (plId != null && values != null && values.size() > 0) {
				savePlaylistMusics(plId, values.get(0));
			}
		}
	}

	/**
	 * On the shared lazy executor, each server playlist is mapped to table columns. Id becomes
	 * playlist_id and Title becomes playlist_title, for example. Null fields are skipped, and
	 * items with no fields at all are dropped. Every playlist with an id also gets a tagged track
	 * request, whose answer comes back through setContentAlertMenu. The whole tb_playlists table
	 * is then replaced with the new rows.
	 */
	private void savePlaylists(final ArrayList<HashMap<String, String>> values) {

		final DataHelper dt = DataHelper.getInstance(this);
		final ControllerUserPlaylist cUserPlaylist = new ControllerUserPlaylist(this);
		final Context ctx = getApplicationContext();

		ContentRequest.execLazy.submit(new Runnable() {

			@Override
			public void run() {

				Thread.currentThread().setName("SavePlaylists");

				if (values != null && values.size() > 0) {

					ArrayList<HashMap<String, String>> pls = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < values.size(); i++) {

						HashMap<String, String> pl_aux = new HashMap<String, String>();
						HashMap<String, String> pl = values.get(i);

						String playlist_id = pl.get("Id");
						String playlist_title = pl.get("Title");
						String playlist_description = pl.get("Description");
						String playlist_num_tracks = pl.get("numTracks");
						String playlist_total_time = pl.get("total_time");
						String playlist_covers = pl.get("covers");

						if (playlist_id != null)
							pl_aux.put("playlist_id", playlist_id);

						if (playlist_title != null)
							pl_aux.put("playlist_title", playlist_title);

						if (playlist_description != null)
							pl_aux.put("playlist_description", playlist_description);

						if (playlist_num_tracks != null)
							pl_aux.put("playlist_num_tracks", playlist_num_tracks);

						if (playlist_total_time != null)
							pl_aux.put("playlist_total_time", playlist_total_time);

						if (playlist_covers != null)
							pl_aux.put("playlist_covers", formatValue(playlist_covers));

						if (pl_aux.size() > 0)
							pls.add(pl_aux);

						if (playlist_id != null) {
							HashMap<String, String> playlist = new HashMap<String, String>();
							playlist.put("playlist_id", playlist_id);
							playlist.put("ViewHome", "1");

							cUserPlaylist.listTracksUserPlaylists(
									playlist_id,
									playlist,
									false, ctx);
						}

					}

					// Deleting with an empty condition before inserting removes playlists the
					// server no longer returns, instead of only updating existing rows.
					dt.deleteInfo("tb_playlists", "");
					dt.insertOrReplaceInfo(pls, "tb_playlists");

				}
			}
		});
	}

	/**
	 * Runs on a new thread for each answer. Each track's phonogramId is paired with the playlist
	 * id, and the player view, when present, receives the full track data. Only this playlist's
	 * rows are then replaced.
	 */
	private void savePlaylistMusics(final String plId, final ArrayList<HashMap<String, String>> values) {

		final DataHelper dt = DataHelper.getInstance(this);

		new Thread(new Runnable() {

			@Override
			public void run() {

				if (values != null && values.size() > 0) {

					ArrayList<HashMap<String, String>> pls = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < values.size(); i++) {
						HashMap<String, String> pl_aux = new HashMap<String, String>();
						pl_aux.put("playlst_musics_id", values.get(i).get("phonogramId"));
						pl_aux.put("playlst_musics_plid", plId);

						pls.add(pl_aux);

					}

					if (vPlayer != null)
						vPlayer.saveInfos(values, false);

					dt.deleteInfo("tb_playlist_musics",
							" where playlst_musics_plid = " + DatabaseUtils.sqlEscapeString(plId));
					dt.insertInfo(pls, "tb_playlist_musics");

				}

			}
		}, "saveMusics").start();

	}

	/**
	 * Builds a new controller on every call, so callers such as setMenu share no controller state.
	 * The inherited controller field is what the genre requests use.
	 */
	@Override
	public ControllerCommon getController() {
		return new ControllerHome(this);
	}

	/**
	 * Also starts the user-playlist request with the content wait view. Result groups are sorted
	 * by the key found in their first item, and a later group of the same kind overwrites an
	 * earlier one. A kind that never appears stays an empty list, so its tab is still built with
	 * no items.
	 */
	private void setListTopByCategory(ArrayList<ArrayList<HashMap<String, String>>> values) {

		View vAguarde = findViewById(R.id.lnt_aguarde);

		ControllerUserPlaylist cUserPlaylist = new ControllerUserPlaylist(this);
		cUserPlaylist.listUserPlaylists(null, false, vAguarde);

		setTitleView(getString(R.string.title_view_novidades) + " - " + genreName);
		setTitleView("");

		setTextValue(R.id.txt_home_title, getString(R.string.title_view_novidades));
		setTextValue(R.id.txt_home_subtitle, genreName);

		if (values != null) {

			ArrayList<HashMap<String, String>> banners = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> releases = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> playlist = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> tracks = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < values.size(); i++) {

				ArrayList<HashMap<String, String>> vs = values.get(i);

				if (vs != null && vs.size() > 0)
					if (vs.get(0) != null)
						if (vs.get(0).containsKey("banners")) {
							banners = vs;
						} else if (vs.get(0).containsKey("releases")) {
							releases = vs;
						} else if (vs.get(0).containsKey("playlists")) {
							playlist = vs;
						} else if (vs.get(0).containsKey("tracks")) {
							tracks = vs;
						}
			}

			ArrayList<TabInfo> contents = new ArrayList<TabInfo>();

			TabInfo tab_releases = getTabReleases(releases);

			// Marks each home playlist as "system". These same maps become the playlist tab's
			// items, so the mark travels with them.
			for (HashMap<String, String> hashMap : playlist) {
				hashMap.put("type", "system");
			}

			TabInfo tab_playlist = getTabPlaylist(playlist);
			TabInfo tab_tracks = getTabTracks(tracks);

			// Tabs are added as releases, playlists, tracks, and tabNames is filled in that same
			// order. Both lists must stay aligned index by index.
			contents.add(tab_releases);
			contents.add(tab_playlist);
			contents.add(tab_tracks);

			ArrayList<String> tabNames = new ArrayList<String>();

			tabNames.add(getString(R.string.tab_lancamentos));
			tabNames.add(getString(R.string.tab_playlist));
			tabNames.add(getString(R.string.tab_top_musicas));

			TabListAdapter adapter = new TabListAdapter(getSupportFragmentManager(), contents, this);

			setContentTabs(contents, tabNames, adapter);
			setBanner(banners);
		}
	}

	/**
	 * Replaces the static track list and adapter with this tab's, so updateDownload redraws the
	 * latest one. Unlike the other two tabs, tracks get no load-more.
	 */
	public void setTracks(View view, TabInfo tabInfo) {
		ltvTracks = (ListView) view.findViewById(R.id.listView1);

		if (ltvTracks != null) {
			ltvTracks.setAdapter(null);
			adapterMusics = null;
			musics = null;
			musics = tabInfo.items;
			adapterMusics = new ListAdapterMusicas(this, getLayoutInflater(), tabInfo, ltvTracks);
			ltvTracks.setAdapter(null);
			ltvTracks.setAdapter(adapterMusics);
		}
	}

	/**
	 * Static so it can be called without an instance. Each list is redrawn only if its adapter
	 * exists, and after the owner is destroyed every adapter is null, so the call does nothing.
	 */
	public static void updateDownload() {
		if (adapterMusics != null) {
			adapterMusics.updateView(musics);
		}
		if (adapterAlbuns != null) {
			adapterAlbuns.updateView(albuns);
		}
		if (adapterPlaylists != null) {
			adapterPlaylists.updateView(playlists);
		}
	}

	/**
	 * Load-more is enabled here. setContent applies the next pages to this adapter under id 802.
	 */
	public void setPlaylists(View view, TabInfo tabInfo) {
		ltvPlaylists = (ListView) view.findViewById(R.id.listView1);

		if (ltvPlaylists != null) {
			playlists = null;
			playlists = tabInfo.items;
			adapterPlaylists = null;
			adapterPlaylists = new ListAdapterPlaylists(this, getLayoutInflater(), tabInfo, ltvPlaylists);
			adapterPlaylists.setDoLoadMore(true, ltvPlaylists, view.getContext());
			ltvPlaylists.setAdapter(null);
			ltvPlaylists.setAdapter(adapterPlaylists);
		}
	}

	/**
	 * Load-more is enabled here. setContent applies the next pages to this adapter under id 801.
	 */
	public void setReleases(View view, TabInfo tabInfo) {
		ltvReleases = (ListView) view.findViewById(R.id.listView1);

		if (ltvReleases != null) {
			albuns = null;
			albuns = tabInfo.items;
			adapterAlbuns = null;
			adapterAlbuns = new ListAdapterAlbuns(this, getLayoutInflater(), tabInfo, ltvReleases);
			adapterAlbuns.setDoLoadMore(true, ltvReleases, view.getContext());
			ltvReleases.setAdapter(null);
			ltvReleases.setAdapter(adapterAlbuns);

		}
	}

	/**
	 * Writes a 1-based "position" into each track map in place, so the third track gets "3".
	 * key_tags and key_values are parallel arrays: tag i shows the value stored under key i, so
	 * "subtitle" shows artistaNome.
	 */
	private TabInfo getTabTracks(ArrayList<HashMap<String, String>> values) {

		TabInfo tab = new TabInfo();

		if (values != null) {

			for (int i = 0; i < values.size(); i++) {
				values.get(i).put("position", "" + (i + 1));
			}

		}

		tab.items = values;
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_tracks;

		String[] ts3 = new String[] { "title", "subtitle", "subtitle2", "position" };
		String[] vs3 = new String[] { "fonogramaNome_original",
				"artistaNome",
				"albumNome_original",
				"position" };

		tab.key_tags = ts3;
		tab.key_values = vs3;
		tab.key_id = "idFonograma";
		tab.type_item = 0;

		return tab;
	}

	/**
	 * Playlist rows show the cover from "pathCover" and the "Title" value, and are identified by
	 * "Id".
	 */
	private TabInfo getTabPlaylist(ArrayList<HashMap<String, String>> values) {

		TabInfo tab = new TabInfo();

		tab.items = values;
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_playlist_home;
		tab.tag_image = "pathCover";

		String[] ts2 = new String[] { "title" };
		String[] vs2 = new String[] { "Title" };

		tab.key_tags = ts2;
		tab.key_values = vs2;
		tab.key_id = "Id";
		tab.type_item = 1;

		return tab;
	}

	/**
	 * Album rows show the cover from "path_capa", the album name as title and the artist as
	 * subtitle, and are identified by "albumId".
	 */
	private TabInfo getTabReleases(ArrayList<HashMap<String, String>> values) {

		TabInfo tab = new TabInfo();

		tab.items = values;
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_album;
		tab.tag_image = "path_capa";

		String[] ts1 = new String[] { "title", "subtitle" };
		String[] vs1 = new String[] { "albumNome_original", "artistaNome_original" };

		tab.key_tags = ts1;
		tab.key_values = vs1;
		tab.key_id = "albumId";
		tab.type_item = 2;

		return tab;
	}

	/**
	 * The banner uses the same album keys as the releases tab, with artist as title and album as
	 * subtitle. The page-dot indicator is attached only when its container exists in the layout.
	 */
	private void setBanner(ArrayList<HashMap<String, String>> banners) {
		ViewPagerBanner mPager = (ViewPagerBanner) findViewById(R.id.pager_banner);

		if (mPager != null) {

			BannerInfo bannerInfos = new BannerInfo();
			bannerInfos.items = banners;
			bannerInfos.layout = R.layout.banner_item;
			bannerInfos.tag_image = "path_capa";
			bannerInfos.tag_title = "artistaNome_original";
			bannerInfos.tag_subtitle = "albumNome_original";
			bannerInfos.tag_id = "albumId";

			BannerListAdapter adapter = new BannerListAdapter(getSupportFragmentManager(), bannerInfos, this);
			adapter.notifyDataSetChanged();

			mPager.setAdapter(adapter);

			ViewGroup vBalls = (ViewGroup) findViewById(R.id.lnt_balls);

			if (vBalls != null)
				mPager.setAdapterBalls(vBalls, getLayoutInflater());
		}
	}

	@Override
	public int getMenuContentID() {
		return R.layout.home;
	}

	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() {
		return R.layout.menu_rigth;
	}

	public int getMenuItemPosition() {
		return 0;

	}

	/**
	 * Returns early on an empty list, a missing menu view or a null alias. The highlighted row is
	 * the first one holding the alias as any of its values, so a row with genreAlias "rock"
	 * matches "rock". With no match, the previous highlight index is kept.
	 */
	private void setGenresTop(final ArrayList<HashMap<String, String>> values) {

		if (values == null || values.size() == 0)
			return;

		genres = values;

		if (genres == null)
			return;

		ltvGenres = (ListView) findViewById(R.id.ltv_genres);

		if (ltvGenres == null)
			return;

		if (genreAlias == null)
			return;

		for (int i = 0; i < values.size(); i++) {
			HashMap<String, String> vs = values.get(i);

			if (vs.containsValue(genreAlias)) {
				lastPosItemMenuGenres = i;
				break;
			}

		}

		ltvGenres.setAdapter(new AdapterGenres(ViewHome.this, genres, "genreName", lastPosItemMenuGenres));

		ltvGenres.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// Tapping the row that is already highlighted just closes the menu. Any other row
				// saves the new genre, closes the menu, reloads content and moves the highlight.
				if (position == lastPosItemMenuGenres) {
					if (menu != null)
						menu.showContent();
				} else {
					genreName = genres.get(position).get("genreName");
					genreAlias = genres.get(position).get("genreAlias");

					DiskUtility.setValueDataStorage(ViewHome.this, "genreAlias", genreAlias);
					DiskUtility.setValueDataStorage(ViewHome.this, "genreName", genreName);

					if (menu != null)
						menu.showContent();

					((ControllerHome) controller).loadGenresTop(genreAlias, null, vAguarde);
					setEnableGenresItemMenu(position);

				}

			}
		});
	}

	/**
	 * ListView children cover only the visible rows, so the child index is position minus the
	 * first visible position. With first visible 5 and position 7, child 2 is used. Rows off
	 * screen return null and are skipped. The new position is recorded either way.
	 */
	private void setEnableGenresItemMenu(int position) {
		if (ltvGenres != null) {

			View convertView = ltvGenres.getChildAt(position - ltvGenres.getFirstVisiblePosition());

			if (lastPosItemMenuGenres > -1) {
				View lastItemMenu = ltvGenres.getChildAt(lastPosItemMenuGenres - ltvGenres.getFirstVisiblePosition());
				changeGeners(lastItemMenu, false);
			}

			if (convertView != null)
				changeGeners(convertView, true);

			lastPosItemMenuGenres = position;
		}
	}

	/**
	 * Shows or hides the selection mark inside one genre row, and skips views that have no mark.
	 */
	private void changeGeners(View convertView, boolean isVisible) {

		if (convertView != null) {
			View vImg = convertView.findViewById(R.id.img_genres_selected);

			if (vImg != null)
				if (isVisible) {
					vImg.setVisibility(View.VISIBLE);
				} else {
					vImg.setVisibility(View.GONE);
				}
		}
	}

	/**
	 * Shows the phone-number dialog at most once: the "openAlert" flag is written before the
	 * dialog is built, so it stays set even if the user just dismisses. A country code of "mx",
	 * ignoring case, picks one background and any other value picks the other.
	 */
	private void openAlertNewPayment() {

		String openAlert = DiskUtility.getValueDataStorage(this, "openAlert");

		if (openAlert == null) {

			DiskUtility.setValueDataStorage(this, "openAlert", "1");

			final ControllerPayment cPayment = new ControllerPayment(this);

			final View layout = getLayoutInflater().inflate(R.layout.alert_forma_pagamento, null);

			if (layout != null) {

				TextViewFunctions.setFontView(this, (ViewGroup) layout);

				String store_iso_country_code = DiskUtility.getValueDataStorage(ViewHome.this,
						"store_iso_country_code");

				ImageView img = (ImageView) layout.findViewById(R.id.img_fundo_alert);

				if (img != null) {
					if (store_iso_country_code != null && store_iso_country_code.equalsIgnoreCase("mx")) {
						img.setImageResource(R.drawable.fundo_telcel);
					} else {
						img.setImageResource(R.drawable.fundo_claro);
					}
				}

				View vCancel = layout.findViewById(R.id.btn_alert_cancel);
				if (vCancel != null) {
					vCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (alertNewPayment != null) {
								alertNewPayment.dismiss();
								alertNewPayment.cancel();
							}

						}
					});
				}

				View vConfirm = layout.findViewById(R.id.btn_alert_forma_pagamento_enviar);
				if (vConfirm != null) {
					vConfirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							EditText edt = (EditText) layout.findViewById(R.id.edt_alert_novo_claro);

							if (edt != null) {

								String phone = edt.getText().toString();

								// Needs at least 8 characters, so a 7-digit entry is ignored and
								// the dialog stays open. The number is stored so the confirm
								// dialog can prefill it, and then request 46 is sent with
								// "sendSMS".
								if (phone.length() >= 8) {
									DiskUtility.setValueDataStorage(ViewHome.this, "alert_novo_claro", phone);
									alertNewPayment.cancel();
									alertNewPayment.dismiss();
									cPayment.changePaymentMobile(46, phone,
											"sendSMS", null, vAguarde);
								}
							}
						}
					});
				}

				alertNewPayment = new DialogCustom(ViewHome.this, layout, false);
				alertNewPayment.setCancelable(true);
				alertNewPayment.setCanceledOnTouchOutside(true);
				alertNewPayment.show();

				GoogleAnalytics.sendTrack(getApplicationContext(), "/login/registro-movil");

			}

		}

	}

	/**
	 * Chooses the success or error layout. After showing, the success dialog no longer closes on
	 * an outside touch. The error dialog puts "#" before the message in its error text.
	 */
	public void openAlertNewPaymentSucesso(boolean success, String errorMsg) {

		int idLayout;
		if (success) {
			idLayout = R.layout.alert_forma_pagamento_sucesso;
		} else {
			idLayout = R.layout.alert_forma_pagamento_error;
		}

		final View layout = getLayoutInflater().inflate(idLayout, null);

		if (layout != null) {

			String store_iso_country_code = DiskUtility.getValueDataStorage(ViewHome.this, "store_iso_country_code");
			ImageView img = (ImageView) layout.findViewById(R.id.img_fundo_alert);
			if (img != null) {
				if (store_iso_country_code != null && store_iso_country_code.equalsIgnoreCase("mx")) {
					img.setImageResource(R.drawable.fundo_telcel);
				} else {
					img.setImageResource(R.drawable.fundo_claro);
				}
			}

			alertNewPaymentSucesso = new DialogCustom(ViewHome.this, layout, false);
			alertNewPaymentSucesso.setCancelable(true);
			alertNewPaymentSucesso.setCanceledOnTouchOutside(true);
			alertNewPaymentSucesso.show();

			if (success) {
				alertNewPaymentSucesso.setCanceledOnTouchOutside(false);
			} else {
				alertNewPaymentSucesso.setCanceledOnTouchOutside(true);
				TextView txtErro = (TextView) layout.findViewById(R.id.errorCodeMsg);
				txtErro.setText("#" + errorMsg);
			}

			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertNewPaymentSucesso.dismiss();
						alertNewPaymentSucesso.cancel();
					}
				});
			}
		}
	}

	/**
	 * Prefills the number saved by the first dialog, then focuses the code field and keeps the
	 * keyboard visible. Confirming needs a number of at least 8 characters and a code of at least
	 * 5, and then sends request 49 with "finish".
	 */
	private void openAlertNewPaymentConfirm() {

		final ControllerPayment cPayment = new ControllerPayment(this);
		final View layout = getLayoutInflater().inflate(R.layout.alert_forma_pagamento_confirm, null);

		if (layout != null) {

			String store_iso_country_code = DiskUtility.getValueDataStorage(ViewHome.this, "store_iso_country_code");
			ImageView img = (ImageView) layout.findViewById(R.id.img_fundo_alert);
			if (img != null) {
				if (store_iso_country_code != null && store_iso_country_code.equalsIgnoreCase("mx")) {
					img.setImageResource(R.drawable.fundo_telcel);
				} else {
					img.setImageResource(R.drawable.fundo_claro);
				}
			}

			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertNewPaymentConfirm != null) {
							alertNewPaymentConfirm.dismiss();
							alertNewPaymentConfirm.cancel();
						}
					}
				});
			}

			TextViewFunctions.setFontView(this, (ViewGroup) layout);

			final EditText edt = (EditText) layout.findViewById(R.id.edt_alert_novo_claro);

			if (edt != null) {

				String phone = DiskUtility.getValueDataStorage(ViewHome.this, "alert_novo_claro");

				if (phone != null) {
					edt.setText(phone);
				}

				// Clears the stored number right after reading it, so it prefills only once.
				DiskUtility.setValueDataStorage(ViewHome.this, "alert_novo_claro", null);

				View vConfirm = layout.findViewById(R.id.btn_alert_forma_pagamento_enviar);
				if (vConfirm != null) {

					final EditText edtCod = (EditText) layout.findViewById(R.id.edt_alert_novo_claro_cod);
					edtCod.requestFocus();

					vConfirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							EditText edt = (EditText) layout.findViewById(R.id.edt_alert_novo_claro);
							EditText edtCod = (EditText) layout.findViewById(R.id.edt_alert_novo_claro_cod);

							if (edt != null && edtCod != null) {

								String phone = edt.getText().toString();
								String cod = edtCod.getText().toString();

								if (phone.length() >= 8 && cod.length() > 4) {
									cPayment.changePaymentMobile(49, phone,
											"finish", cod, vAguarde);
									alertNewPaymentConfirm.dismiss();
									alertNewPaymentConfirm.cancel();
								}
							}
						}
					});
				}
			}

			alertNewPaymentConfirm = new DialogCustom(ViewHome.this, layout, false);
			alertNewPaymentConfirm.setCancelable(true);
			alertNewPaymentConfirm.setCanceledOnTouchOutside(true);
			alertNewPaymentConfirm.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			alertNewPaymentConfirm.show();

		}
	}

	/**
	 * Closes any payment dialog that is still showing, so none stays attached to the destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (alertNewPayment != null && alertNewPayment.isShowing()) {
			alertNewPayment.cancel();
			alertNewPayment.dismiss();
		}

		if (alertNewPaymentConfirm != null && alertNewPaymentConfirm.isShowing()) {
			alertNewPaymentConfirm.cancel();
			alertNewPaymentConfirm.dismiss();
		}

		if (alertNewPaymentSucesso != null && alertNewPaymentSucesso.isShowing()) {
			alertNewPaymentSucesso.cancel();
			alertNewPaymentSucesso.dismiss();
		}

		// Drops the static adapters and lists so they do not keep this activity and its views.
		if (staticsOwner == this) {
			staticsOwner = null;
			adapterMusics = null;
			adapterPlaylists = null;
			adapterAlbuns = null;
			musics = null;
			playlists = null;
			albuns = null;
		}

	}

	/**
	 * The first group whose first item has "products" is the plan list. A plan counts as existing
	 * when showCancelButton is "true" or the subscription id is neither null nor "null". A
	 * mySubscription of "-1" overrides both. For example, id "7" with mySubscription "-1" stores
	 * nothing.
	 */
	private void setPlans(ArrayList<ArrayList<HashMap<String, String>>> values) {

		ArrayList<HashMap<String, String>> plans = new ArrayList<HashMap<String, String>>();

		if (values != null && values.size() > 0) {
			for (int i = 0; i < values.size(); i++) {
				ArrayList<HashMap<String, String>> pl = values.get(i);
				if (pl != null && pl.size() > 0) {
					if (pl.get(0).containsKey("products")) {
						plans = pl;
						break;
					}
				}
			}
		}

		String mySubscriptionID = JSON.getValueByKey(values, "id");
		String showCancelButton = JSON.getValueByKey(values, "showCancelButton");

		boolean existPlan = false;

		if (showCancelButton != null && showCancelButton.equalsIgnoreCase("true"))
			existPlan = true;

		if (mySubscriptionID != null && !mySubscriptionID.equalsIgnoreCase("null"))
			existPlan = true;

		String mySubscription = JSON.getValueByKey(values, "mySubscription");

		if (mySubscription != null && mySubscription.equals("-1"))
			existPlan = false;

		if (existPlan) {
			String current_payment_type = JSON.getValueByKey(values, "current_payment_type");

			if (plans != null && plans.size() > 0) {

				HashMap<String, String> myPlan = new HashMap<String, String>();

				// Only a plan whose "id" equals the subscription id is stored. If existence came
				// only from showCancelButton while the id is null, nothing matches and nothing is
				// stored.
				for (int i = 0; i < plans.size(); i++) {
					HashMap<String, String> plan = plans.get(i);
					String id = plan.get("id");
					if (mySubscriptionID != null && mySubscriptionID.equals(id)) {
						myPlan = plan;
						break;
					}

				}

				if (myPlan != null && myPlan.size() > 0)
					setPlan(myPlan, current_payment_type);

			}
		}
	}

	/**
	 * Stores the plan fields under "plan_" keys. The display value joins symbol and price, so "$"
	 * and "9.90" become "$9.90".
	 */
	private void setPlan(HashMap<String, String> myPlan, String current_payment_type) {
		String label = myPlan.get("label");
		String currSymbol = myPlan.get("currSymbol");
		String price = myPlan.get("price");
		String daysToExpire = myPlan.get("daysToExpire");

		String valor = currSymbol + price;

		DiskUtility.setValueDataStorage(this, "plan_valor", valor);

		DiskUtility.setValueDataStorage(this, "plan_label", label);
		DiskUtility.setValueDataStorage(this, "plan_currSymbol", currSymbol);
		DiskUtility.setValueDataStorage(this, "plan_price", price);
		DiskUtility.setValueDataStorage(this, "plan_daysToExpire", daysToExpire);
		DiskUtility.setValueDataStorage(this, "plan_current_payment_type", current_payment_type);

	}

	/**
	 * Shows the tips dialog only while the "openTips" flag is unset, and writes the flag first.
	 * The dialog gets the orientation flag from StoreHelper and is added under the "tipsFragment"
	 * tag.
	 */
	protected void openTipsPopup() {

		String openTips = DiskUtility.getValueDataStorage(this, "openTips");

		if (openTips == null) {
			DiskUtility.setValueDataStorage(this, "openTips", "1");

			// Create and show the dialog.
			FragmentManager fm = getSupportFragmentManager();

			boolean isPort = StoreHelper.isPort(getApplicationContext());
			TipsDialog tipsPopUp = TipsDialog.newInstance(isPort);
			tipsPopUp.setCancelable(true);
			tipsPopUp.show(fm, "tipsFragment");
		}

	}

}
