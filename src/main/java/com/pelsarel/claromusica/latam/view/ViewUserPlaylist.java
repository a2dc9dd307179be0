/*
 * Activity screen that lists the user's own playlists and, while isOffline() is false, a second
 * tab of recommended playlists. setMenu wires the header buttons and calls setTabs. setTabs builds
 * one TabInfo per tab, each carrying a request URL and request id. Responses return through
 * setContent keyed by that id, and setListUserPlaylist or setPlaylists turns them into ListView
 * adapters. The item lists and adapters are static so that the static updateDownload can refresh
 * whichever lists exist. setMenu must run before setTabs on the offline path, because that path
 * queries dt.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.ListAdapterPlaylists;
import com.pelsarel.claromusica.latam.ListAdapterUserPlaylist;
import com.pelsarel.claromusica.latam.ListAdapterUserPlaylistOff;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TabListAdapterUserPlaylist;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewUserPlaylist extends ViewCommon {
	
	/**
	 * Becomes true once setMenu has run; onResume checks it so tabs are only rebuilt after dt and
	 * the header exist.
	 */
	boolean setmenu = false;
	/**
	 * Set by onResume; setMenu skips its own setTabs call once this is true.
	 */
	private boolean resume = false;
	DataHelper dt;
	/**
	 * Static so updateDownload can reach them; setTabs and the list fillers replace these
	 * references rather than emptying the lists they point to.
	 */
	public static ArrayList<HashMap<String, String>> valuesUserPlaylist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> valuesPlaylists = new ArrayList<HashMap<String, String>>();
	/**
	 * Typed as ListAdapterPlaylists, so the user-tab adapter classes assigned to it later must be
	 * assignable to that type.
	 */
	private static ListAdapterPlaylists adapterUserPlaylist;	
	private static ListAdapterPlaylists adapterPlaylist;
	
	/**
	 * The new-playlist dialog; setContent and treatError close it, except for a duplicate name,
	 * which re-enables its confirm button.
	 */
	private ViewAlert vAlert; 
	
	@Override
	protected Class<?> getClassType() {
		return ViewUserPlaylist.class;
	}

	@Override
	public void setContentView() {
		// Statics outlive the activity, so lists and adapters left by a previous instance are
		// reset here.
		setContentView(R.layout.minhas_playlists);
		
		valuesUserPlaylist = new ArrayList<HashMap<String,String>>();
		valuesUserPlaylist.clear();
		adapterUserPlaylist = null;
		
		valuesPlaylists = new ArrayList<HashMap<String,String>>();
		valuesPlaylists.clear();
		adapterPlaylist = null;
		
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public void setMenu() {
		// Must be assigned before setTabs, whose offline branch queries it.
		dt = DataHelper.getInstance(this);
		super.setMenu();
		this.setmenu = true;
		
		View v = findViewById(R.id.btn_menu_left);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menu != null) {
						showMenu(true);
					}
				}
			});
		}
		
		ImageView i = (ImageView) findViewById(R.id.btn_menu_rigth); 
		if(i != null){
			
			// When offline the add button is hidden, though it still gets its image and listener
			// below.
			if(isOffline()){
				i.setVisibility(View.INVISIBLE);
			}
			
			i.setImageResource(R.drawable.sel_bt_add2);
			i.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAlertNewUserPlaylist();
				}
			});
		}
		
		setTitleView(getString(R.string.title_view_playlists));
		
		// setTabs runs here only if onResume has not run yet; onResume calls it whenever setMenu
		// has already run.
		if(!resume){			
			setTabs();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resume = true;
		if(setmenu){
			setTabs();
		}
	}

	/**
	 * Abre o alerta para criar uma nova playlist do usuário
	 */
	private void openAlertNewUserPlaylist() {
		// Kept so a later response or error can close the dialog or re-enable its confirm button.
		this.vAlert = openAlertMenu(93, null, null);		
	}
	
	/**
	 * Método que seta o conteudo a ser mostrado na tela
	 */
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		// Any response closes the dialog, whatever its id.
		if(this.vAlert != null){
			this.vAlert.close();
		}
		if(values != null && values.size() > 0){
			// idView is the id_request of the tab that asked: 13 for the recommended tab and 35
			// for the user tab. 34 is the same id that treatError checks for
			// PLAYLIST_ALREADY_EXIST.
			switch (idView) {							
				case 13:
					if(values != null && values.size() > 0){
						setPlaylists(layoutView, values.get(0));
					}	
					break;
				case 34:					
					setTabs(); //ao criar uma nova playlist, ele atualiza a lista novamente 
					break;
				case 35:
					if(values != null && values.size() > 0){
						setListUserPlaylist(layoutView, values.get(0));
					}	
					break;				
				default:
					break;
			}
		}
	}
	
	/**
	 * Monta as abas de playlists do usuário e, quando online, das recomendadas.
	 */
	private void setTabs(){
		// Fresh empty lists detach the statics from the previous contents, so updateDownload sees
		// empty lists until responses fill them again.
		valuesUserPlaylist = new ArrayList<HashMap<String,String>>();
		valuesPlaylists = new ArrayList<HashMap<String,String>>();
		
		ArrayList<String> tabsTitle = new ArrayList<String>();
		ArrayList<TabInfo> tabsValues = new ArrayList<TabInfo>();
		
		tabsTitle.add(getString(R.string.tab_minhas_playlists));
		tabsValues.add(getTabUserPlaylist());
		
		// Online there are two tabs. Offline there is only the user tab, and its items come from
		// the local database through dt.
		if(!isOffline()){
			tabsTitle.add(getString(R.string.tab_recomendadas));
			tabsValues.add(getTabPlaylists());
		}else{
			valuesUserPlaylist = dt.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(this, false), false);
		}	
			
		TabListAdapterUserPlaylist tabsAdapter =  new TabListAdapterUserPlaylist(getSupportFragmentManager(), tabsValues, this);
		
		setContentTabs(tabsValues, tabsTitle, tabsAdapter);		
	}
	
	/**
	 * Preenche a lista com as playlists do usuário
	 */
	public void setListUserPlaylist(View layoutView, ArrayList<HashMap<String, String>> values){
		
		if(layoutView != null){			
			if(values != null && values.size() > 0){
				
					// Example: if the first item has only two keys, the method returns and the
					// earlier valuesUserPlaylist stays in place.
					if(values.get(0) != null && values.get(0).size() > 2){// exige mais de dois campos no primeiro item
						valuesUserPlaylist = null;
						valuesUserPlaylist = values;
					}else{
						return;
					}
				}else{
					return;
				}
				
			ListView ltv = (ListView)  layoutView.findViewById(R.id.listView1);			
			if(ltv != null){
				// A ListView that already has child rows is left unchanged, so a repeated response
				// does not rebuild the adapter.
				if(ltv.getChildCount() == 0){
					
					ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String,String>>(); //salva todas as listas baixadas					

					// For each item, the raw count is kept under number_tracks and numTracks is
					// replaced with a label. For example, "3" becomes "3 " plus label_musicas, and
					// "1" takes label_musica. A count that fails to parse leaves val at 0, which
					// gives the plural label.
					for(int i = 0; i < valuesUserPlaylist.size() ;i++){
						String key = "numTracks";
						String value = valuesUserPlaylist.get(i).get(key);
						
						valuesUserPlaylist.get(i).put("number_tracks", value);
						
						int val = 0;
						try{	
							val = Integer.parseInt(value);
						}catch(Exception e){}
						
						String sfx = "";
						if(val == 1){
							sfx = getString(R.string.label_musica);
						}else{
							sfx = getString(R.string.label_musicas);
						}
						value += " " + sfx;
						
						valuesUserPlaylist.get(i).put(key, value);
						
						//recuperando as playlist baixadas do grupo user
						if(isOffline()){
							
							String plId = valuesUserPlaylist.get(i).get("Id");							
							ArrayList<HashMap<String, String>> download = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(plId),false);
							
							if(download != null && download.size() > 0){
								valuesUserPlaylist.get(i).put("baixado", "1");	
								temp.add(valuesUserPlaylist.get(i));
							}
						}
					}
					
					if(isOffline()){
						valuesUserPlaylist = temp; //setando apenas com os itens baixados
					}
					
					// getTabUserPlaylist builds a new TabInfo here instead of reusing the one from
					// setTabs; only its items are set from the processed list.
					TabInfo tab = getTabUserPlaylist();
					tab.items = valuesUserPlaylist;					
					adapterUserPlaylist = null;
					if(isOffline()){
						adapterUserPlaylist = new ListAdapterUserPlaylistOff(this, getLayoutInflater(), tab, ltv);
					}else{
						adapterUserPlaylist = new ListAdapterUserPlaylist(this, getLayoutInflater(), tab, ltv);
					}					
					
					ltv.setAdapter(null);
					ltv.setAdapter(adapterUserPlaylist);
				}
			}
		}
	}
	
	/**
	 * Preenche a lista com as playlists recomendadas
	 */
	public void setPlaylists(View layoutView, ArrayList<HashMap<String, String>> values){
		
		if(layoutView != null){			
			if(values != null && values.size() > 0){
				
					//definindo o valor de controle da playlist
					valuesPlaylists = null;
					valuesPlaylists = values;
					
					// Marks each response map in place as a system playlist; the maps themselves
					// are kept as valuesPlaylists.
					for(HashMap<String, String> cur : valuesPlaylists){
						cur.put("type", "system");
					}
					
				}else{
					return;
				}
				
			ListView ltv = (ListView)  layoutView.findViewById(R.id.listView1);			
			if(ltv != null){
				// The same guard as the user list: a ListView that already has rows is not
				// refilled.
				if(ltv.getChildCount() == 0){

					// Builds the same number_tracks copy and singular or plural label as in
					// setListUserPlaylist.
					for(int i = 0; i < valuesPlaylists.size() ;i++){
						String key = "numTracks";
						String value = valuesPlaylists.get(i).get(key);
						
						valuesPlaylists.get(i).put("number_tracks", value);
						
						int val = 0;
						try{	
							val = Integer.parseInt(value);
						}catch(Exception e){}
						
						String sfx = "";
						if(val == 1){
							sfx = getString(R.string.label_musica);
						}else{
							sfx = getString(R.string.label_musicas);
						}
						value += " " + sfx;
						
						valuesPlaylists.get(i).put(key, value);
						
						if(isOffline()){							
							String plId = valuesUserPlaylist.get(i).get("Id");							
							dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(plId),false);
						}						
					}
					
					// A new TabInfo gets the labelled items, and the new adapter replaces the
					// static one that updateDownload uses.
					TabInfo tab = getTabPlaylists();
					tab.items = valuesPlaylists;					
					adapterPlaylist = null;
					adapterPlaylist = new ListAdapterPlaylists(this, getLayoutInflater(), tab, ltv);
					
					ltv.setAdapter(null);
					ltv.setAdapter(adapterPlaylist);
				}
			}
		}
	}
	
	/**
	 * Monta o TabInfo da aba de playlists do usuário
	 * @return TabInfo
	 */
	private TabInfo getTabUserPlaylist(){
		// The row layout depends on isOffline(), so offline rows use the item_list_playlist_off
		// layout.
		TabInfo tab = new TabInfo();
		tab.layout = R.layout.list;
		if(isOffline()){
			tab.layout_item = R.layout.item_list_playlist_off;
		}else{
			tab.layout_item = R.layout.item_list_playlist;
		}
		
		tab.tag_image = "covers";		
		// Id 35 is how setContent routes this tab's response to setListUserPlaylist.
		tab.id_request = 35;
		
		// Each key_tags entry pairs by position with key_values: view tag "title" reads field
		// "Title", and the other two tags match their fields.
		String[] ts3 = {"title", "numTracks", "total_time"};
		String[] vs3 = {"Title", "numTracks", "total_time"};
		tab.key_id = "Id";
		tab.key_tags = ts3;
		tab.key_values = vs3;
		tab.type_item = 1;
		tab.userPlaylist = true;
		
		String orderBy = "date";
		String order = "asc";
		
		// Asks for the list ordered by date, ascending.
		String urlRequest =  Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(), orderBy, order);		
		tab.url_request = urlRequest;
		return tab;
	}
	
	/**
	 * Monta o TabInfo da aba de playlists recomendadas
	 * @return TabInfo
	 */
	private TabInfo getTabPlaylists(){
		TabInfo tab = new TabInfo();		
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_playlist;
		// The image key differs from the user tab, which uses "covers".
		tab.tag_image = "pathCover";
		tab.id_request = 13;
		
		String[] ts3 = {"title", "numTracks", "total_time"};
		String[] vs3 = {"Title", "numTracks", "total_time"};
		
		tab.key_tags = ts3;
		tab.key_values = vs3;
		tab.key_id = "Id";
		tab.type_item = 1;
		// Falls back to "general" when no genreAlias was stored.
		String genreAlias = DiskUtility.getValueDataStorage(this, "genreAlias");		
		if(genreAlias == null ){
			genreAlias = "general";
		}
		
		String urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_COLLECTIONS_BY_CATEGORY(controller.getCountryCode(), genreAlias, controller.getToken());
		tab.url_request = urlRequest;
		return tab;
	}
	
	/**
	 * Método para salvar as playlists do usuário
	 * @param values
	 */
	private void saveUserPlaylist(ArrayList<HashMap<String, String>> values){
		
		// Offline input is ignored, so the stored table only changes from online data.
		if(isOffline()){
			return;
		}
		
		if(values != null && values.size() > 0){
			ArrayList<HashMap<String, String>> pls = new ArrayList<HashMap<String,String>>();
			
			// Copies up to five fields under playlist_* keys and skips null ones. A map with none
			// of the five fields adds no row.
			for(int i = 0; i < values.size(); i++){
				HashMap<String, String> pl_aux = new HashMap<String, String>();
				HashMap<String, String> pl = values.get(i);
				
				String playlist_id = pl.get("Id");
				String playlist_title = pl.get("Title");
				String playlist_description = pl.get("Description");
				String playlist_num_tracks = pl.get("numTracks");
				String playlist_total_time = pl.get("total_time");
				
				if(playlist_id!=null) pl_aux.put("playlist_id", playlist_id);
				if(playlist_title!=null) pl_aux.put("playlist_title", playlist_title);
				if(playlist_description!=null) pl_aux.put("playlist_description", pl.get("Description"));
				if(playlist_num_tracks!=null) pl_aux.put("playlist_num_tracks", pl.get("numTracks"));
				if(playlist_total_time!=null) pl_aux.put("playlist_total_time", pl.get("total_time"));
								
				if(pl_aux.size() > 0){
					pls.add(pl_aux);					
				}
			}
			
			// Every row is deleted before inserting, but only when values is non-empty; null or
			// empty input leaves the table untouched.
			dt.deleteInfo("tb_playlists", ""); //deletando todos itens antes de inserir
			dt.insertOrReplaceInfo(pls, "tb_playlists");//inserindo novos itens 
		}
	}
	
	@Override
	public ControllerCommon getController() {
		// Returns a new controller on each call, bound to this activity.
		return new  ControllerUserPlaylist(this); 
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}

	@Override
	public int getMenuContentID() {
		return R.layout.minhas_playlists;
	}	
	
	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() {
		return 0;
	}
	
	@Override
	public int getMenuItemPosition() {
		// The highlighted side-menu entry is 1 offline and 3 online.
		return isOffline() ? 1 : 3;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Tabs are rebuilt only for request code 999 with result code 1; other results are
		// ignored.
		if (requestCode == 999) {
        	if(resultCode == 1){
               setTabs();
            }
        }
	}
	
	/**
	 * Atualiza as listas após alterações nos downloads
	 */
	public static void updateDownload(){
		// Each adapter is null until its list has been filled once, and setContentView resets
		// both; the null checks make this call a no-op in those cases.
		if(adapterPlaylist != null){
			adapterPlaylist.updateView(valuesPlaylists);
		}
		
		if(adapterUserPlaylist != null){
			adapterUserPlaylist.updateView(valuesUserPlaylist);
		}
	}

	public void treatError(String status, int idRequest) {
		switch (idRequest) {
		case 34:
			// The status is trimmed and compared ignoring case. A duplicate name shows a toast and
			// keeps the dialog open for another try; any other status closes it.
			if(status.trim().equalsIgnoreCase("PLAYLIST_ALREADY_EXIST")){
				this.openToast(this.getApplicationContext(), this.getString(R.string.error_playlist_already_exists), Toast.LENGTH_LONG);
				if(this.vAlert != null){
					this.vAlert.enableConfirm();
				}
			}else{
				if(this.vAlert != null){
					this.vAlert.close();
				}
			}
			break;
		default:
			if(this.vAlert != null){
				this.vAlert.close();
			}
			break;
		}
	}	
}
