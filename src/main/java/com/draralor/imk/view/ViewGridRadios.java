/*
 * A fragment that shows a ViewPager of radio tabs with country and city dropdown filters above it,
 * and reloads radios through ControllerRadio whenever the filter changes. onCreateView restores
 * the saved filter state or loads the country list from DataHelper, then asks GeoLocationUtils for
 * the device address. The located country, or the store's country as a fallback, sets the country
 * label and city list and starts a load through refreshContent. Picks from a popup, or a
 * RadioFilter returned by FilterGeolocationActivity, call refreshContent on the music and spoken
 * child views; setContentInView pushes results into those same two views. The static deviceCountry
 * and inRegion, and the disk key "PagerPosition", hold state that outlives one call.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.FilterGeolocationActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdapterGridRadios;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.Numerable;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.GeoLocationUtils;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewGridRadios extends ViewCommon implements Numerable {

	public static int TotalRadiosMusic = 0;
	public static int TotalRadiosSpoken = 0;
	public static boolean ReloadSpokenRadios = false;
	
	/**
	 * Set true when the located country has radios in the local data, false when the store's
	 * country is used instead; public static, so readable from other classes.
	 */
	public static Boolean inRegion = false;
	/**
	 * Display name (not code) of the country whose cities are loaded; written by the location
	 * callback, setCitiesWindow and the restore path.
	 */
	public static String deviceCountry = "";
	/**
	 * Parallel to cityRadioFilters: a popup row position indexes both, so they must always be
	 * rebuilt together.
	 */
	private String[] citiesToShow;
	private ArrayList<RadioFilter> cityRadioFilters;
	/**
	 * Parallel to countryRadioFilters in the same way as the city pair.
	 */
	private String[] countriesToShow;
	private ArrayList<RadioFilter> countryRadioFilters;
	/**
	 * Starts as the store's country code in onCreateView and is replaced by the code from
	 * FilterGeolocationActivity.
	 */
	public String currentCountry;
	private String currentState;
	private String currentCity;
	private PopupWindow popupWindowCities;
	private PopupWindow popupWindowCountries;
	private Button countryFilterButton;
	public Button cityFilterButton;
	/**
	 * Default city button text; a button showing it is read as "no city picked yet".
	 */
	private String cityLabel;
	private DataHelper dataHelper;
	private ControllerRadio mControllerRadio;
	private LinearLayout filterContainer;
	private MenuItem mMenuItemFilter;
	/**
	 * Code of the country last used for a load, updated by the location callback and by city
	 * picks.
	 */
	public String deviceCountryCode;
	/**
	 * Read from the disk flag "useGracenote"; decides the music-id button on pager items 2 and 3.
	 */
	private boolean isVisible;
	/**
	 * When true, onResume hides the music-id button on items 2 and 3 even if isVisible is set.
	 */
	private boolean charts;

	// Lista de attr controles de filtros
	private ArrayList<HashMap> filterControl = new ArrayList<HashMap>();
	// Lista de attr name botones
	private List<Map> buttonFilterControl = new ArrayList<Map>();

	private ViewPager mPagerRadios;
	private String countryCode;
	/**
	 * Index of the last popup pick that completed; saved as "positionList".
	 */
	private int positionFilter;

	public String getCurrentCountry() {
		return currentCountry;
	}

	public void setCurrentCountry(String currentCountry) {
		this.currentCountry = currentCountry;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	/**
	 * Retained instance keeps these fields across configuration changes; the controller is built
	 * once here with the inherited context and reused by refreshContent.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		setRetainInstance(true);
		
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Radios");
		ControllerUpsellMapping.getInstance().atScreenRadio(getActivity(),null);

		mControllerRadio = new ControllerRadio(context, this);
	}

	/**
	 * Needs onCreateView to have run, since the buttons and pager are dereferenced. The four child
	 * fragments are stored through putFragment so onCreateView can hand this bundle to
	 * AdapterGridRadios and reuse them.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("countryFilter", countryFilterButton.getText().toString());
		outState.putString("cityFilter", cityFilterButton.getText().toString());
		outState.putStringArray("citiesToShow", citiesToShow);
		outState.putStringArray("countriesToShow", countriesToShow);
		outState.putParcelableArrayList("cityRadioFilters", cityRadioFilters);
		outState.putParcelableArrayList("countryRadioFilters", countryRadioFilters);
		outState.putInt("positionList",positionFilter);
		
		AdapterGridRadios mAdapter = (AdapterGridRadios)mPagerRadios.getAdapter();
		getChildFragmentManager().putFragment(outState, "radiosMusic", mAdapter.getViewGridRadiosMusic());
		getChildFragmentManager().putFragment(outState, "radiosSpoken", mAdapter.getViewGridRadiosSpoken());
		getChildFragmentManager().putFragment(outState, "radiosGenres", mAdapter.getViewGridRadiosGenres());
		getChildFragmentManager().putFragment(outState, "radiosArtist", mAdapter.getViewGridRadiosArtist());
	}

	/**
	 * Only the value 114 is acted on: it hides the loading indicator and hands the same content
	 * object to both the music and spoken tabs; any other value goes only to the superclass.
	 */
	@Override
	public void setContentInView(Object content, int totalContent, String nextPage) {
		super.setContentInView(content, totalContent, nextPage);

		switch(totalContent) {
			case 114:
				hideLoadingImmediately();

				((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosMusic().setContentRadiosMusicView(content);
				((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosSpoken().setContentRadiosSpokenView(content);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the pager, restores or loads filter data, starts location lookup and wires the tab
	 * strip; the page listener is attached after the first setCurrentItem, so only the later one
	 * fires onPageSelected.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pager_radios, container, false);

		// Read once per view creation; later changes to the stored flag are not seen until the
		// view is rebuilt.
		isVisible =  DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "useGracenote");
		charts = MySubscription.isCharts(getContext());
		setCurrentCountry(Store.getCountryCode(context));
		
		GeneralLog.d("ViewGridRadios", "getCountryCode : "+Store.getCountryCode(context));


		cityLabel = getActivity().getResources().getString(R.string.city_button);

		mPagerRadios = (ViewPager)rootView.findViewById(R.id.pager_radios);
		// With a saved bundle the adapter is given it so the child fragments saved in
		// onSaveInstanceState are reused.
		if (savedInstanceState != null){
			mPagerRadios.setAdapter(new AdapterGridRadios(getChildFragmentManager(), savedInstanceState));
		}else{
			mPagerRadios.setAdapter(new AdapterGridRadios(getChildFragmentManager()));
		}
			

		// Keeps three pages on either side of the current one attached.
		mPagerRadios.setOffscreenPageLimit(3);

		// Find the filter container and its dropdown buttons
		filterContainer = (LinearLayout)rootView.findViewById(R.id.filterContainer);
		countryFilterButton = (Button)rootView.findViewById(R.id.countryButton);
		cityFilterButton = (Button)rootView.findViewById(R.id.cityButton);
		
		dataHelper = DataHelper.getInstance();
		// Starts an asynchronous lookup; its callback may later overwrite the button text and city
		// list restored below.
		changeCountryFilterButtonText();
		if (savedInstanceState != null) {
			String countryFilter = savedInstanceState.getString("countryFilter");
			String cityFilter = savedInstanceState.getString("cityFilter");
			countriesToShow = savedInstanceState.getStringArray("countriesToShow");
			citiesToShow = savedInstanceState.getStringArray("citiesToShow");
			cityRadioFilters = savedInstanceState.getParcelableArrayList("cityRadioFilters");
			countryRadioFilters = savedInstanceState.getParcelableArrayList("countryRadioFilters");
			positionFilter = savedInstanceState.getInt("positionList");
			// The literal "Pais" counts as the default country label, so a saved text equal to it
			// leaves the button as is.
			if (countryFilter != null && !(countryFilter.equals("Pais"))) {
				countryFilterButton.setText(countryFilter);
			}
			// A city text other than cityLabel means a city was picked; the click listener is not
			// part of the saved state, so it is attached again here.
			if (cityFilter != null && !(cityFilter.equals(cityLabel))) {
				deviceCountry = countryFilter;
				cityFilterButton.setText(cityFilter);
				cityFilterButton.setEnabled(true);
				
				cityFilterButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							popupWindowCities = setPopupWindow(citiesToShow, true);
							popupWindowCities.setAnimationStyle(android.R.style.Animation_Dialog);
							popupWindowCities.setWidth(view.getWidth());
							popupWindowCities.showAsDropDown(view, 0, 0);
						}
					});

				cityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_off, 0);
			} else if (cityFilter != null && countryFilter != null && !countryFilter.equals("Pais")) {
				if (cityFilter.equals(cityLabel)) {
					cityFilterButton.setEnabled(true);
					
					cityFilterButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View view) {
								popupWindowCities = setPopupWindow(citiesToShow, true);
								popupWindowCities.setAnimationStyle(android.R.style.Animation_Dialog);
								popupWindowCities.setWidth(view.getWidth());
								popupWindowCities.showAsDropDown(view, 0, 0);
							}
					});
					
					cityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_off, 0);
				}
			}
		} else {
			// Fresh start: fromRadioFilterModelToArray gives null for an empty country list, so
			// countriesToShow may be null.
			countryRadioFilters = dataHelper.getCountriesRadio();
			countriesToShow = fromRadioFilterModelToArray(countryRadioFilters, true);
		}
		
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_radios);
		strip.setTextColor(Color.WHITE);
		strip.setTextSize(Util.getPixelsFromDP(12, context));
		strip.setNumberOfLines(2);
		// Read before any listener is attached; applied at the end of the method.
		final int viewPagerCurrentItem = mControllerRadio.getPagerPosition();
		
		countryFilterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				popupWindowCountries = setPopupWindow(countriesToShow, false);
				popupWindowCountries.setAnimationStyle(android.R.style.Animation_Dialog);
				popupWindowCountries.setWidth(view.getWidth());
				popupWindowCountries.showAsDropDown(view, 0, 0);
			}
		});


		//Restaura la posición del Viewpager
		int positionActual = DiskUtility.getInstance().getValueDataStorage(getContext(), "PagerPosition", 0);
		// No listener is attached yet, so this restore does not save the tab or update the menu.
		mPagerRadios.setCurrentItem(positionActual);

		// Overwrites the stored position with 0 right after it was read.
		saveTab(0);
		// Each page change stores the index and switches the filter container and menu items for
		// that page.
		mPagerRadios.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(final int state) {
			}
			
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(final int position) {
				saveTab(position);
				updateOptionsMenu(position);
			}
		});

		//Mostrar indicador
		strip.setAllCaps(false);
		strip.setTriangleIndicator(true);
		strip.setViewPager(mPagerRadios);

		getActivity().setTitle(null);
		UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);

		// Only controller positions above 1 are applied; 0 and 1 keep the item restored from disk.
		if (viewPagerCurrentItem > 1) {
			mPagerRadios.setCurrentItem(viewPagerCurrentItem);
		}
		return rootView;
	}
	
	/**
	 * Resolves the device address and picks the country to filter by. With a found country code,
	 * the located country's radios give the label and set inRegion true; otherwise the store's
	 * country gives the label. Without an address, or when neither list has radios, it loads with
	 * all nulls.
	 */
	public void changeCountryFilterButtonText() {
		GeneralLog.i("ViewGridRadios", "###Geo");
		GeneralLog.i("ViewGridRadios", "deviceCountry : "+deviceCountry);
		GeoLocationUtils geoUtils = new GeoLocationUtils();
		geoUtils.requestLocation(getActivity().getApplicationContext(), new GeoLocationUtils.CallbackLocationListener<Address>() {
			@Override
			public void onAddressFound(Address mAddress) {
				GeneralLog.i("ViewGridRadios", "###address: "+mAddress);
				// The callback can arrive after the fragment is detached, when getActivity and the
				// views are no longer usable.
				if (isAdded()) {
					if (mAddress != null && !TextUtils.isEmpty(mAddress.getCountryCode())) {
						GeneralLog.i("ViewGridRadios", "mAddress NOT NULL ");
						countryCode =mAddress.getCountryCode();
						deviceCountryCode = countryCode;

						String deviceCountryTemp;
						DataHelper df = DataHelper.getInstance();
						// Radios whose country code matches the located one; the first entry
						// supplies the display name.
						ArrayList<RadioFilter> geoCitiesRadioFilters = df.getCountryCodeRadios(countryCode);
						// When the located country has no radios, the name comes from the store's
						// current country and inRegion is false. When that list is empty too, it
						// falls back to the same handling as when no location is found.
						if (geoCitiesRadioFilters!=null && !geoCitiesRadioFilters.isEmpty()) {
							deviceCountryTemp = geoCitiesRadioFilters.get(0).getCountry();
							deviceCountryCode = countryCode;
							inRegion = true;
						} else {
							geoCitiesRadioFilters = df.getCountryCodeRadios(getCurrentCountry());
							if (geoCitiesRadioFilters.isEmpty()) {
								refreshContent(null, null, null);
								deviceCountryCode = getCurrentCountry();
								return;
							}
							deviceCountryTemp = geoCitiesRadioFilters.get(0).getCountry();
							deviceCountryCode = getCurrentCountry();
							GeneralLog.d("ViewGridRadios", "Not in Region but get Country Name:"+ deviceCountryTemp);
							inRegion = false;
						}
						// Both branches load with the located country code and locality; only the
						// label and deviceCountryCode come from whichever list was found.
						refreshContent(mAddress.getCountryCode(), null, mAddress.getLocality());
						GeneralLog.d("ViewGridRadios", "inRegion: " + inRegion);
						countryFilterButton.setText(deviceCountryTemp);
						// setCitiesWindow already loads the cities and attaches the click handler;
						// the next lines load them again and build a popup that the handler
						// replaces on click.
						setCitiesWindow(deviceCountryTemp);
						cityRadioFilters = dataHelper.getCitiesRadio(deviceCountryTemp);
						citiesToShow = fromRadioFilterModelToArray(cityRadioFilters, false);
						popupWindowCities = setPopupWindow(citiesToShow, true);
						popupWindowCities.setAnimationStyle(android.R.style.Animation_Dialog);
						popupWindowCities.setWidth(cityFilterButton.getWidth());
						cityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_off, 0);
						cityFilterButton.setEnabled(true);

						deviceCountry = deviceCountryTemp;
												
						// The child views may not exist yet, so each is checked before its region
						// is set.
						ViewGridRadiosMusic view = ((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosMusic();
						if(view!=null){
							view.setRegion(deviceCountryTemp);
						}
					
						ViewGridRadiosSpoken viewSpoken = ((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosSpoken();
						if(viewSpoken != null){
							viewSpoken.setRegion(deviceCountryTemp);
						}
						
					} else {
						GeneralLog.d("ViewGridRadios", "NO GEO. SET DEVICE COUNTRY TO: "+ getCurrentCountry());
						refreshContent(null, null, null);
						deviceCountryCode = getCurrentCountry();
					}
				}
			}
		});
	}
	
	/**
	 * These overrides return fixed values or do nothing; the real pager position is kept on disk
	 * through saveTab.
	 */
	@Override
	public int getPagerPosition() {
		return 0;
	}
	
	@Override
	public ControllerCommon getPrimaryController() {
		return null;
	}
	
	@Override
	public int getMenuItemPosition(final boolean isFirstTime) {
		return 0;
	}
	
	@Override
	public void setPagerPosition() {
		super.setPagerPosition();


	}
	
	
	@Override
	public void setPagerPosition(final int pagerPosition) {
	}
	
	@Override
	public void setFirstRequest() {
	}
	
	/**
	 * Null until onCreateOptionsMenu runs.
	 */
	private MenuItem menuItemSearch;

	/**
	 * Clearing first stops items from an earlier inflation stacking up; the menu can be created
	 * after onCreateView, so its visibility is synced to the current page.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		menu.clear();
		inflater.inflate(R.menu.view_radio_filter_menu, menu);
		mMenuItemFilter = menu.findItem(R.id.radio_filter);
		menuItemSearch = menu.findItem(R.id.search_lens);
		configClickItemSearch();
		if (mPagerRadios != null) {
			updateOptionsMenu(mPagerRadios.getCurrentItem());
		}
	}
	
	/**
	 * Request code 9 is the one onActivityResult checks before reading the returned filter.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.radio_filter) {
			startActivityForResult(new Intent(context, FilterGeolocationActivity.class), 9);
			result = true;
		}  else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Assumes the host is a ResponsiveUIActivity; any other host fails the cast on click.
	 */
	private void configClickItemSearch() {
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
			}
		});
	}

	
	/**
	 * Switches on the result code first: RESULT_CANCELED reloads both tabs with the current filter
	 * for any request, while RESULT_OK reads a filter only for request 9.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_CANCELED:
				GeneralLog.d("ViewGridRadios", "ViewGridRadios.onActivityResult()");
				((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosMusic().refreshContent(getCurrentCountry(),
																											getCurrentState(),
																											getCurrentCity());
				((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosSpoken().refreshContent(getCurrentCountry(),
					getCurrentState(),
					getCurrentCity());
				break;
			case Activity.RESULT_OK:
				if (requestCode == 9) {
					GeneralLog.d("ViewGridRadios", "ViewGridRadios.onActivityResult()");
					Bundle extras = data.getExtras();
					// Stored app-wide as well; onDestroy clears it.
					RadioFilter filter = extras.getParcelable("EXTRA_RADIO_FILTER");
					MyApplication.setRadioFilter(filter);

					setCurrentCountry(filter.countryCode);
					setCurrentState(filter.stateCode);
					setCurrentCity(filter.city);

					((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosMusic().refreshContent(getCurrentCountry(),
																												getCurrentState(),
																												getCurrentCity());
					((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosSpoken().refreshContent(getCurrentCountry(),
						getCurrentState(),
						getCurrentCity());
				}
				break;
			default:
		}
	}
	
	/**
	 * The music-id button shows only on items 2 or 3 when isVisible is true and charts is false;
	 * every other case hides it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTitleRadioToolbar();

		if((mPagerRadios.getCurrentItem()==2 || mPagerRadios.getCurrentItem()==3) && isVisible && !charts) {
			((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);

		}else{
			((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
		}
	}

	void setTitleRadioToolbar() {
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, getString(R.string.menu_radio));
	}
	
	/**
	 * Items 0 and 1 show the filter container, 2 and 3 hide it. Menu items are null until
	 * onCreateOptionsMenu runs, so each case checks first; case 2 checks menuItemSearch instead of
	 * mMenuItemFilter. On items 0 and 1 the music-id button is shown regardless of isVisible.
	 */
	private void updateOptionsMenu(final int position) {
		
		switch (position) {
			case 0:
				filterContainer.setVisibility(View.VISIBLE);
				if (mMenuItemFilter != null) {
					mMenuItemFilter.setVisible(false);
					menuItemSearch.setVisible(true);
					((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
				}
				break;
			case 1:
				filterContainer.setVisibility(View.VISIBLE);
				if (mMenuItemFilter != null) {
					mMenuItemFilter.setVisible(false);
					menuItemSearch.setVisible(true);
					((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
				}
				break;
			case 2:
				filterContainer.setVisibility(View.GONE);
				if (menuItemSearch != null) {
					mMenuItemFilter.setVisible(false);
					menuItemSearch.setVisible(true);
					if(isVisible){
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
					}else{
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
					}
				}
				break;
			case 3:
				filterContainer.setVisibility(View.GONE);
				if (mMenuItemFilter != null) {
					mMenuItemFilter.setVisible(false);
					menuItemSearch.setVisible(true);
					if(isVisible){
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
					}else{
						((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
					}
				}
				break;
			default:
				// Do nothing
		}
	}
	
	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String,String>>> itemsList, final int idRequest, final View rootView) {
		//Do nothing
	}
	
	/**
	 * Clears the app-wide filter set in onActivityResult so a later screen starts unfiltered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.setRadioFilter(null);
	}


	/**
	 * Read back in onCreateView under the same key, default 0.
	 */
	@Override
	public void saveTab(final int position) {
		DiskUtility.getInstance().setValueDataStorage(getContext(), "PagerPosition", position);
	}
	
	
	/**
	 * Builds a dropdown whose row position indexes cityRadioFilters or countryRadioFilters, so
	 * popupOptions must come from the matching list. Example: picking row 2 in the city popup
	 * loads cityRadioFilters.get(2) with its country and state codes upper-cased.
	 */
	private PopupWindow setPopupWindow(final String[] popupOptions, final boolean isCityFilter) {
		final PopupWindow popupWindow = new PopupWindow(context);
		ListView listView = new ListView(context);

		AdapterPopupWindow test = new AdapterPopupWindow(context);
		listView.setAdapter(test.setListAdapter(popupOptions, true));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View rootView, final int position, final long id) {
					popupWindow.dismiss();
					final ViewGridRadiosMusic radiosMusicView =  ((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosMusic();
					final ViewGridRadiosSpoken radiosSpokenView = ((AdapterGridRadios)mPagerRadios.getAdapter()).getViewGridRadiosSpoken();
					if (isCityFilter) {
						cityFilterButton.setText(popupOptions[position]);
						// City picks keep the city's case, while country picks below upper-case
						// the city too.
						final String countryCode = cityRadioFilters.get(position).getCountryCode().toUpperCase();
						final String stateCode = cityRadioFilters.get(position).getStateCode().toUpperCase();
						final String city = cityRadioFilters.get(position).getCity();

						radiosMusicView.refreshContent(countryCode,
														stateCode,
														city);
						radiosSpokenView.refreshContent(countryCode,
								stateCode,
								city);
						deviceCountryCode = countryCode;
					} else {
						countryFilterButton.setText(popupOptions[position]);
						// A new country resets the city button to its default label.
						cityFilterButton.setText(cityLabel);
						final String countryCode = countryRadioFilters.get(position).getCountryCode().toUpperCase();
						final String stateCode = countryRadioFilters.get(position).getStateCode().toUpperCase();
						final String city = countryRadioFilters.get(position).getCity().toUpperCase();

						radiosMusicView.refreshContent(countryCode,
													 	stateCode,
													 	city);
						radiosSpokenView.refreshContent(countryCode,
								stateCode,
								city);							
						cityFilterButton.setEnabled(true);
						cityFilterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_off, 0);
						// The city dropdown is wired only when at least one of the two tabs holds
						// stations; when both are 0 this returns before positionFilter is updated.
						if (!(radiosMusicView.getStationsSize()==0 && radiosSpokenView.getStationsSize()==0)) {
							setCitiesWindow(countryRadioFilters.get(position).getCountry());
						} else {
							return;
						}
					}
					positionFilter = position;
				}
			});
		
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		
		// 200 dp default; callers that show the popup set the width to the button's instead.
		popupWindow.setWidth(Util.getPixelsFromDP(200, context));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(listView);
		
		return popupWindow;
	}
	
	/**
	 * Takes a country display name, not a code. The click handler builds its popup from the
	 * current citiesToShow at click time, so later reloads of the list are picked up.
	 */
	public void setCitiesWindow(String country) {
		GeneralLog.d("ViewGridRadios", " Country setCitiesWindow: "+country);
		deviceCountry = country;
		cityRadioFilters = dataHelper.getCitiesRadio(country);
		citiesToShow = fromRadioFilterModelToArray(cityRadioFilters, false);
		cityFilterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					popupWindowCities = setPopupWindow(citiesToShow, true);
					popupWindowCities.setAnimationStyle(android.R.style.Animation_Dialog);
					popupWindowCities.setWidth(view.getWidth());
					popupWindowCities.showAsDropDown(view, 0, 0);
				}
			});
	}
	
	/**
	 * Countries are labelled by getCountry and cities by getNameShown, in list order, so three
	 * filters give three labels at the same indexes. An empty list yields null, not an empty
	 * array.
	 */
	private String[] fromRadioFilterModelToArray(final List<RadioFilter> radioFilterList, final boolean isCountry) {
		final String[] filterArray;
		if (radioFilterList.size() > 0) {
			filterArray = new String[radioFilterList.size()];
			RadioFilter tempRadioFilter;
			for (int i = 0; i < radioFilterList.size(); i++) {
				tempRadioFilter = radioFilterList.get(i);
				if (isCountry) {
					filterArray[i] = tempRadioFilter.getCountry();
				} else {
					filterArray[i] = tempRadioFilter.getNameShown();
				}
			}
		} else {
			filterArray = null;
		}
		return filterArray;
	}
	
	/**
	 * Keeps a window of the last two filter requests and button texts: with [A, B] stored, a new C
	 * leaves [B, C]. It then shows loading and starts the load; on an exception the controller is
	 * rebuilt and the load tried once more, and a second failure propagates.
	 */
	public void refreshContent(String country, String state, String city) {

		final HashMap<String, String> mTypeHashMap = new HashMap<String, String>();
		final Map<String, String> mButtonFilter = new HashMap<String, String>();

		// Nombres de botones filtro
		final Button countryButton = (Button)rootView.findViewById(R.id.countryButton);
		final Button cityButton = (Button)rootView.findViewById(R.id.cityButton);
		mButtonFilter.put("pais", countryButton.getText().toString());
		mButtonFilter.put("ciudad", cityButton.getText().toString());
		
		if(filterControl.size() < 2){
			mTypeHashMap.put("country", country);
			mTypeHashMap.put("state", state);
			mTypeHashMap.put("city", city);

			filterControl.add(mTypeHashMap);
		}else{
			HashMap<String, String> aux = filterControl.get(1);

			filterControl.clear();
			filterControl.add(aux);

			mTypeHashMap.put("country", country);
			mTypeHashMap.put("state", state);
			mTypeHashMap.put("city", city);			
			filterControl.add(mTypeHashMap);
		}
		
		if(buttonFilterControl.size() < 2){
			buttonFilterControl.add(mButtonFilter);
		}else{
			HashMap<String, String> aux = (HashMap<String, String>) buttonFilterControl.get(1);

			buttonFilterControl.clear();
			buttonFilterControl.add(aux);
			buttonFilterControl.add(mButtonFilter);
		}
		
		// Hidden again by setContentInView when the 114 result arrives.
		showLoading();
		try {
			mControllerRadio.loadRadios(this, country, state, city);
		} catch (Exception e) {
			e.printStackTrace();
			mControllerRadio = new ControllerRadio(context, this);
			mControllerRadio.loadRadios(this, country, state, city);
		}
	}

}
