/*
 * Base activity for the app's screens, giving each one the same startup, navigation, sliding menu,
 * player hooks and dialogs. onCreate runs a fixed chain of hooks that each subclass implements
 * (controller, content view, menu, events, first request), then wires the player, the search box,
 * the header colour and a receiver that pauses playback when audio output turns noisy. Back
 * navigation does not use the task stack: a static list of HistoryAction entries, shared by every
 * screen, records each created screen, and back relaunches the previous entry and finishes the
 * current one. The left menu is built in an online or an offline form depending on Connectivy.
 * Many helpers open dialogs for sharing, playlists, artists and options, mostly through ViewAlert,
 * whose latest instance is kept in vAlert so it can be refreshed and closed later.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.pelsarel.claromusica.latam.MyApplication;
import com.pelsarel.claromusica.latam.R;
import com.draralor.imk.UtilView;
import com.pelsarel.claromusica.latam.ViewPagerTab;
import com.pelsarel.claromusica.latam.controller.ControllerAlbums;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPlaylists;
import com.pelsarel.claromusica.latam.controller.ControllerShare;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.model.MenuItem;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.ContentRequest;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.services.UtilsLayout;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Subclasses supply the layout, controller, menu resources and first request through the abstract
 * hooks. If getController returns null, onCreate skips every setup step after the crash-reporting
 * session, and onDestroy then skips unregistering the receiver to match.
 */
@SuppressLint("ResourceAsColor")
public abstract class ViewCommon extends FragmentActivity {
	/**
	 * One back-navigation list for the whole process, shared by every screen. onCreate appends the
	 * screen being created, and getHistory removes entries from the tail, so the last element is
	 * always the screen most recently created.
	 */
	private static LinkedList<HistoryAction> historyBack = new LinkedList<HistoryAction>();
	
	protected ControllerCommon controller;
	protected SlidingMenu menu;
	public ViewPlayer vPlayer;
	protected ViewAlert vAlert;
	protected HistoryAction ha;
	
	/**
	 * One entry in the back history: the activity class to relaunch, plus string extras that
	 * onBackPressed copies into the relaunch Intent.
	 */
	static class HistoryAction {
		Class dest;
		Map<String, String> params;
		
		public HistoryAction(Class dest) {
			this.dest = dest;
			this.params = new HashMap<String, String>();
		}
		
		/**
		 * Keeps the map it is given rather than a copy, so later changes the caller makes to that
		 * map still reach the extras.
		 */
		public HistoryAction(Class dest, Map params) {
			this.dest = dest;
			this.params = params;
		}
		
		public void addParam(String key, String value) {
			params.put(key, value);
		}

		public Class getDest() {
			return dest;
		}

		public void setDest(Class dest) {
			this.dest = dest;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}
	
	/**
	 * Stores a "Result" extra on the entry below the current screen, which is the screen that back
	 * will relaunch. With [Home, Search] the size is 2, so index 0 (Home) gets the value. At least
	 * two entries must exist, or get throws IndexOutOfBoundsException.
	 */
	public static void setResultPrevious(String value) {		
		int lastIndex = historyBack.size();
		historyBack.get(lastIndex-2).addParam("Result", value);		
	}
	
	/**
	 * Empties the shared history, so the next back press on any screen falls through to the
	 * default activity behaviour.
	 */
	public static void clearHistory() {
		historyBack.clear();
	}
	
	public static void addHistory(HistoryAction action) {
		historyBack.addLast(action);		
	}
	
	public static void removeHistory() {
		historyBack.removeLast();		
	}
	
	
	
	/**
	 * Removes the current screen's own entry, then pops and returns the entry before it. With
	 * [Home, Album, Artist] it leaves [Home] and returns Album, and Album's onCreate then appends
	 * itself again, giving [Home, Album]. With only one entry it returns null and leaves the list
	 * empty. With no entries, removeLast throws NoSuchElementException, which is caught so the
	 * method returns null.
	 */
	public static HistoryAction getHistory() {
		HistoryAction action = null;
		try {
			historyBack.removeLast();
		} catch (NoSuchElementException e){
			return action;
		}
		if (historyBack.size() != 0) {
			action = historyBack.pollLast();
		}
		return action;
	}
	
	@Override
	public void onBackPressed() {
		// A null result means there is no earlier screen in the history, so the default back
		// behaviour runs and usually closes this activity.
		HistoryAction ha = getHistory();
		if (ha == null) {			
			super.onBackPressed();
		} else {
			// The previous screen is started again as a new activity, with its saved params
			// delivered as string extras. This screen is then finished, so the activity stack does
			// not grow as the user moves back.
			Intent i = new Intent(this, ha.getDest());
			if (!ha.getParams().isEmpty()){ 
				Set<String> keys = ha.getParams().keySet(); 
				for (String key : keys) {	
					i.putExtra(key, ha.getParams().get(key));
				}
			}
			startActivity(i);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image download cache is flushed before the activity is set up, so every screen
		// starts without pending image work from the screen before it.
		DownloadImageTask.flush();
		super.onCreate(savedInstanceState);
		// The isTablet boolean resource selects the behaviour: phones are locked to portrait,
		// while tablets keep whatever orientation the system chooses.
		boolean tabletSize = getResources().getBoolean(R.bool.isTablet);				
		if(!tabletSize){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		String userId;
		// The crash-report user id is the stored email when there is one; otherwise it is
		// "unknown" followed by the Facebook id from CredentialHelper.
		String user = CredentialHelper.get(this).getEmail();
		if(user.isEmpty()) {
		 userId = "unknown"+CredentialHelper.get(this).getFacebookId();
		} else
			userId = user;
		
		BugSenseHandler.setUserIdentifier(userId);		
		// Everything below needs a controller, including the history entry. So a screen without
		// one is never added to the back history and never registers the noisy-audio receiver.
		controller = getController();
		if (controller != null) {
			// The current screen is recorded under the class returned by getClassType, with empty
			// params. A later setResultPrevious from another screen may add a "Result" param to
			// this entry.
			ha = new HistoryAction(getClassType());
			addHistory(ha);
			// The order matters: setContentView must inflate the layout before setMenu, setEvents
			// and configSearch look up views by id. Fonts are applied last, so the menu views that
			// setMenu attached are covered as well.
			setContentView();
			setMenu();
			setEvents();
			setFirstRequest();
			initPlayer();
			configSearch();
			if (isOffline()) {
				setViewColor(R.id.lnt_header, R.color.color_default_offline);
				ImageView imgColored = (ImageView) findViewById(R.id.img_top_header_colored);
				if (imgColored != null) {
					imgColored.setVisibility(View.VISIBLE);
				}				
			} else {
				setViewColor(R.id.lnt_header, R.color.color_default);
			}
			TextViewFunctions.setFontAllViews(this);
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			// Registered only inside the controller check; onDestroy uses the same check before
			// unregistering. Unregistering a receiver that was never registered would throw
			// IllegalArgumentException.
			IntentFilter filter = new IntentFilter();
			filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * When the system reports that audio is becoming noisy, the shared IMPlayer is paused and the
	 * play/pause buttons are reset to their play image.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				IMPlayer player = IMPlayer.Instance(ctx);
				if (player != null) {
					player.pause();
					setBtnPlayerToPlay();

				}
			}
		}
	};
	
	/**
	 * Both the collapsed and the opened player buttons are switched to the play image. Either one
	 * may be absent from the layout, which is why each has a null check. The change is posted to
	 * the UI thread because the receiver and other callers may not be running on it.
	 */
	protected void setBtnPlayerToPlay() {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView viewPlayPause1 = (ImageView) findViewById(R.id.btn_player_play_pause);
				ImageView viewPlayPause2 = (ImageView) findViewById(R.id.btn_player_opened_play_pause);
				if (viewPlayPause1 != null) viewPlayPause1.setImageResource(R.drawable.sel_bt_player_play);
				if (viewPlayPause2 != null) viewPlayPause2.setImageResource(R.drawable.sel_bt_player_play);
			}
		});
	}

	/**
	 * Asks the custom vertical scroll view to recompute its content height after its children
	 * change. Layouts without that view are ignored.
	 */
	public void updateScrollSize() {
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
		if (scroll != null) {
			scroll.updateHeightContent();
		}
	}
	
	/**
	 * While Connectivy reports that the app is still starting, no player is attached and vPlayer
	 * stays null. Every player helper in this class checks vPlayer before using it for that
	 * reason.
	 */
	public void initPlayer() {
		if (!Connectivy.isStartingApp(getApplicationContext())) {
			vPlayer = ViewPlayer.getInstance();
			vPlayer.initComponents(this);	
		}
	}
	
	/**
	 * Does nothing by default. updateDownloads calls it on some screens, so those subclasses
	 * override it to refresh themselves.
	 */
	public void updateInterface() {
		
	}
	
	/**
	 * The search box lives in the sliding menu layout, so screens without that view simply skip
	 * the wiring.
	 */
	private void configSearch() {
		EditText edtSearch = (EditText) findViewById(R.id.edt_menu_search);
		if (edtSearch != null) {
			edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@SuppressLint("InlinedApi")
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						
						String query = v.getText().toString();
						// Queries shorter than three characters after trimming are ignored and the
						// event stays unhandled. For example "ab " trims to 2 characters and is
						// skipped. The untrimmed text is what gets passed to ViewSearch.
						if (query.trim().length() >= 3) {
							if (menu != null) {
								menu.showContent();
							}
							
							Intent intent = new Intent(ViewCommon.this, ViewSearch.class);
							intent.putExtra("query", query);
							startActivity(intent);
							// The current screen is finished, so the search screen replaces it
							// rather than stacking on top of it.
							finish();
							
							handled = true;
						}
					}
					return handled;
				}
			});
		}
	}
	
	/**
	 * Hooks each screen implements; onCreate calls them in a fixed order. getClassType supplies
	 * the class that back navigation relaunches.
	 */
	protected abstract Class getClassType();
	public abstract ControllerCommon getController(); 	
	public abstract void load(View layoutView, int idRequest);
	public abstract void setContentView();
	public abstract void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView);
	public abstract void setFirstRequest();
	/**
	 * A menu id of 0 means the screen has no such menu. setMenu builds nothing when the main menu
	 * id or the content id is 0.
	 */
	public abstract int getMenuID();
	public abstract int getSecondaryMenuID();
	public abstract int getMenuContentID();
	/**
	 * Index of this screen in the left menu list. Tapping that row only closes the menu and does
	 * not relaunch the screen.
	 */
	public abstract int getMenuItemPosition();
		
	/**
	 * Attaches a SlidingMenu to this activity, using a wider behind-offset resource on tablets. It
	 * then fills the left list in its online or offline form.
	 */
	public void setMenu() {
		int idContent = getMenuContentID();
		int idMenu = getMenuID();
		int idSecondaryMenu = getSecondaryMenuID();
		
		// No menu at all is created in this case, so the menu field stays null and the menu key,
		// back key and showMenu helpers all leave it alone.
		if (idMenu == 0 || idContent == 0) {
			return;
		}
		
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		boolean tabletSize = getResources().getBoolean(R.bool.isTablet);				
		if(!tabletSize){
			 menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    }
		else{
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset_tablet);
		}

		
		menu.setFadeDegree(0.85f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// idMenu is known to be non-zero here, so only the secondary id decides between a
		// two-sided and a left-only menu.
		if(idMenu != 0 && idSecondaryMenu != 0) {
			menu.setMode(SlidingMenu.LEFT_RIGHT);
		} else {
			menu.setMode(SlidingMenu.LEFT);
		}
		
		menu.setContent(idContent);
		
		if (idMenu != 0) {
			menu.setMenu(idMenu);
		}
		
		if (idSecondaryMenu != 0) {
			menu.setSecondaryMenu(idSecondaryMenu);
		}
		
		// The offline form hides online-only entries and swaps colours and icons. The row
		// positions in the two forms differ, so each form installs its own click mapping.
		if (isOffline()) {
			setMenuLeftOffline();
		} else {
			setMenuLeftOnline();
		}												
	}
	
	public boolean isOffline() {
		return Connectivy.isOfflineMode(this);
	}
	
	public boolean isOfflineManual() {
		return Connectivy.isManualOfflineMode(this);
	}
	
	/**
	 * Online left menu: the toggle button switches to manual offline mode, and its offline
	 * counterpart is hidden.
	 */
	private void setMenuLeftOnline() {
		//ligado ou offline
		View vLigado = findViewById(R.id.btn_ligado);
		if (vLigado != null) {
			vLigado.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoogleAnalytics.sendTrack(v.getContext(), "/conexao/offline");
					goManualOffline();	
				}
			});
		}
		View vDesligado = findViewById(R.id.btn_desligado);
		if (vDesligado != null) {
			vDesligado.setVisibility(View.GONE);			
		}
		
		
		setViewColor(R.id.lnt_menu_left, R.color.color_menu_online);
		
		ListView ltvMenuLeft = (ListView) findViewById(R.id.ltv_menu_left);
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		MenuItem item1 = new MenuItem();
		MenuItem item10 = new MenuItem();
		MenuItem item3 = new MenuItem();
		MenuItem item4 = new MenuItem();
		MenuItem item5 = new MenuItem();
		
		MenuItem item7 = new MenuItem();
		MenuItem item9 = new MenuItem();
		MenuItem item11 = new MenuItem();
		
		item1.text = getResources().getString(R.string.menu_novidades);
		item10.text = getResources().getString(R.string.menu_radio);;
		item3.text = getResources().getString(R.string.menu_meus_downloads);;
		item4.text = getResources().getString(R.string.menu_playlists);;
		item5.text = getResources().getString(R.string.menu_favoritos);;
				
		item7.text = getResources().getString(R.string.menu_minha_conta);;
		item9.text = getResources().getString(R.string.menu_ajuda);;
		item11.text = getResources().getString(R.string.menu_configuracao);
		item1.icon = R.drawable.icone_novidades;
		item10.icon = R.drawable.icone_radio;
		item3.icon = R.drawable.icone_meus_downloads;
		item4.icon = R.drawable.icone_playlists;			
		item5.icon = R.drawable.icone_favoritos;
		
		item7.icon = R.drawable.icone_minha_conta;
		item9.icon = R.drawable.icone_ajuda;
		item11.icon = R.drawable.icone_config;
		items.add(item1);
		items.add(item10);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		items.add(item7);
		items.add(item9);
		items.add(item11);
				
		// Eight rows are added, and their order must match the switch below. For example row 1
		// opens ViewRadio and row 7 opens ViewConfiguracao.
		lastPosItemMenuLeft = getMenuItemPosition();		
		ltvMenuLeft.setAdapter(new AdapterMenuLeft(this, items, lastPosItemMenuLeft));
		ltvMenuLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(menu!= null)
					menu.showContent();
				
				// Every branch starts the chosen screen and finishes this one. Tapping the row of
				// the current screen, or any position without a case, only closes the menu.
				if(lastPosItemMenuLeft != position) {
					switch (position) {
					case 0: //novidades
						startActivity(new Intent(ViewCommon.this, ViewHome.class));
						finish();
						break;
						
					case 1: //menu_radio
						startActivity(new Intent(ViewCommon.this, ViewRadio.class));
						finish();
						break;
						
					case 2: //meus downloads
						startActivity(new Intent(ViewCommon.this, ViewMeusDownloads.class));
						finish();
						break;
						
					case 3: //playlists						
						startActivity(new Intent(ViewCommon.this, ViewUserPlaylist.class));
						finish();
						break;
						
					case 4: //favoritos
						startActivity(new Intent(ViewCommon.this, ViewFavorites.class));
						finish();
						break;
					
					case 5: //minha conta
						startActivity(new Intent(ViewCommon.this, ViewMinhaConta.class));
						finish();
						break;
						
					case 6: //ajuda
						startActivity(new Intent(ViewCommon.this, ViewAjuda.class));
						finish();
						break;
						
					case 7: //Configuração
						startActivity(new Intent(ViewCommon.this, ViewConfiguracao.class));
						finish();
						break;
						
					default:
						break;
					}
				}				
			}
		});
	}
	
	/**
	 * Offline left menu: the online toggle is hidden, and the other toggle returns to online mode
	 * only when a connection exists; otherwise it shows a no-connection toast.
	 */
	private void setMenuLeftOffline() {
		//ligado ou desligado
		View vLigado = findViewById(R.id.btn_ligado);
		if (vLigado != null) {
			vLigado.setVisibility(View.GONE);			
		}
		View vDesligado = findViewById(R.id.btn_desligado);
		if (vDesligado != null) {
			vDesligado.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isConnected()) {
						Connectivy._goOnlineMode(ViewCommon.this);
						GoogleAnalytics.sendTrack(v.getContext(), "/conexao/online");
					} else {
						openToast(
								ViewCommon.this.getApplicationContext(),
								ViewCommon.this.getString(R.string.title_sem_conexao),
								Toast.LENGTH_LONG);
					}
				}
			});
		}
		
		// The top bar holding the search box and the coloured header image are hidden while
		// offline.
		View vSearch = findViewById(R.id.menu_left_top_bar);
		if (vSearch != null) {			
			vSearch.setVisibility(View.GONE);
		}
		
		View colored_linear = findViewById(R.id.img_menu_left_colored);
		if (colored_linear != null) {
			colored_linear.setVisibility(View.GONE);
		}
		
		setViewColor(R.id.lnt_menu_left, R.color.color_menu_offline);
		setViewColor(R.id.menu_left_top_bar, R.color.color_top_menu_offline);
		
		ListView ltvMenuLeft = (ListView) findViewById(R.id.ltv_menu_left);
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		MenuItem item3 = new MenuItem();
		MenuItem item4 = new MenuItem();

		MenuItem item7 = new MenuItem();
		MenuItem item9 = new MenuItem();		

		item3.text = getResources().getString(R.string.menu_meus_downloads);
		item4.text = getResources().getString(R.string.menu_playlists);
		
		item7.text = getResources().getString(R.string.menu_minha_conta);
		item9.text = getResources().getString(R.string.menu_ajuda);
		
		item3.icon = R.drawable.icone_meus_downloads_offline;
		item4.icon = R.drawable.icone_playlists_offline;
		
		item7.icon = R.drawable.icone_minha_conta_offline;
		item9.icon = R.drawable.icone_ajuda_offline;

		items.add(item3);
		items.add(item4);		
		items.add(item7);
		items.add(item9);

		// Only four rows exist offline, so positions shift. For example downloads is row 0 here
		// but row 2 in the online list, and getMenuItemPosition must return the index that matches
		// the mode in use.
		lastPosItemMenuLeft = getMenuItemPosition();		
		ltvMenuLeft.setAdapter(new AdapterMenuLeft(this, items, lastPosItemMenuLeft));
		ltvMenuLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(menu!= null)
					menu.showContent();
				
				if(lastPosItemMenuLeft != position) {
					switch (position) {
					case 0: //meus downloads
						startActivity(new Intent(ViewCommon.this, ViewMeusDownloads.class));
						finish();
						break;
						
					case 1: //playlists						
						startActivity(new Intent(ViewCommon.this, ViewUserPlaylist.class));
						finish();
						break;
						
					case 2: //minha conta
						startActivity(new Intent(ViewCommon.this, ViewMinhaConta.class));
						finish();
						break;
						
					case 3: //ajuda
						startActivity(new Intent(ViewCommon.this, ViewAjuda.class));
						finish();
						break;
						
					default:
						break;
					}
				}				
			}
		});
	}
	
	/**
	 * Left-menu row of the current screen. It is set whenever the list is built, and compared in
	 * the click listeners to ignore taps on the current screen.
	 */
	private int lastPosItemMenuLeft = 0; 
	
	private void setViewColor(int idView, int idColor) {
		UtilsLayout.setViewColor(this, idView, idColor);				
	}

	/**
	 * The title is URL-decoded before display, so "Rock%20Nacional" or "Rock+Nacional" both show
	 * as "Rock Nacional". A malformed escape makes decode throw IllegalArgumentException, and the
	 * raw title is shown instead. A null title leaves the header unchanged.
	 */
	public void setTitleView(String title) {
		TextView txt_title = (TextView) findViewById(R.id.txt_title_top_header);
		if (txt_title != null && title != null) {
			try {
				txt_title.setText(URLDecoder.decode(title));
			} catch (IllegalArgumentException e) {
				txt_title.setText(title);
			}
		}
	}

	private void setEvents() {
		controller.setActions();
	}
		
	/**
	 * The parameters and the URL for idRequest both come from the controller. The results are
	 * handed back to the controller together with the target layout and the waiting view, so
	 * loading is drawn in that view.
	 */
	public void setRequest(int idRequest, View layoutView, View vAguarde) {
		HashMap<String, String> parameters = controller.getParameters(idRequest);
		String urlRequest = controller.getUrlRequest(this, idRequest);			
		controller.loadContent(this, parameters, urlRequest, idRequest, layoutView, true, null, vAguarde, null);
	}
	
	/**
	 * Same flow as setRequest, but the URL carries the start offset and the page size. No layout
	 * or waiting view is passed, so the controller receives only the request id to place the extra
	 * items.
	 */
	public void setLoadMoreRequest(int idRequest, int start, int limit) {
		HashMap<String, String> parameters = controller.getParameters(idRequest);
		String urlRequest = controller.getUrlRequest(this, idRequest, start, limit);
		controller.loadContent(this, parameters, urlRequest, idRequest, null, true, null, null, null);
	}
	
	/**
	 * Routes a finished request that came from a menu action. A share request opens the Facebook
	 * or Twitter screen with the page data. Request 34 adds music to a playlist. Any other request
	 * opens an options alert. Nothing happens when menuValues carries the "ViewHome" key.
	 */
	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView, HashMap<String, String> menuValues) {
		if (!menuValues.containsKey("ViewHome")) {
			String socialNetwork = menuValues.get("socialNetwork");
			if(socialNetwork != null){
				// Share data is read by key from the response: pageTitle, description, url and
				// image become the bundle's name, description, link and picture.
				String name = JSON.getValueByKey(values, "pageTitle");
				String description = JSON.getValueByKey(values, "description");
				String link = JSON.getValueByKey(values, "url");
				String picture = JSON.getValueByKey(values, "image");
				
				Bundle bundle = new Bundle();		
				bundle.putString("name", name);			
				bundle.putString("description", description);				
				bundle.putString("link", link);				
				bundle.putString("picture", picture);
				
				// For request 101 only the exact values "facebook" and "twitter" open a screen.
				// For 100 and 102 any value other than "facebook" goes to Twitter. Any other
				// request id with a socialNetwork value does nothing.
				if(idView == 101){
					if(socialNetwork.equals("facebook")){			
						openIntentFacebook(bundle);
					} else if (socialNetwork.equals("twitter")) {
						openIntentTwitter(bundle);
					}			
				} else if(idView == 100){
					if(socialNetwork.equals("facebook")){
						openIntentFacebook(bundle);					
					} else {
						openIntentTwitter(bundle);
					}
				} else if (idView == 102) {
					if (socialNetwork.equals("facebook")) {
						openIntentFacebook(bundle);
					} else {
						openIntentTwitter(bundle);
					}
				}
				
			} else if (idView == 34) {
				
				// The playlist id comes from the response. The item to add is chosen from the
				// first key present, in this order: imk_music_id, then imk_album_id, then
				// imk_tracks_id. Each branch returns after its add call.
				String plId = JSON.getValueByKey(values, "Id");
				if (plId != null) {
					ControllerUserPlaylist cUser = new ControllerUserPlaylist(this);
					
					String id = menuValues.get("imk_music_id");
					if (id != null) {
						cUser.addItem(plId, id);
						return;
					}
					
					id = menuValues.get("imk_album_id");
					if (id != null) {
						cUser.addAlbum(plId, id);
						return;
					}
					
					id = menuValues.get("imk_tracks_id");
					if (id != null) {
						cUser.addMulTracks(plId, id);
						return;
					}						
				}
				
				// Reached when the response has no playlist Id, or when no known item key is
				// present. In that case the user's playlist list is loaded so the user can pick
				// one.
				openAlertAdd(menuValues);				
			} else {
				// Any other request id goes through openAlertMenu with the alert anchored at the
				// bottom. Ids that openAlertMenu does not know produce no alert.
				openAlertMenu(idView, values, menuValues, true);
			}
		}
	}
	
	
	/**
	 * The share fields travel as one Bundle under the extra "facebook"; the Twitter helper below
	 * uses the extra "twitter" in the same way.
	 */
	private void openIntentFacebook(Bundle bundle) {
		Intent intent = new Intent(ViewCommon.this, mFacebook.class);
		intent.putExtra("facebook", bundle);
		startActivity(intent);
	}
	
	private void openIntentTwitter(Bundle bundle) {
		Intent intent = new Intent(ViewCommon.this, TwitterOauth.class);
		intent.putExtra("twitter", bundle);
		startActivity(intent);
	}
	
	/**
	 * A null value hides the view and clears its text. Otherwise the value is cleaned by
	 * formatValue before it is shown.
	 */
	public void setTextValue(int idView, String value) {
		TextView txt = (TextView) findViewById(idView);
		if (txt != null) {
			if (value != null) {
				txt.setText(formatValue(value));	
				txt.setVisibility(View.VISIBLE);
			} else {
				txt.setText("");
				txt.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Turns a raw JSON-ish value into display text. For ["Ana","Beto"], the brackets and quotes
	 * are removed, leaving Ana,Beto; each comma becomes ", ", giving "Ana, Beto"; the result is
	 * then URL-decoded, HTML is converted to text, and the string is trimmed. Null comes back as
	 * null.
	 */
	public String formatValue(String value) {
		String result = value;
		try {
			if (result != null) {
				result = result.replace("[", "");
				result = result.replace("]", "");
				result = result.replace("\"", "");
				result = result.replace(",", ", ");
				// Any exception from here on is swallowed, and the value processed so far is
				// returned. For example a stray "%" makes decode fail, leaving the
				// bracket-stripped text undecoded and untrimmed.
				result = URLDecoder.decode(result);			
				result = Html.fromHtml(result).toString();
				result = result.trim();
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Users in preview mode are sent to the plans screen, and this screen finishes. Otherwise the
	 * single track's map is wrapped in a one-element list for the player's batch download.
	 */
	public void downloadPhonograma(String id, HashMap<String, String> values) {
		if (isPreview()) {
			startActivity(new Intent(ViewCommon.this, ViewPlans.class));
			finish();
		} else {
			if (vPlayer != null) {
				
				ArrayList<HashMap<String, String>> vs = new ArrayList<HashMap<String,String>>();
				vs.add(values);
				
				vPlayer.downloadPhonograma(vs);
			}
		}
	}
	
	/**
	 * The single id and its map are wrapped in parallel one-element lists, which the player's list
	 * API expects. Nothing is queued when no player was attached to this screen.
	 */
	public void addListaReproducao(String music_id, HashMap<String, String> values) {
		if (vPlayer != null) {
			ArrayList<String> ids = new ArrayList<String>();
			ids.add(music_id);
			
			ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String,String>>();
			ms.add(values);
			
			ViewPlayer.getInstance().addListReproducao(ids, ms);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the current one in MyApplication; updateDownloads later reads
		// it back through currentActivity.
		MyApplication.activityResumed(this);

		StoreHelper.setCorrectLang(this.getApplicationContext());
	}
	
	protected boolean isConnected() {
		return Connectivy.hasConnection(this); 
	}
	
	/**
	 * Paired with activityResumed in onResume, so MyApplication can track which screen is in the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.activityPaused();
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
	}

    /**
     * Shows a picker of playlists whose rows are the "Title" values of values.get(0). A null or
     * empty outer list returns before any dialog is built.
     */
    public void openAlertAddPlaylist(final ViewCommon view, final ArrayList<ArrayList<HashMap<String, String>>> values, final String  itemId, final int requestAction) {
		final String tagTitle = "Title";
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
		if (values != null && values.size() > 0) {
			ArrayList<HashMap<String, String>> vs_aux = values.get(0);
			for (int i = 0; i < vs_aux.size(); i++) {
				arrayAdapter.add(vs_aux.get(i).get(tagTitle));
			}
		} else {
			return;
		}
		
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
	
		builderSingle.setAdapter(arrayAdapter,
		    new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	ControllerUserPlaylist c = new ControllerUserPlaylist(view);
		        	// which is the tapped row, and rows were added in the same order as
		        	// values.get(0), so the same index gives that playlist's map and its Id.
		        	String plId = values.get(0).get(which).get("Id");
		        	if (plId != null) {
		        		// Request 37 adds itemId as an album and 38 adds it as a single item. Any
		        		// other code only closes the dialog.
		        		switch(requestAction) {
		        			case 37:
		        				c.addAlbum(plId, itemId);
		        				break;
		        			case 38:
		        				c.addItem(plId, itemId);
		        				break;
		        		}
		        	}
		        	dialog.dismiss();
		        }
		});
	
		builderSingle.show();

    }
    
    /**
     * Builds one tappable row per artist in a custom dialog. Each row opens ViewArtistDetail with
     * the cleaned id and finishes this screen.
     */
    public void openAlertArtists(String[] ids, String[] artistNames) {
		final LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_artists, null);
		if (layout != null) {
			ViewGroup vGroup = (ViewGroup) layout.findViewById(R.id.lnt_artists);
			if (vGroup != null) {
				TextViewFunctions.setFontView(this, (ViewGroup) layout);
				final DialogCustom dialog = new DialogCustom(this, layout, true);					
				// The names and ids are paired by index. When the two arrays differ in length, no
				// rows are added, but the dialog is still shown with only its cancel button.
				if (artistNames.length == ids.length) {
					for (int i = 0; i < artistNames.length; i++) {
						final String name = formatValue(artistNames[i]);
						final String id = formatValue(ids[i]);
						if (name != null && id != null) {
							View vChild = inflater.inflate(R.layout.alert_artist_items, null);
							if (vChild != null) {
								TextView txt = (TextView) vChild.findViewById(R.id.txt_alert_item_value);
								if (txt != null) {
									txt.setText(name.trim());
								}
								
								vChild.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(ViewCommon.this, ViewArtistDetail.class);
										intent.putExtra("artistId", id.trim());
										startActivity(intent);
										finish();
									}
								});
								
								vGroup.addView(vChild);								
							}													
						}
					}
				}
				
				View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
				if (vCancel != null) {
					vCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							dialog.dismiss();
						}
					});
				}
				dialog.show();
			}
		}
	}
    
	/**
	 * Attaches the given page adapter to the pager, builds the tab header from tabNames, and
	 * selects the first tab.
	 */
	public void setContentTabs(ArrayList<TabInfo> contents, ArrayList<String> tabNames, FragmentStatePagerAdapter adapter) {

		ViewPagerTab mPager = (ViewPagerTab) findViewById(R.id.pager_content);		
		if (mPager != null) {			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				try {
					// The adapter is cleared first and then set again, so the pager takes up the
					// adapter as a fresh one even when the same instance is passed a second time.
					mPager.setAdapter(null);
					mPager.setAdapter(adapter);
				} catch(IllegalStateException e) { 
					// The failure is reported to the crash-reporting service and is not rethrown.
					// Tab setup below still runs after it.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Title", "Atachando pagerTab numa dead fragment. @carlos.souza");
					
					com.bugsense.trace.BugSenseHandler.sendExceptionMap(map, e);
				}
			}
			View vLine = findViewById(R.id.line);
			ViewGroup vTabs = (ViewGroup) findViewById(R.id.lnt_tabs);
			
			// Only the offline colour is applied here; online, the line keeps the colour from its
			// layout.
			if (isOffline()) {
				setViewColor(R.id.line, R.color.color_tab_indicator_offline);
			}
							
			mPager.setAdapterTabs(vLine, vTabs, getLayoutInflater(), UtilView.getWidthScreen(this), tabNames );	 
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					activeTab(position, false);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			
			// The first tab is highlighted without a click, and its analytics event is sent.
			activeTab(0, false);				
		}
	}

	
	
	/**
	 * Sets the selected colour on tab position and the default colour on every other tab. It sends
	 * an analytics path only for the selected tab, and only on the four screen types handled
	 * below.
	 */
	public void activeTab(int position, boolean performClick) {
		ViewGroup vTabs = (ViewGroup) findViewById(R.id.lnt_tabs);
		// The stored genreAlias becomes the first segment of the ViewHome path. It is read even on
		// screens that do not use it.
		String genreAlias = DiskUtility.getValueDataStorage(this, "genreAlias");
		if (vTabs != null) {
			for (int i = 0; i < vTabs.getChildCount(); i++) {
				View vChild = vTabs.getChildAt(i);
				TextView txt = (TextView)vChild.findViewById(R.id.tab_name);
				if (txt != null) {
					if (position == i) {
						String tab = "";
						if (this instanceof ViewHome) {
							switch (position) {
								case 0:
									tab = "lancamentos";
									break;
									
								case 1:
									tab = "playlists";
									break;
									
								case 2:
									tab = "top-musicas";
									break;
							
								default:
									tab = "ERROR";
									break;						
							}	
							// For example, on ViewHome with genreAlias "rock" and position 1, the
							// path sent is "/rock/playlists". A position above 2 sends
							// ".../ERROR".
							GoogleAnalytics.sendTrack(this, "/"+genreAlias+"/"+tab);
						} else if (this instanceof ViewUserPlaylist) {
							switch (position) {
								case 0:
									tab = "usuario";
									break;
									
								case 1:
									tab = "sistema";
									break;
								
								default:
									break;
							}
							GoogleAnalytics.sendTrack(this, "/playlist/"+ tab +"/home");
						} else if (this instanceof ViewMeusDownloads) {
							switch (position) {
								case 0:
									tab = "musicas";
									break;
									
								case 1:
									tab = "albuns";
									break;
								case 2:
									tab = "artistas";
									break;
								default:
									break;
							}
							GoogleAnalytics.sendTrack(this, "/meus-downloads/"+ tab);
						} else if (this instanceof ViewFavorites) {
							switch (position) {
								case 0:
									tab = "musicas";
									break;
									
								case 1:
									tab = "albuns";
									break;
									
								case 2:
									tab = "artistas";
									break;
								default:
									break;
							}
							GoogleAnalytics.sendTrack(this, "/favoritos/"+ tab);
						}
						txt.setTextColor(getResources().getColor(R.color.color_tab_selected));
						// performClick lets the tab's own click handler run, for callers that
						// select a tab in code rather than by a page swipe.
						if (performClick) {
							vChild.performClick();
						}
					} else {
						txt.setTextColor(getResources().getColor(R.color.color_tab_default));						
					}
				}
			}
		}		
	}
	
	/**
	 * The back key passes to super.onKeyDown only when backActvy reports that nothing was closed.
	 * The menu key toggles the sliding menu and is always reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press that closed the menu or the opened player returns false without
			// reaching super.onKeyDown.
			if (!backActvy()) return false;
			handled = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Screens without a sliding menu ignore the menu key but still report it as handled.
			if (menu != null) {
				if (menu.isMenuShowing()) {
					menu.showContent(true);
				} else {
					showMenu(true);
				}				
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * The analytics event is sent only when a menu exists and was asked to open.
	 */
	public void showMenu(boolean animation) {
		if (menu != null) {
			menu.showMenu(animation);
			GoogleAnalytics.sendTrack(getApplicationContext(), "/menu/clique");
		}
	}
	
	public void showSecondaryMenu(boolean animation) {
		if (menu != null) {
			menu.showSecondaryMenu(animation);
			GoogleAnalytics.sendTrack(getApplicationContext(), "/menu-estilos/clique");
		}
	}
	
	/**
	 * Closes the first open overlay it finds: the sliding menu first, then the expanded player. It
	 * returns true only when neither was open, meaning the back press may go on.
	 */
	public boolean backActvy() {
		boolean canGoBack = false;
		if (menu != null && menu.isMenuShowing()) {
			menu.showContent(true);			
		} else {
			View lnt_player_opened = findViewById(R.id.lnt_player_opened);
			if (vPlayer != null && lnt_player_opened != null && lnt_player_opened.getVisibility() == View.VISIBLE) {
				vPlayer.closePlayerOpened();
			} else {
				canGoBack = true;
			}
		}
		
		return canGoBack;
	}
	
	/**
	 * Loads the user's playlists through ControllerUserPlaylist, showing the full-screen waiting
	 * view during the request, so the user can choose where to add item.
	 */
	public void openAlertAdd(HashMap<String, String> item) {
		View vAguarde = findViewById(R.id.lnt_aguarde_full);
		new ControllerUserPlaylist(this).listUserPlaylists(item, true, vAguarde);
	}
	
	/**
	 * In download mode, the playlist's tracks are fetched first. Otherwise the play alert (code
	 * 90) opens directly. The userPlaylist flag is written into or removed from the caller's own
	 * map, so the alert can tell the two kinds of playlist apart.
	 */
	public void openAlertPlaylistMusics(String plId, boolean userPlaylist, HashMap<String, String> item, boolean download) {
		if (download) {
			View vAguarde = findViewById(R.id.lnt_aguarde_full);
			ControllerPlaylists controller = new ControllerPlaylists(this);
			controller.listTracksPlaylist(plId, userPlaylist, item, vAguarde);
		} else {
			if (userPlaylist) {
				item.put("userPlaylist", "" + userPlaylist);
			} else {
				item.remove("userPlaylist");
			}
			openAlertMenu(90, null, item, true);
		}
	}
	
	/**
	 * Same split as for playlists: download mode loads the album's tracks first, while play mode
	 * opens alert 90 with the given item.
	 */
	public void openAlertAlbumMusics(String albumId, HashMap<String, String> item,
			boolean download) {
		if (download) {
			View vAguarde = findViewById(R.id.lnt_aguarde_full);
			ControllerAlbums controller = new ControllerAlbums(this);
			controller.loadMusics(albumId, item, vAguarde);
		} else {
			openAlertMenu(90, null, item, true);
		}
	}
	
	/**
	 * The three options helpers differ only in the alert code: 91 for albums, 92 for tracks and
	 * 930 for the player.
	 */
	public void openAlertMaisOpcoesAlbum(String album_id, HashMap<String, String> menuValues) {
		openAlertMenu(91, null, menuValues, true);
	}
	
	public void openAlertMaisOpcoesMusica(String album_id, HashMap<String, String> menuValues) {
		openAlertMenu(92, null, menuValues, true);
	}
	
	public void openAlertMaisOpcoesMusicaPlayer(String album_id, HashMap<String, String> menuValues) {
		openAlertMenu(930, null, menuValues, true);
	}
	
	/**
	 * Every type_item value shows the same share dialog, because all the cases fall into default.
	 * Only the button handlers tell the type apart.
	 */
	public void openAlertShare(String title, String subTitle, final int type_item, final String id) {
		final ControllerShare cShare = new ControllerShare(this);
		final View vAguarde = findViewById(R.id.lnt_aguarde_full);
		
		switch (type_item) {
			case 0:
			case 2:
			case 3:
			default:
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.alert_share, null);
				final DialogCustom dialog = new DialogCustom(this, layout, true);
					
				View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
				if (vCancel != null) {
					vCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							dialog.cancel();
						}
					});
				}
				
				View vFacebook = dialog.findViewById(R.id.btn_alert_share_face);
				if (vFacebook != null) {
					vFacebook.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Type 0 shares a track, 2 an album and 3 an artist. Any other type
							// only closes the dialog.
							switch (type_item) {
								case 0:
									cShare.loadShareMusic(vAguarde, id, "facebook");
									break;
								case 2:
									cShare.loadShareAlbum(vAguarde, id, "facebook");
									break;
								case 3:
									cShare.loadShareArtist(vAguarde, id, "facebook");
									break;									
								default:
									break;
							}
							dialog.dismiss();
							dialog.cancel();
						}
					});
				}
				
				View vTwitter = dialog.findViewById(R.id.btn_alert_share_twitter);
				if (vTwitter != null) {
					vTwitter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (type_item) {
								case 0:
									cShare.loadShareMusic(vAguarde, id, "twitter");
									break;
								case 2:
									cShare.loadShareAlbum(vAguarde, id, "twitter");
									break;
								case 3:
									cShare.loadShareArtist(vAguarde, id, "twitter");
									break;
								default:
									break;
							}
							dialog.dismiss();
							dialog.cancel();
						}
					});
				}
				
				// A null title or subtitle hides its TextView instead of showing empty text.
				TextView txtTitle = (TextView)dialog.findViewById(R.id.txt_alert_title);
				if (txtTitle != null) {
					if (title != null) {
						txtTitle.setText(title);
						txtTitle.setVisibility(View.VISIBLE);
					} else {
						txtTitle.setVisibility(View.GONE);
					}
				}
					
				TextView txtSubTitle = (TextView)dialog.findViewById(R.id.txt_alert_subtitle);
				if (txtSubTitle != null) {
					if (subTitle != null) {
						txtSubTitle.setText(subTitle);
						txtSubTitle.setVisibility(View.VISIBLE);
					} else {
						txtSubTitle.setVisibility(View.GONE);
					}
				}			
					
				dialog.show();
				break;
		}
	}
	
	
	/**
	 * Handles an alert request in two stages. The first switch either acts at once and returns
	 * (codes 18 and 19), or picks a layout. The second switch fills a ViewAlert built from that
	 * layout. Any code without a case returns without showing anything.
	 */
	public void openAlertMenu(int idView, ArrayList<ArrayList<HashMap<String, String>>> values, HashMap<String, String> menuValues, boolean bottom) {

		int idLayout = 0;
		
		switch (idView) {
		case 90:
			idLayout = R.layout.alert_tocar;
			break;
			
		case 91:
			// Code 91 uses the album layout only when menuValues carries "albumDetail". Code 92
			// decides by whether this screen is a ViewAlbumDetail.
			try {
				if (menuValues != null && menuValues.containsKey("albumDetail")) {
					idLayout = R.layout.alert_mais_opcoes_album;
				} else {
					idLayout = R.layout.alert_mais_opcoes_music;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
			
		case 92:
			try {
				if (this instanceof ViewAlbumDetail) {
					idLayout = R.layout.alert_mais_opcoes_album;
				} else {
					idLayout = R.layout.alert_mais_opcoes_music;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			break;
			
		case 35:
			idLayout = R.layout.alert_add_playlist;
			break;
		
		case 93:
			idLayout = R.layout.alert_new_playlist;
			break;
		case 18:
			
			try {
				if (values != null && values.size() > 0
						&& values.get(0) != null && values.get(0).size() > 0) {
					
					//escolher o melhor id com base no primeiro elemento
					HashMap<String, String> item = values.get(0).get(0);
					// The id key is chosen from the first track only, in this order: idFonograma,
					// then phonogramId, then music_id. That same key is read from every track, so
					// a track missing it contributes a null id.
					String tag = null;
					if (item.containsKey("idFonograma")) {
						tag = "idFonograma";
					}
					if (tag == null && item.containsKey("phonogramId")) {
						tag = "phonogramId";
					}
					if (tag == null && item.containsKey("music_id")) {
						tag = "music_id";
					}
					
					if (tag != null) {
						
						ArrayList<String> ids = new ArrayList<String>();
						for (int i = 0; i < values.get(0).size(); i++) {
							ids.add(values.get(0).get(i).get(tag));
						}
						
						// Download takes priority over play. Among play actions, "imk_play_agora"
						// plays now, "imk_play_prox" queues next and "imk_play_ult" queues last.
						// Any exception is printed and ignored.
						if (menuValues.containsKey("imk_download_album_id")) {
							vPlayer.downloadListPhonograma(values.get(0));	
						} else if (menuValues.containsKey("imk_play_album_id")) {
							if (menuValues.containsKey("imk_play_agora")) {
								vPlayer.addMusicsListReproducao(tag, values.get(0), true);
							} else if (menuValues.containsKey("imk_play_prox")) {
								vPlayer.addListReproducaoProxima(ids, values.get(0));
							} else if (menuValues.containsKey("imk_play_ult")) {
								vPlayer.addListReproducao(ids, values.get(0));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return;

		// Same as code 18 but for playlists: the fallback key is IdItem, and ids are collected
		// only for the play branch, because the download call takes the track maps directly.
		case 19:
			try {
				if (values != null && values.size() > 0
						&& values.get(0) != null && values.get(0).size() > 0) {
					
					//escolher o melhor id com base no primeiro elemento
					HashMap<String, String> item = values.get(0).get(0);
					String tag = null;
					if (item.containsKey("idFonograma")) {
						tag = "idFonograma";
					}
					if (tag == null && item.containsKey("phonogramId")) {
						tag = "phonogramId";
					}
					if (tag == null && item.containsKey("IdItem")) {
						tag = "IdItem";
					}
					
					if (tag != null) {
						
						ArrayList<String> ids = new ArrayList<String>();
						
							
						if (menuValues.containsKey("imk_download_playlist_id")) {
							vPlayer.downloadListPhonograma(values.get(0));	
						} else if (menuValues.containsKey("imk_play_playlist_id")) {
							for (int i = 0; i < values.get(0).size(); i++) {
								ids.add(values.get(0).get(i).get(tag));
							}
							if (menuValues.containsKey("imk_play_agora")) {
								ViewPlayer.getInstance().addMusicsListReproducao(tag, values.get(0), true);
							} else if (menuValues.containsKey("imk_play_prox")) {
								ViewPlayer.getInstance().addListReproducaoProxima(ids, values.get(0));
							} else if (menuValues.containsKey("imk_play_ult")) {
								ViewPlayer.getInstance().addListReproducao(ids, values.get(0));
							}
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return;

		default:
			return;
		}
		
		
		// Only a chosen layout reaches this point. The check is a further guard against building
		// an alert with no layout.
		if (idLayout == 0) return;
		
		try {
			// The new alert replaces the vAlert field, so updateDownloads and onDestroy act only
			// on the alert opened most recently.
			vAlert = new ViewAlert(this, idLayout, bottom);
			
			if (vAlert != null) {
				switch (idView) {
					case 90:
						if (values != null && values.size() > 0) {
							vAlert.setTocar(menuValues, values.get(0));
						} else {
							vAlert.setTocar(menuValues, null);
						}
						break;
	
					case 35:
						if (values != null && values.size() > 0) {
							vAlert.setPlaylist(values.get(0), menuValues, new ControllerUserPlaylist(this));
						}
						break;
						
					case 93:
						vAlert.setNewPlaylist(menuValues);
						break;
						
					case 91:
					case 92:
					case 930:
						vAlert.setMaisOpcoes(menuValues);
						break;
				}
			
				vAlert.show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Variant that returns the alert to the caller instead of only showing it. Only code 93 (new
	 * playlist) yields a layout; every other code returns null. The alert is not anchored at the
	 * bottom.
	 */
	public ViewAlert openAlertMenu(int idView, ArrayList<ArrayList<HashMap<String, String>>> values, HashMap<String, String> menuValues) {

		int idLayout = 0;
		
		switch (idView) {

			case 93:
				idLayout = R.layout.alert_new_playlist;
				break;
	
			default:
				return null;
		}
		
		if (idLayout != 0) {
			try {
				vAlert = new ViewAlert(this, idLayout, false);
				
				if (vAlert != null) {
					switch (idView) {
						case 90:
							if (values != null && values.size() > 0) {
								vAlert.setTocar(menuValues, values.get(0));
							} else {
								vAlert.setTocar(menuValues, null);
							}
							break;
		
						case 35:
							if (values != null && values.size() > 0) {
								vAlert.setPlaylist(values.get(0), menuValues, new ControllerUserPlaylist(this));
							}
							break;
							
						case 93:
							vAlert.setNewPlaylist(menuValues);
							break;
						case 91:
						case 92:
							vAlert.setMaisOpcoes(menuValues);
							break;
					}
				
					vAlert.show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			return vAlert;
		}
		
		return null;
	}
		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Same controller check as the one in onCreate, so the receiver is unregistered only when
		// it was registered.
		if (controller != null) {
			unregisterReceiver(receiver);
		}
		// An open alert is closed with the activity that owns it.
		if (vAlert != null) {
			vAlert.close();
		}
	}		
	
	/**
	 * Safe to call from any thread, because the toast is posted to the UI thread. A null context
	 * or text shows nothing.
	 */
	public void openToast(Context context, CharSequence text, int duration) {
		final Context finalContext = context;
		final CharSequence finalText = text;
		final int finalDuration = duration; 
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (finalContext != null && finalText != null){
					Toast toast = Toast.makeText(finalContext, finalText, finalDuration);		
					toast.show();
				}
			}
		});	
	}
	
	public void openToastDebug(final Context context, final CharSequence text, final int duration) {
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		}
	});	
	}
	
	/**
	 * Also posted to the UI thread, but with no null checks on context or text.
	 */
	public void openToastInfoUser(final Context context, final CharSequence text, final int duration) {
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		   Toast.makeText(context, text, duration).show();
		}
	});	
	}
	
	/**
	 * Returns true, meaning the user is in preview, when the stored "preview" flag is missing or
	 * is anything other than "false" ignoring case. It also returns true when a subscriber's
	 * stored expiry time has passed. Both of these cases also ask the controller to refresh the
	 * plan.
	 */
	public boolean isPreview() {
		boolean result = true;
		
		String preview = DiskUtility.getValueDataStorage(this, "preview");
		if (preview == null || !preview.equalsIgnoreCase("false")) {
			controller.refreshPlanInformation(); 
		} else {
			String dtExpiration = DiskUtility.getValueDataStorage(this, "dtExpiration");
			if (dtExpiration != null){
				// The expiry is parsed as "yyyy-MM-dd HH:mm:ss" in the device's time zone. A
				// missing or unparseable value falls through to false, and the user is treated as
				// a subscriber.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date dateExpire = sdf.parse(dtExpiration);
					Date dateToday = new Date();
					// compareTo is positive only when the current time is strictly after the
					// expiry, so a time exactly equal still counts as valid.
					if (dateToday.compareTo(dateExpire) > 0) {
						//Se a data de agora for maior que o vencimento, executar confirmação dos dados no plano.
						controller.refreshPlanInformation();
						return result;
					}
					
				} catch (ParseException e) {
					
				}
			}
			result = false;
		}
		
		return result;
	}
		
	/**
	 * Refreshes download state on whichever screen is in the foreground according to
	 * MyApplication, which need not be this instance. Each screen type uses its own static
	 * updateDownload or its updateInterface override.
	 */
	public void updateDownloads() {
		Activity current = MyApplication.currentActivity();
		
		if (current instanceof ViewAlbumDetail) {
			ViewAlbumDetail.updateDownload();	
		} else if (current instanceof ViewHome) {
			ViewHome.updateDownload();	
		} else if (current instanceof ViewAlbumDetail) {
			ViewAlbumDetail.updateDownload();	
		}  else if (current instanceof ViewListaReproducao) {
			((ViewCommon) current).updateInterface();
		} else if (current instanceof ViewArtistDetail) {
			((ViewCommon) current).updateInterface();
			ViewArtistDetail.updateDownload();	
		} else if (current instanceof ViewArtistDetailOff) {
			ViewArtistDetailOff.updateDownload();	
		} else if (current instanceof ViewFavorites) {
			ViewFavorites.updateDownload();	
		} else if (current instanceof ViewMeusDownloads) {
			ViewMeusDownloads.updateDownload();
		} else if (current instanceof ViewPlaylistDetail) {
			ViewPlaylistDetail.updateDownload();
		} else if (current instanceof ViewUserPlaylist) {
			ViewUserPlaylist.updateDownload();
		} else if (current instanceof ViewSearch) {
			ViewSearch.updateDownload();
		} else if (current instanceof ViewRadio) {
			((ViewCommon) current).updateInterface();
		}
		
		// The alert refreshed here is the one this instance opened most recently, not the
		// foreground screen's alert.
		if (vAlert != null) {
			vAlert.updateDownload();
		}
	}	
	
	/**
	 * Asks the user to retry a failed request or go offline. The dialog cannot be dismissed by
	 * back or by an outside tap, so one of the two buttons must run.
	 */
	public void openDialogRetry(final ContentRequest req) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_retry_conn, null);
		
		TextViewFunctions.setFontView(this, (ViewGroup)layout);
		
		final DialogCustom dialog = new DialogCustom(this, layout, false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		View vConfirm = layout.findViewById(R.id.btn_alert_confirm);
		if (vConfirm != null) {
			vConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// The request's semaphore is released before reExecute, so the retried request
					// can acquire it again.
					req.releaseSemaphoreRequest();
					req.reExecute();
				}
			});
		}
		
		View vCancel = layout.findViewById(R.id.btn_alert_cancel);
		if (vCancel != null) {
			vCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					req.releaseSemaphoreRequest();
					goManualOffline();
				}
			});
		}
		// A finishing activity cannot show the dialog, so the semaphore is released at once and no
		// request is left holding it.
		if(isFinishing()){
			req.releaseSemaphoreRequest();
		} else {
			dialog.show();
		}
	}
	
	/**
	 * Same retry dialog over the no-connection layout. Here the second button clears the back
	 * history and finishes this screen instead of going offline.
	 */
	public void openDialogRestart(final ContentRequest req) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_no_conn, null);
		
		TextViewFunctions.setFontView(this, (ViewGroup)layout);
		
		final DialogCustom dialog = new DialogCustom(this, layout, false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		View vConfirm = layout.findViewById(R.id.btn_alert_confirm);
		if (vConfirm != null) {
			vConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					req.releaseSemaphoreRequest();
					req.reExecute();
				}
			});
		}
		
		View vCancel = layout.findViewById(R.id.btn_alert_cancel);
		if (vCancel != null) {
			vCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					req.releaseSemaphoreRequest();
					// Clearing the history first means no later back press relaunches a screen
					// that was open before.
					ViewCommon.clearHistory();
					finish();
				}
			});
		}
		if(isFinishing()){
			req.releaseSemaphoreRequest();
		} else {
			dialog.show();
		}
		
	}
		
	/**
	 * Stops every download in the manager's list before switching modes, then marks the offline
	 * mode as manual and applies it.
	 */
	private void goManualOffline() {
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<MusicInfoControl> musics = imkDownload.getMusicInfoControlList();
			if (musics != null && musics.size() > 0) {
				for (int i = 0; i < musics.size(); i++) {
					musics.get(i).stopDownload();
				}
			}
				
		// The manual flag is written before the mode switch, so code that reads isOfflineManual
		// during the switch already sees it.
		Connectivy.setManualOfflineMode(this, true);
		Connectivy._goOfflineMode(this);
	}
	
	/**
	 * Held in a field so the cancel listener, which is created before the dialog exists, can reach
	 * the dialog later.
	 */
	private DialogCustom welcomePopUp = null;
	/**
	 * Shows the welcome dialog at most once per install. The "openWelcome" key is stored before
	 * the layout is inflated, so the popup is never retried, even if inflation returns null.
	 */
	protected void openWelcomePopUp() {
		String openWelcome = DiskUtility.getValueDataStorage(this, "openWelcome");
		if (openWelcome == null) {
			DiskUtility.setValueDataStorage(this, "openWelcome", "1");
			
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.alert_welcome, null);
			
			if (layout != null) {
				TextViewFunctions.setFontView(this, (ViewGroup)layout);
				
				View vCancel = layout.findViewById(R.id.btn_alert_cancel);
				if (vCancel != null) {
					vCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The field is assigned right after this listener is set and before
							// the dialog is shown, so a tap always finds it non-null. The null
							// check covers anything else.
							if (welcomePopUp != null) {
								welcomePopUp.dismiss();
								welcomePopUp.cancel();
							}
						}
					});
				}
				
				welcomePopUp = new DialogCustom(this, layout, false);
				welcomePopUp.setCancelable(true);
				welcomePopUp.setCanceledOnTouchOutside(true);
				welcomePopUp.show();
			}
		}
	}
}
