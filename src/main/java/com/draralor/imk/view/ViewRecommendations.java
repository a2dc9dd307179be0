/*
 * Shows a grid of recommendation items in a ViewCommon fragment whose controller is the
 * ControllerRecommendations built by getPrimaryController. setFirstRequest asks that controller to
 * load recommendations, and the answer arrives in setContentInView, which passes request 806 to
 * showRecommendationsinView. There ControllerHome.getHints turns the JSON into RibbonElement items
 * for a new RecommendationAdapter on a vertical GridLayoutManager. onRefreshView builds the same
 * grid from a JSON string instead. The options menu adds a search entry that moves the hosting
 * ResponsiveUIActivity to its search state, and setContentAlertMenu registers a deeplink for each
 * shared item that carries a short URL.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.RecommendationAdapter;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerRecommendations;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ViewRecommendations extends ViewCommon {

	private RecyclerView recyclerView;
	private int currentPagerPosition = 0;
    private ViewCommon viewCommon;
	/**
	 * Items from the last response given to showRecommendationsinView; replaced by an empty list
	 * at the start of each call.
	 */
	private List<RibbonElement> hints;
	RecommendationAdapter adapterRecoms ;

    /**
     * Read from the metadata identifier config on each onCreateView; onResume shows the music ID
     * button only while it is true.
     */
    private boolean isVisible;
    private int scrollY = 0;

	/**
	 * Items from the latest onRefreshView, kept apart from hints, which holds the items of
	 * showRecommendationsinView.
	 */
	private List<RibbonElement> refreshHints;

	private MenuItem menuItemSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		ControllerUpsellMapping.getInstance().atScreenRecomendation(getActivity(),null);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recommendations, container, false);
		isVisible=ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
		setHasOptionsMenu(true);
		recyclerView= rootView.findViewById(R.id.recyclerRecommendations);
		getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("menu_recommendatios"));
		((ResponsiveUIActivity)getActivity()).setTransparentToolbar();
		initController();
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
				"ANALYTICS_KEY_RECOMENDATIONS");
		((ResponsiveUIActivity) getActivity()).loadMenuBackground();
		initController();
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is rebuilt only while the fragment is attached and the left navigation drawer
		// is closed; otherwise the menu keeps what the superclass put in it.
		if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
			// Clearing first drops any items already in the menu, so the inflated home options
			// menu is the only set shown.
			menu.clear();
			inflater.inflate(R.menu.view_home_options_menu, menu);

			menuItemSearch = menu.findItem(R.id.search_lens);
			menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
			// The listener is set on the item's action view rather than the item, so the
			// search_lens item must have an action view.
			MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> {
                    ResponsiveUIActivity activity1 = ((ResponsiveUIActivity) getActivity());
                    // On tablets the search state is entered after setBundle(null); on phones the
                    // drawer is closed first and the state is passed without resetting its bundle.
                    if(MyApplication.isTablet()) {
                        activity1.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                    } else {
                        ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                        activity1.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                    }
            });
		}
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listElements, int configurationResource, View root) {}

	@Override
	public void setContentInView(Object response, int requestParameter, String localName) {
		// 806: recommendations response
		if(requestParameter == 806) {
			showRecommendationsinView(response);
		}
	}

	@Override
	public void onRefreshView(String localName) {
		// localName is parsed as a JSON document here, not used as a key; a parse error is logged
		// and the grid keeps its current adapter.
		super.onRefreshView(localName);
		// Reset before parsing, so after a JSONException refreshHints is an empty list rather than
		// the items of an earlier refresh.
		refreshHints =  new ArrayList<>();
		try {
			refreshHints = ControllerHome.getHints(JSONObjectInstrumentation.init(localName));
			List<RibbonElement> ribbonElements = refreshHints;
			adapterRecoms = new RecommendationAdapter(ribbonElements, this.getActivity(), this, null);
			// The span count comes from UtilsLayout.spandGrid for the current activity.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), UtilsLayout.spandGrid(getActivity()));
			gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setAdapter(adapterRecoms);
			recyclerView.setLayoutManager(gridLayoutManager);
			adapterRecoms.notifyDataSetChanged();
		}catch (JSONException e) {
			GeneralLog.e(e);
			GeneralLog.e("JSONException","onRefreshView(): " +e.toString());
		}
	}

	/**
	 * Builds a new adapter and layout manager on each call instead of updating the old adapter, so
	 * each response replaces the whole grid.
	 */
	public void showRecommendationsinView(Object response) {
		hints =  new ArrayList<>();
		showLoading();

		JSONObject recoms = (JSONObject) response;

		// Only a non-null response replaces the grid and hides the loading indicator shown above.
		if(response != null){
			hints = ControllerHome.getHints(recoms);
			adapterRecoms = new RecommendationAdapter(hints, this.getActivity(), this, null);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), UtilsLayout.spandGrid(getActivity()));
			gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setAdapter(adapterRecoms);
			recyclerView.setLayoutManager(gridLayoutManager);

			hideLoadingImmediately();
		}

	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
    }

	@Override
	public int getMenuItemPosition(boolean btnPreviousClick) {
		return 0;
	}

	@Override
	public void setPagerPosition(int index) {

	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	/**
	 * The cast relies on controller being the ControllerRecommendations returned by
	 * getPrimaryController.
	 */
	@Override
	public void setFirstRequest() {
		((ControllerRecommendations) controller).loadRecommendations();
	}

	@Override
	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> listElements, int configurationResource, View root, HashMap<String, String> elem) {
		super.setContentAlertMenu(listElements, configurationResource, root, elem);
		// configurationResource picks the branch: 102 starts deeplink registration, 105 matches
		// the parameter those registration requests pass to loadContent, and any other value only
		// hides the loading indicator.
		switch (configurationResource) {
			case 102:
				GeneralLog.d("ViewRecommendations","ViewRecommendations.setContentAlertMenu()");
				// Walks every row and every map; each non-empty shortUrl starts its own request
				// with its own ControllerShare, so a list holding three short URLs sends three
				// registrations, each passing elem along.
				if (listElements != null && !listElements.isEmpty()) {
		            for(int i = 0; i < listElements.size(); i++){
		                ArrayList<HashMap<String, String>> listST = listElements.get(i);
		                if(listST != null && !listST.isEmpty()){
		                    for(int n = 0; n < listST.size(); n++){
		                        HashMap<String, String> hashElement = listST.get(n);
		                        if(hashElement != null && !hashElement.isEmpty()){
		                            String idElement = hashElement.get("shortUrl");
		                            if(idElement != null && !idElement.isEmpty()){
		                                ControllerShare controllerShare = new ControllerShare(this.getContext(), this);
		                                controllerShare.loadContent(this, null,
		                                        Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(idElement),
		                                        105, null, true, elem,null,null);
		                            }
		                        }
		                    }
		                }
		            }
		        }
				break;

			case 105:
				GeneralLog.d("ViewRecommendations","Deeplink Registered !!");
				break;

			default:
				hideLoadingImmediately();
				break;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
		((ResponsiveUIActivity) getActivity()).removeBarBackButton();
		((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false,ApaManager.getInstance().getMetadata().getString("recomendaciones"));
        // The music ID button is only shown here, never hidden, when isVisible is false.
        if(isVisible) {
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }
        // The scroll offset goes back to zero each time the screen resumes.
        scrollY = 0;
    }

	@Override
	public ControllerCommon getPrimaryController() {
		// Each call builds a new controller bound to the application context rather than the
		// activity.
		return new ControllerRecommendations(this.getActivity().getApplicationContext(), this);
	}
	
}
