/*
 * Builds and runs the app's side menu in a ListView, picking an offline or online item set each
 * time init runs. The offline set is a fixed seven-item list. The online set starts from a
 * built-in default, and then a menu JSON fetched per country, or the copy last saved on disk,
 * replaces its items. Every item carries a numeric code, gouto, which the shared click listener
 * maps to a ResponsiveUIState for the activity; changeMenuSelection maps a state back to an item
 * index to highlight it. The items list, adapter, header and footer are fields that each rebuild
 * replaces and the request callbacks refill.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrarix.utils.GeneralLog;
import com.alrarix.requestmanager.RequestTask;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerMenu;
import com.draralor.imk.customviews.MenuFooterView;
import com.draralor.imk.customviews.MenuHeaderView;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MenuItem;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classe que contem métodos para popular e configurar o menu lateral.
 * Contém também a fabrica de menu, contendo todo o código de logica de menu. 
 * Ao iniciar a aplicaxão verifica-se para o tipo de estado do menu, remontando
 * este de acodro com a necessidade.
 */
public class MenuView {
	/**
	 * Menu entries in display order. Indexes here are the ones given to adapter.setPosSel, without
	 * the header offset that the online list adds. A new list is created on each rebuild, while
	 * the request callbacks clear and refill the same list object that was handed to the adapter.
	 */
	private ArrayList<MenuItem> items;
	private ListView menuList;
	private MenuHeaderView headerView;
	private MenuFooterView footerView;
	/**
	 * Replaced on each rebuild; the click listener and changeMenuSelection both use whichever
	 * adapter is current when they run.
	 */
	private AdapterMenuLeft adapter;
	/**
	 * Passed as the third constructor argument of AdapterMenuLeft: 3 for the offline menu, 1 for
	 * the online one.
	 */
	private int lastPosItemMenuLeft = 0;
	private static Boolean firstTime = true; 
	private static Boolean firstJson = true; 
	private ResponsiveUIActivity mainActivity;
	private NavigationController navigationController;
	private ControllerMenu controller;

	public MenuView(ResponsiveUIActivity pActivity, ListView pList) {
		menuList = pList;
		mainActivity = pActivity;
		controller = new ControllerMenu(pActivity);
		navigationController = NavigationController.getInstance();
	}

	/**
	 * Picks the item set from the current connectivity mode. The click listener also calls this
	 * after the on/off item toggles the mode, so the menu is rebuilt for the new mode without a
	 * new MenuView.
	 */
	public void init() {
		if (Connectivity.isOfflineMode(mainActivity)) {
			setMenuLeftOffline();
		} else {
			setMenuLeftOnline();
		}
	}
	
	/**
	 * Only the online menu has a header; an offline rebuild sets headerView to null, so this does
	 * nothing there.
	 */
	public void updateProfileImage() {
		if (headerView != null) {
			headerView.updateProfileImage();
		}
	}
	
	
	/**
	 * One listener serves both modes and a new instance is installed on each rebuild; it reads the
	 * items and adapter fields when a click happens, not when it is created.
	 */
	private AdapterView.OnItemClickListener getMenuClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Runs first on every click, including header or footer taps that return early
				// below.
				mainActivity.changeMenuState();
				
				// This mode decides both the header offset below and which way the on/off item
				// (code 11) switches.
				boolean isOffLineMode = Connectivity.isOfflineMode(mainActivity.getApplicationContext());

				// The genre alias is reset to "general" before the bounds check, so header and
				// footer taps also store it.
				if (!isOffLineMode) {
					DiskUtility.getInstance().setValueDataStorage(mainActivity, 
							"genreAlias", "general");

					// online mode has a header view before the items
					position--;
					// The header takes list position 0, so tapping the first item gives 1, which
					// becomes index 0. The footer sits at items.size() + 1, which becomes
					// items.size() and is rejected here, as is the header at -1.
					if (position < 0 || position >= items.size()) {
						return;
					}
				}

				// Dispatch goes by the item's code, not its row, so a code works in either menu
				// and in any server-supplied order. Each branch that changes screen also records
				// the row with setPosSel and redraws. Example: offline row 1 and online default
				// row 2 both carry code 2 and open PLAYLIST.
				switch (items.get(position).gouto) {
				case 0: {
					ClickAnalitcs.LEFT_MENU_SEARCH.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 1: {
					ClickAnalitcs.LEFT_MENU_HOME.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.HOME);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 2: {
					ClickAnalitcs.LEFT_MENU_PLAYLIST.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 3: {
					ClickAnalitcs.LEFT_MENU_RADIOS.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.RADIO);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 4: {
					ClickAnalitcs.LEFT_MENU_FAVORITOS.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.FAVORITO);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 5: {
					ClickAnalitcs.LEFT_MENU_COUNTRY.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.COUNTRY);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 6: {
					ClickAnalitcs.LEFT_MENU_DOWNLOADS.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 7: {
					ClickAnalitcs.LEFT_MENU_PLANOS_INFO.doAnalitics(mainActivity.getApplicationContext());

					MySubscription sub = MySubscription
							.getInstance(mainActivity);

					// se já possuir plano, vamos para a tela de informações
					// de plano, caso contrário, vamos para a tela de compra
					if (!sub.isPreview()) {
						mainActivity
						.alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO);
					} else {
						mainActivity
						.alteraEstadoEExecuta(ResponsiveUIState.PLANOS);
					}

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;

				}
				case 8: {
					ClickAnalitcs.LEFT_MENU_MINHA_CONTA.doAnalitics(mainActivity.getApplicationContext());
					mainActivity
					.alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 9: {
					ClickAnalitcs.LEFT_MENU_CONFIGURACAO.doAnalitics(mainActivity.getApplicationContext());
					mainActivity
					.alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 10: {
					ClickAnalitcs.LEFT_MENU_AJUDA.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.AJUDA);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				// Code 11 is the on/off row in both menus. It switches to the manual mode opposite
				// to the one read above, then init rebuilds the whole menu and creates a new
				// adapter, so the setPosSel just before goes to the adapter that init then
				// replaces.
				case 11: {
					if (isOffLineMode)
						Connectivity.goManualOnline(mainActivity);
					else
						Connectivity.goManualOffline(mainActivity);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					init();
					break;
				}
				case 12: {
					ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.VIP_ZONE);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 13: {
					ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS.doAnalitics(mainActivity.getApplicationContext());
					mainActivity.alteraEstadoEExecuta(ResponsiveUIState.EVENTS);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				case 14: {
					mainActivity
					.alteraEstadoEExecuta(ResponsiveUIState.HOME_GENRE);
					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				// Code 100 is used only by the offline menu's search row, which opens the offline
				// search screen instead of the online one (code 0).
				case 100: {
					mainActivity
					.alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE);

					adapter.setPosSel(position);
					adapter.notifyDataSetChanged();
					break;
				}
				// The debug row is added only in debuggable builds, and this check repeats that
				// condition, so in other builds a 9999 code, even one from server JSON, changes
				// nothing.
				case 9999: {
					if (MyApplication.isDebuggable()) {
						mainActivity.alteraEstadoEExecuta(ResponsiveUIState.DEBUG_CONFIGURATIONS);
						adapter.setPosSel(position);
						adapter.notifyDataSetChanged();
					}
					break;
				}
				}
			}
		};
	}
	
	/**
	 * Builds the fixed offline menu: seven items with offline icons and codes 100, 2, 6, 8, 9, 10,
	 * 11. All are underlined except the last on/off row, which also carries a subtext. No network
	 * request is made.
	 */
	private void setMenuLeftOffline() {
		// The colored menu image may be absent from the current layout, hence the null check
		// before hiding it.
		View viewImgColor = mainActivity.findViewById(R.id.img_menu_left_colored);

		if(viewImgColor != null)
			viewImgColor.setVisibility(View.GONE);

		setViewColor(menuList.getId(), R.color.color_menu_offline);

		items = new ArrayList<MenuItem>();

		String descAjuda = mainActivity.getResources().getString(R.string.menu_ajuda);

		MenuItem[] arrMenuOffline = { new MenuItem(), new MenuItem(),
				new MenuItem(), new MenuItem(), new MenuItem(), new MenuItem(),
				new MenuItem(),

		};

		arrMenuOffline[0].text = mainActivity.getResources().getString(
				R.string.menu_busca);

		arrMenuOffline[1].text = mainActivity.getResources().getString(
				R.string.menu_playlists);
		arrMenuOffline[2].text = mainActivity.getResources().getString(
				R.string.menu_meus_downloads);
		arrMenuOffline[3].text = mainActivity.getResources().getString(
				R.string.menu_perfil);
		arrMenuOffline[4].text = mainActivity.getResources().getString(
				R.string.menu_configuracoes);
		arrMenuOffline[5].text = descAjuda;

		arrMenuOffline[6].text = mainActivity.getResources().getString(R.string.desligado);
		arrMenuOffline[0].icon = R.drawable.icone_busca_offline;
		arrMenuOffline[1].icon = R.drawable.icone_playlists_offline;
		arrMenuOffline[2].icon = R.drawable.icone_meus_downloads_offline;

		arrMenuOffline[3].icon = R.drawable.icone_minha_conta_offline;
		arrMenuOffline[4].icon = R.drawable.icone_config_offline;
		arrMenuOffline[5].icon = R.drawable.icone_ajuda_offline;

		arrMenuOffline[6].icon = R.drawable.icone_menu_off;

		arrMenuOffline[0].hasUnderLine = true;
		arrMenuOffline[1].hasUnderLine = true;
		arrMenuOffline[2].hasUnderLine = true;
		arrMenuOffline[3].hasUnderLine = true;
		arrMenuOffline[4].hasUnderLine = true;
		arrMenuOffline[5].hasUnderLine = true;
		arrMenuOffline[6].hasUnderLine = false;


		arrMenuOffline[0].gouto = 100;

		arrMenuOffline[1].gouto = 2;
		arrMenuOffline[2].gouto = 6;
		arrMenuOffline[3].gouto = 8;
		arrMenuOffline[4].gouto = 9;
		arrMenuOffline[5].gouto = 10;
		arrMenuOffline[6].gouto = 11;

		arrMenuOffline[6].subtext = mainActivity.getResources().getString(R.string.title_desc_desligado);

		for (int i = 0; i < arrMenuOffline.length; i++) {
			items.add(arrMenuOffline[i]);
		}

		lastPosItemMenuLeft = 3;
		adapter = new AdapterMenuLeft(mainActivity, items, lastPosItemMenuLeft);


		// Removes any header and footer left by an online build and clears the fields, so the
		// offline list has no header, matching the click listener's use of positions without an
		// offset.
		if (headerView != null)
			menuList.removeHeaderView(headerView);
		if (footerView != null)
			menuList.removeFooterView(footerView);
		headerView = null;
		footerView = null;

		menuList.setAdapter(adapter);

		menuList.setOnItemClickListener(getMenuClickListener());
	}

	/**
	 * Fills items with the built-in online menu, which is used before the remote menu arrives and
	 * whenever it cannot be read. Ten entries are built; the loop below adds indexes 0 to 8 except
	 * 3, giving eight rows, plus the debug row at index 9 only in debuggable builds.
	 */
	private void setupDefaultMenuOnline() {

		// Clearing instead of allocating keeps the list object the adapter was given and prevents
		// duplicate rows when this runs again after a callback.
		items.clear();
		// online mode
		MenuItem[] arrMenuOnline = { new MenuItem(), new MenuItem(),
				new MenuItem(), new MenuItem(), new MenuItem(), new MenuItem(),
				new MenuItem(), new MenuItem(), new MenuItem(), new MenuItem(),

		};

		arrMenuOnline[0].text = mainActivity.getResources().getString(
				R.string.menu_busca);
		arrMenuOnline[1].text = mainActivity.getResources().getString(
				R.string.menu_novidades);
		arrMenuOnline[2].text = mainActivity.getResources().getString(
				R.string.menu_playlists);
		arrMenuOnline[3].text = mainActivity.getResources().getString(
				R.string.menu_radio);
		arrMenuOnline[4].text = mainActivity.getResources().getString(
				R.string.menu_favoritos);
		arrMenuOnline[5].text = mainActivity.getResources().getString(
				R.string.menu_paises);
		arrMenuOnline[6].text = mainActivity.getResources().getString(
				R.string.menu_meus_downloads);
		arrMenuOnline[7].text = mainActivity.getResources().getString(
				R.string.menu_configuracoes);
		arrMenuOnline[8].text = mainActivity.getResources().getString(R.string.ligado);
		arrMenuOnline[9].text = mainActivity.getResources().getString(R.string.menu_debug_options);

		arrMenuOnline[0].icon = R.drawable.icone_busca;
		arrMenuOnline[1].icon = R.drawable.icone_novidades;
		arrMenuOnline[2].icon = R.drawable.icone_playlists;
		arrMenuOnline[3].icon = R.drawable.icone_radio;
		arrMenuOnline[4].icon = R.drawable.icone_favoritos;
		arrMenuOnline[5].icon = R.drawable.icone_paises_on;
		arrMenuOnline[6].icon = R.drawable.icone_meus_downloads;
		arrMenuOnline[7].icon = R.drawable.icone_config;
		arrMenuOnline[8].icon = R.drawable.icone_menu_on;
		arrMenuOnline[9].icon = R.drawable.icone_menu_debug;

		arrMenuOnline[0].gouto = 0;
		arrMenuOnline[1].gouto = 1;
		arrMenuOnline[2].gouto = 2;
		arrMenuOnline[3].gouto = 3;
		arrMenuOnline[4].gouto = 4;
		arrMenuOnline[5].gouto = 5;
		arrMenuOnline[6].gouto = 6;
		// Settings uses code 9 in both menus; codes 7, 8 and 10 have no row in this online
		// default.
		arrMenuOnline[7].gouto = 9;
		arrMenuOnline[8].gouto = 11;
		arrMenuOnline[9].gouto = 9999;

		arrMenuOnline[0].hasUnderLine = true;
		arrMenuOnline[1].hasUnderLine = true;
		arrMenuOnline[2].hasUnderLine = true;
		arrMenuOnline[3].hasUnderLine = true;
		arrMenuOnline[4].hasUnderLine = true;
		arrMenuOnline[5].hasUnderLine = true;
		arrMenuOnline[6].hasUnderLine = true;
		arrMenuOnline[7].hasUnderLine = true;
		arrMenuOnline[8].hasUnderLine = false;
		arrMenuOnline[9].hasUnderLine = true;


		// Only the on/off row gets a subtext and no underline, matching the offline menu's last
		// row.
		arrMenuOnline[8].subtext = mainActivity.getResources().getString(R.string.title_desc_ligado);

		// the radio item (index 3) is built but not listed
		for (int i = 0; i <= 8; i++) {
			if (i != 3) {
				items.add(arrMenuOnline[i]);
			}
		}
		
		// With the debug row the default online list has nine items; without it, eight.
		if (MyApplication.isDebuggable()) {
			items.add(arrMenuOnline[9]);
		}
	}

	/**
	 * Builds the online menu in a fixed order: it starts the menu request, fills items with the
	 * default menu, creates the adapter and attaches a new header and footer. The request
	 * callbacks then clear items, refill them from JSON and re-highlight the row for the current
	 * navigation state.
	 */
	private void setMenuLeftOnline() {

		items = new ArrayList<MenuItem>();

		final Context context = mainActivity.getApplicationContext();
		String country_code = Store.getCountryCode(context);
		// The file name is the store country code followed by "-menu.json", appended to the
		// landing host and menu path strings.
		String str_url = mainActivity.getString(R.string.landing_host) + mainActivity.getString(R.string.landing_menu) + country_code +"-menu.json";
		

		// On request failure, the menu JSON saved by the last success is reused; the parsing below
		// follows the success path step for step.
		RequestTask.OnRequestListenerFailed<Throwable> errorListener = new RequestTask.OnRequestListenerFailed<Throwable>() {
			
			@Override
			public void onFailed(Throwable error) {
				GeneralLog.d("myTag", "This is a failure", new Object[0]);

				// falls back to the last menu saved on disk
				String json = DiskUtility.getInstance().getValueDataStorage(mainActivity.getApplicationContext(), 
						"json_sidebar");
				
				// With nothing saved yet, for example on a launch without network before any
				// success, the built-in default is kept.
				if(json == null) {
					setupDefaultMenuOnline();
				} else {
					
					// The saved JSON replaces whatever items hold, including the default rows.
					items.clear();
					
					try {
						JSONObject jsonObject =  JSONObjectInstrumentation.init(json);
						JSONArray menus = jsonObject.getJSONArray("optionMenus");
						
						for(int i = 0; i < menus.length(); i++){		
							JSONObject menu = menus.getJSONObject(i);
							
							JSONObject imageObj = menu.getJSONObject("image"); 
							
							String imageFolder = imageObj.getString("url");
							
							JSONObject imagesObj = imageObj.getJSONObject("versions"); 
							String imageHdpi = imagesObj.getString("xxhdpi");
							
							String imageXhdpi = imagesObj.getString("xhdpi");
							String imageDefault = imagesObj.getString("hdpi");
							String imageLdpi = imagesObj.getString("mdpi");
							
							float density = MyApplication.currentActivity().getApplicationContext().getResources().getDisplayMetrics().density;
							
							// Picks one image variant by screen density: 3.0 and up uses xxhdpi,
							// 2.0 up to 3.0 uses xhdpi, 1.5 up to 2.0 uses hdpi, and 1.0 up to 1.5
							// uses mdpi. A density of 2.625 takes xhdpi; 0.75 takes none, so the
							// icon URL below is only the landing host.
							if(density >= 3){
								imageHdpi = imageHdpi;
							}else if(density >= 2 && density < 3){
								imageHdpi = imageXhdpi;
							}else if(density >= 1.5 && density < 2){
								imageHdpi = imageDefault;
							}else if(density >= 1.0 && density < 1.5){
								imageHdpi = imageLdpi;
							}else {
								imageHdpi = "";
							}
							
							// Image paths from the JSON are appended to the landing host; the
							// "url" field read above is not part of the icon address.
							String url = mainActivity.getString(R.string.landing_host) + imageHdpi;
							String titulo = menu.getString("title");
							String subtitulo = menu.getString("subtitle");
							String go = menu.getString("goto");
							String descricao = menu.getString("description");
							
							MenuItem item = new MenuItem();
							item.text = titulo;
							item.hasUnderLine = true;
							item.online = true;
							item.urlIcon = url;
							// A non-numeric goto throws here and sends control to the catch below,
							// which restores the default menu.
							item.gouto = Integer.parseInt(go);
							
							// A goto of "11" marks the on/off row, which gets no underline and
							// shows the JSON subtitle as its subtext, as in the built-in menus.
							if (go.equals("11")){
								item.hasUnderLine = false;
								if (subtitulo!= null) {
									item.subtext = subtitulo;
									item.online = true;
									item.urlIcon = url;
									item.gouto = Integer.parseInt(go);
									}
								}
							

							items.add(item);
						}
						
						// The debug row is appended locally, never read from the JSON, and only in
						// debuggable builds.
						if(MyApplication.isDebuggable()){
							MenuItem item = new MenuItem();
							item.text = mainActivity.getResources().getString(R.string.menu_debug_options);
							item.icon = R.drawable.icone_menu_debug;
							item.online = false;
							item.urlIcon = null;
							item.hasUnderLine = true;
							item.gouto = 9999;
							items.add(item);
						}
						
					} catch (Exception e) {
						// An error partway through the array still leaves only default rows,
						// because setupDefaultMenuOnline clears items before refilling them.
						GeneralLog.d("ExceptionTag", e.toString(), new Object[0]);
						setupDefaultMenuOnline();
						adapter.notifyDataSetChanged();
					}
				}
				
				// Re-highlights the row whose code matches the current navigation state; when no
				// row matches, the adapter keeps its selection.
				changeMenuSelection(navigationController.peekNav());
			}
			
		};

		RequestTask.OnRequestListenerSuccess<String> listener = new RequestTask.OnRequestListenerSuccess<String>() {


			@Override
			public void onSuccess(String response) {

				// Items are cleared before decoding, and the same list object stays with the
				// adapter.
				items.clear();

				byte[] plaintextBytes;
				String utf8EncodedString = "";
				String json = response;

				try{
					// Turns the response's characters back into bytes as ISO-8859-1 and decodes
					// those bytes as UTF-8, which restores text whose UTF-8 bytes had been read
					// one byte per character. Both charsets are required on every Java platform.
					plaintextBytes = json.getBytes("ISO-8859-1");
					utf8EncodedString = new String(plaintextBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The decoded JSON is stored before parsing, so it becomes the fallback for a
				// later failed request even if parsing below fails.
				DiskUtility.getInstance().setValueDataStorage(mainActivity.getApplicationContext(), 
						"json_sidebar", utf8EncodedString);

				// Parsing works on the copy read back from storage, not on the local string.
				json = DiskUtility.getInstance().getValueDataStorage(mainActivity.getApplicationContext(), 
						"json_sidebar");

				try {
					JSONObject jsonObject =  JSONObjectInstrumentation.init(json);
					JSONArray menus = jsonObject.getJSONArray("optionMenus");

					for(int i = 0; i < menus.length(); i++){		
						JSONObject menu = menus.getJSONObject(i);

						JSONObject imageObj = menu.getJSONObject("image"); 

						String imageFolder = imageObj.getString("url");

						JSONObject imagesObj = imageObj.getJSONObject("versions"); 
						String imageHdpi = imagesObj.getString("xxhdpi");

						String imageXhdpi = imagesObj.getString("xhdpi");
						String imageDefault = imagesObj.getString("hdpi");
						String imageLdpi = imagesObj.getString("mdpi");

						float density = MyApplication.currentActivity().getApplicationContext().getResources().getDisplayMetrics().density;

						// Same density thresholds as in the failure listener.
						if(density >= 3){
							imageHdpi = imageHdpi;
						}else if(density >= 2 && density < 3){
							imageHdpi = imageXhdpi;
						}else if(density >= 1.5 && density < 2){
							imageHdpi = imageDefault;
						}else if(density >= 1 && density < 1.5){
							imageHdpi = imageLdpi;
						}else {
							imageHdpi = "";
						}

						String url = mainActivity.getString(R.string.landing_host) + imageHdpi;
						String titulo = menu.getString("title");
						String subtitulo = menu.getString("subtitle");
						String go = menu.getString("goto");
						String descricao = menu.getString("description");

						MenuItem item = new MenuItem();
						item.text = titulo;
						item.hasUnderLine = true;
						item.online = true;
						item.urlIcon = url;
						// parseInt throws on a non-numeric goto, and getString throws on a missing
						// key. Either one ends the loop through the catch below, which puts the
						// default menu back.
						item.gouto = Integer.parseInt(go);
						
						if (go.equals("11")){
							item.hasUnderLine = false;
							if (subtitulo!= null) {
								item.subtext = subtitulo;
								item.online = true;
								item.urlIcon = url;
								item.gouto = Integer.parseInt(go);
								}
							}

						items.add(item);
					}
					
					if(MyApplication.isDebuggable()){
						MenuItem item = new MenuItem();
						item.text = mainActivity.getResources().getString(R.string.menu_debug_options);
						item.icon = R.drawable.icone_menu_debug;
						item.online = false;
						item.urlIcon = null;
						item.hasUnderLine = true;
						item.gouto = 9999;
						items.add(item);

					}

					// Selection is restored after the rows are rebuilt, because the JSON rows can
					// sit at other indexes than the default ones.
					changeMenuSelection(navigationController.peekNav());

				} catch (Exception e) {
					GeneralLog.d("ExceptionTag", e.toString(), new Object[0]);
					// On any parse error, the default menu replaces the partial rows and the
					// current state's row is highlighted again.
					setupDefaultMenuOnline();
					adapter.notifyDataSetChanged();
					changeMenuSelection(navigationController.peekNav());
				}

			}


		};

		// The request is started before the default menu and adapter below are set up; the
		// callbacks refill items and use the adapter field as it stands when they run.
		ControllerMenu.request(context, str_url, null, listener, errorListener, null);

		// These default rows are shown until a callback replaces them.
		setupDefaultMenuOnline();

		lastPosItemMenuLeft = 1;
		adapter = new AdapterMenuLeft(mainActivity, items, lastPosItemMenuLeft);

		// Header and footer from a previous online build are removed so that rebuilding does not
		// stack them.
		if (headerView != null)
			menuList.removeHeaderView(headerView);
		if (footerView != null)
			menuList.removeFooterView(footerView);

		headerView = new MenuHeaderView(mainActivity);
		footerView = new MenuFooterView(mainActivity);

		// The adapter is cleared before the header and footer are added and set again afterwards,
		// so ListView wraps it together with the new header and footer.
		menuList.setAdapter(null);
		menuList.addHeaderView(headerView);
		menuList.addFooterView(footerView);
		menuList.setAdapter(adapter);

		menuList.setOnItemClickListener(getMenuClickListener());
	}

	
	/**
	 * Delegates to UtilsLayout with the activity; used to tint the list for offline mode.
	 */
	private void setViewColor(int id, int color) {
		UtilsLayout.setViewColor(mainActivity, id, color);
	}

	/**
	 * Returns the adapter from the latest build, which init replaces each time it runs.
	 */
	public AdapterMenuLeft getAdapter() {
		return adapter;
	}

	/**
	 * Takes an index into items; -1, the not-found result of searchPosition, leaves the selection
	 * as it is and skips the redraw.
	 */
	private void changeMenuSelection(int position) {

		if (position > -1) {

			adapter.setPosSel(position);
			adapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * Linear search for the first item whose code equals the state's code, returning -1 if none
	 * does; a state code of -1 never matches. Example: in the offline menu, code 6 is found at
	 * index 2, while code 1 returns -1 because no offline row has it.
	 */
	private int searchPosition(ResponsiveUIState estado) {
		if(estado.gouto != -1){			
			for (int i = 0; i < items.size(); i++)
				if(items.get(i).gouto == estado.gouto)
					return i;
		}
		return -1;
	}

	/**
	 * Public entry point for highlighting the row that matches a screen state, found by code
	 * rather than by list position.
	 */
	public void changeMenuSelection(ResponsiveUIState estado) {
		changeMenuSelection(searchPosition(estado));
	}
}
