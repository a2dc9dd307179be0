/*
 * Runs a three-tab search screen for songs, albums and artists, driven by one query string. The
 * query first comes from the launching intent and later from the search box. setTabs builds a
 * TabInfo for each tab with its layout, field mapping, request id and search URL. load routes a
 * tab's request id to the matching ControllerSearch call, and setContent receives the results: the
 * first page builds the tab's adapter and later results go to that adapter. The result lists and
 * adapters are static, so every instance and updateDownload share them; setContentView resets
 * them, and so does setTabs, which runs for every new query.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.ListAdapterAlbuns;
import com.pelsarel.claromusica.latam.ListAdapterArtist;
import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TabListAdapterSearch;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerSearch;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewSearch extends ViewCommon 
{	
	/**
	 * Static result lists, one per tab. A non-empty list tells setContent that its tab already
	 * holds a first page, and updateDownload reads these lists to refresh the adapters.
	 */
	public static ArrayList<HashMap<String, String>> valuesMusicas;
    private static ListAdapterMusicas adapterMusicas;
	
    public static ArrayList<HashMap<String, String>> valuesAlbuns;
    private static ListAdapterAlbuns adapterAlbuns;
	
    public static ArrayList<HashMap<String, String>> valuesArtistas;
    private static ListAdapterArtist adapterArtists;
    
    /**
     * Current search text. Every getTab* method reads it when building its request URL, so it must
     * be set before setTabs runs.
     */
    public String query = null;

	@Override
	protected Class getClassType( ) { return ViewSearch.class; }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);

        // Packs the intent's query extra into a one-entry map under the key "query".
        Map<String, String> params = new HashMap<String, String>();
        params.put("query", getIntent().getStringExtra("query"));
        ha.setParams(params);
	}
	
	@Override
	public void setFirstRequest() 
	{			

	}	
	
	@Override
	public void setContentView() 
	{
		setContentView(R.layout.search);
		
		query = getIntent().getStringExtra("query");
		
        // Starts each tab empty with no adapter, so the first result for every tab goes through
        // the set* builders rather than an existing adapter.
        valuesMusicas = new ArrayList<HashMap<String,String>>();
    	adapterMusicas = null;
    	
        valuesAlbuns = new ArrayList<HashMap<String,String>>();
    	adapterAlbuns = null;
    	
        valuesArtistas = new ArrayList<HashMap<String,String>>();
    	adapterArtists = null;
	}	
	
	
	@Override
	public void setMenu() 
	{
		super.setMenu();
		
		View vMenuLeft = findViewById(R.id.btn_menu_left);
		if ( vMenuLeft != null ) 
		{
			vMenuLeft.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if (menu != null) showMenu(true);
				}
			});
		}
		
		View vMenuRight = findViewById(R.id.btn_menu_rigth);
		if ( vMenuRight != null ) 
		{
			vMenuRight.setVisibility(View.INVISIBLE);
		}
		
		// The tabs are built for the intent's query, and configSearch then shows that same query
		// in the search box.
		setTabs();
		configSearch();
	}
	
	
	private void configSearch() 
	{
		EditText edtSearch = (EditText)findViewById(R.id.edt_search);
		if(edtSearch != null) 
		{
			edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() 
			{
		         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		         {
		             boolean handled = false;
		             if (actionId == EditorInfo.IME_ACTION_SEARCH) 
		             {
		            	 // Hides the soft keyboard on the search action, whether or not the typed
		            	 // text is accepted.
		            	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            	 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		            	 
		            	 String name = v.getText().toString();
		            	 
		            	 // Text shorter than two characters after trimming is ignored and the
		            	 // action is reported as unhandled. For example, " a " trims to length 1
		            	 // and is dropped, while "ab " passes and is stored untrimmed as typed.
		            	 if( name.trim().length() >= 2 )
		            	 {
		                     query = name;
		                     // Rebuilding the tabs clears all previous results and gives each tab
		                     // a request URL built from the new query.
		                     setTabs();
		                     handled = true;
		            	 }
		             }
		             return handled;
		         }
		     });;
		}
		
		edtSearch.setText( query );
	}

	@Override
	public void load(View layoutView, int idRequest) 
	{
		
		// The ids 41, 42 and 43 are the id_request values set in getTabAlbuns, getTabMusicas and
		// getTabArtistas; any other id does nothing.
		switch (idRequest)
		{
			case 41:
				requestAlbuns(layoutView);
				break;
				
			case 42:
				requestMusicas(layoutView);
				break;
				
			case 43:
				requestArtistas(layoutView);
				break;

		}			
	}
	
	private void requestMusicas(View layoutView) 
	{
		// Finds the waiting view inside this tab's own layout and passes it, with the current
		// query, to the controller; the album and artist requests below do the same.
		View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);		
		((ControllerSearch)controller).listSearchMusic(layoutView, query, vAguarde);
	}	
	
	private void requestAlbuns(View layoutView) 
	{
		View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);		
		((ControllerSearch)controller).listSearchAlbum(layoutView, query, vAguarde);
	}
	
	private void requestArtistas(View layoutView) 
	{
		View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);		
		((ControllerSearch)controller).listSearchArtist(layoutView, query, vAguarde);
	}	
	

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView) 
	{
		if (values == null) return;
		
		// The three cases work the same way. If the tab's static list is already non-empty, the
		// result goes to the existing adapter: its loading flag is cleared, then either updateView
		// gets the first page or, when the result holds no page, the footer is removed. Otherwise
		// a non-empty result builds the tab through its set* method. Only values.get(0) is ever
		// used.
		switch (idRequest)
		{
			case 41:
				if (values != null) 
				{
					if(valuesAlbuns.size()>0)
					{
						adapterAlbuns.loading = false;
						
						if (values.size()>0) 
							adapterAlbuns.updateView(values.get(0), true);
						else
						    adapterAlbuns.removeFooter();
					}
					else if (values.size()>0) 
						setAlbuns(layoutView, values.get(0));
				}
				break;
				
			case 42:
				if (values != null) 
				{
					if(valuesMusicas.size()>0)
					{
						adapterMusicas.loading = false;
						
						if (values.size()>0) 
							adapterMusicas.updateView(values.get(0), true);
						else
							adapterMusicas.removeFooter();
					}
					else if (values.size()>0) 
						setMusicas(layoutView, values.get(0));
				}					
				break;
				
			case 43:
				if (values != null) 
				{
					if(valuesArtistas.size()>0)
					{
						adapterArtists.loading = false;
						
						if (values.size()>0) 
							adapterArtists.updateView(values.get(0), true);
						else
						    adapterArtists.removeFooter();
					}
					else if (values.size()>0) 
						setArtistas(layoutView, values.get(0));
				}				
				break;

		}
	}		

	@Override
	public ControllerCommon getController() 
	{
		return new ControllerSearch(this);
	}

	
	public void setMusicas(View layoutView, ArrayList<HashMap<String, String>> values) 
    {
    	// Returns without touching state for a null view or a null or empty list, so an empty
    	// first page leaves the tab's static list empty.
    	if (layoutView == null || values == null || values.size() <= 0) return;
		
    	valuesMusicas = values;
		
		ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
		
		// The static list is replaced either way, but an adapter is built and attached only while
		// the list view has no child views. The adapter gets a fresh TabInfo whose items are the
		// new results, with load-more enabled on the same list view.
		if (ltv != null && ltv.getChildCount() == 0) 
		{
			TabInfo info = getTabMusicas();
			info.items = valuesMusicas;
			adapterMusicas = new ListAdapterMusicas( this, getLayoutInflater(), info, ltv );
			adapterMusicas.setDoLoadMore(true, ltv, this.getApplicationContext());
			ltv.setAdapter(null);
			ltv.setAdapter(adapterMusicas);
		}
    }
    
    public void setAlbuns(View layoutView, ArrayList<HashMap<String, String>> values) 
    {
    	if (layoutView == null || values == null || values.size() <= 0) return;
		
    	valuesAlbuns = values;
		
		ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
		
		if (ltv != null && ltv.getChildCount() == 0) 
		{
			TabInfo info = getTabAlbuns();
			info.items = valuesAlbuns;
			adapterAlbuns = new ListAdapterAlbuns( this, getLayoutInflater(), info, ltv );
			adapterAlbuns.setDoLoadMore(true, ltv, this.getApplicationContext());
			ltv.setAdapter(null);
			ltv.setAdapter(adapterAlbuns);
		}
    }
	
    public void setArtistas(View layoutView, ArrayList<HashMap<String, String>> values) 
    {
    	if (layoutView == null || values == null || values.size() <= 0) return;
		
    	valuesArtistas = values;
		
		ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
		
		if (ltv != null && ltv.getChildCount() == 0) 
		{		
			TabInfo info = getTabArtistas();
			info.items = valuesArtistas;
			adapterArtists = new ListAdapterArtist( this, getLayoutInflater(), info, ltv );	
			adapterArtists.setDoLoadMore(true, ltv, this.getApplicationContext());
			ltv.setAdapter(adapterArtists);
		}
    }	

    
    private void setTabs() 
	{
        // Every call discards the three result lists and adapters, so setContent treats the next
        // result of each tab as a first page.
        valuesAlbuns = new ArrayList<HashMap<String,String>>();	
    	valuesArtistas = new ArrayList<HashMap<String,String>>();
        valuesMusicas = new ArrayList<HashMap<String,String>>();
        adapterAlbuns = null;
        adapterArtists = null;
        adapterMusicas = null;
		
		// The title is the localized search label followed by the query in double quotes; with
		// label L and query rock it reads L "rock".
		String title = getString(R.string.title_view_search) + " \""+query+"\"";
		setTitleView( title );

		// The TabInfo list and the name list are index-aligned in the order songs, albums,
		// artists.
		ArrayList<TabInfo> contents = new ArrayList<TabInfo>(); 
		
		contents.add(getTabMusicas());
		contents.add(getTabAlbuns());
		contents.add(getTabArtistas());
		
		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.add(getString(R.string.tab_musicas));
		tabNames.add(getString(R.string.tab_albuns));
		tabNames.add(getString(R.string.tab_artistas));

		TabListAdapterSearch adapter = new TabListAdapterSearch( getSupportFragmentManager(), contents, this );
        
        setContentTabs(contents, tabNames, adapter);
	}
	
	private TabInfo getTabMusicas() 
	{
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String, String>>();
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_tracks_artist;
		tab.tag_image = null;
		
		// key_tags and key_values pair by index: a row's title shows name, its subtitle shows
		// artistName and its subtitle2 shows albumName, and phonogramId identifies the item.
		String ts[] = new String[] { "title", "subtitle", "subtitle2" };
		String vs[] = new String[] { "name", "artistName", "albumName" };
		tab.key_tags = ts;
		tab.key_values = vs;	        			
        
		tab.key_id = "phonogramId";		
		tab.type_item = 0;
		tab.id_request = 42;				
		// The URL embeds the controller's country code and token and the current query, with the
		// same 0 and 15 arguments as the other two tabs.
		tab.url_request = Request_URLs.REQUEST_URL_SEARCH_MUSIC(controller.getCountryCode(), controller.getToken(), query, 0, 15);
		
		return tab;
	}
	
	private TabInfo getTabAlbuns() 
	{
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String, String>>();
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_album;
		// Unlike the songs tab, the albums and artists tabs name an image field: albumCover here,
		// picture for artists.
		tab.tag_image = "albumCover";
		
		String ts[] = new String[] { "title", "subtitle" };
		String vs[] = new String[] { "albumName", "artistName" };
		tab.key_tags = ts;
		tab.key_values = vs;	        			
        
		tab.key_id = "albumId";
		tab.type_item = 2;
		tab.id_request = 41;	
		
		tab.url_request = Request_URLs.REQUEST_URL_SEARCH_ALBUM(controller.getCountryCode(), controller.getToken(), query, 0, 15);
		
		return tab;
	}
	
	private TabInfo getTabArtistas() 
	{
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String, String>>();
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_artist;
		tab.tag_image = "picture";
		
		String ts[] = new String[] { "title" };
		String vs[] = new String[] { "name" };
		tab.key_tags = ts;
		tab.key_values = vs;        			
        
		tab.key_id = "artistId";
		tab.type_item = 3;
		tab.id_request = 43;	
		tab.url_request = Request_URLs.REQUEST_URL_SEARCH_ARTIST(controller.getCountryCode(), controller.getToken(), query, 0, 15);
		
		return tab;
	}	



	@Override
	public int getMenuContentID() 
	{
		return R.layout.search;
	}

	@Override
	public int getMenuID() 
	{
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() 
	{
		return 0;
	}	
	
	@Override
	public int getMenuItemPosition() 
	{
		return -1;
	}
	
	/**
	 * Refreshes the song and album adapters from the static lists when they exist; the artist
	 * adapter is not touched. Because the method is static, it acts on whichever adapters were set
	 * last.
	 */
	public static void updateDownload() 
	{
		if(adapterMusicas != null)
			adapterMusicas.updateView(valuesMusicas);
		
		if(adapterAlbuns != null)
			adapterAlbuns.updateView(valuesAlbuns);
	}	

}
