/*
 * Shows the available countries as a grid of flag tiles and, when one is chosen, applies that
 * country's language and login settings and starts an automatic login. onAttach keeps the
 * activity. onCreateView inflates the layout, sets up the grid and creates both controllers.
 * onViewCreated then picks a background by device type and orientation. The store list requested
 * in setFirstRequest arrives through setContent with id 0, and each map becomes a CountryItem,
 * with countries that lack a flag drawable dropped. A selection runs redirectDoSmart, which shows
 * a retry dialog while offline and then calls doSmartLogin through the secondary
 * ControllerProfileLoginPost.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.adapters.CountryAdapter;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLoginParametrized;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewStore2 extends ViewCommon {

    private RecyclerView rvCountries;
    private ViewGroup mainContainer;
    /**
     * Set in onAttach; initGrid, setupCountriesList and getCountryItems check it for null before
     * using it.
     */
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.view_store, container, false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Seleccion Pais");

        mainContainer = (ViewGroup) this.rootView.findViewById(R.id.main_container);
        rvCountries = (RecyclerView) this.rootView.findViewById(R.id.rv_countries);

        // initGrid needs mActivity; while it is null the RecyclerView gets no layout manager.
        initGrid();

        initController();
        // Created here because doSmartLogin casts secondaryController to
        // ControllerProfileLoginPost and registers its callback on it.
        this.secondaryController = new ControllerProfileLoginPost(context, this);

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Phones use a single background; tablets pick a portrait or landscape background from the
        // current orientation.
        if (!MyApplication.isTablet()) {
            mainContainer.setBackgroundResource(R.drawable.whatsnew_background);
        } else {
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mainContainer.setBackgroundResource(R.drawable.whatsnew_background_port);
            } else {
                mainContainer.setBackgroundResource(R.drawable.whatsnew_background_tab_land);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    private void initGrid() {
        if (mActivity != null) {
            // The column count comes from UtilsLayout.spandGrid for this activity; auto-measure
            // lets the layout manager size the RecyclerView from its children.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, UtilsLayout.spandGrid(mActivity));
            mGridLayoutManager.setAutoMeasureEnabled(true);
            rvCountries.setLayoutManager(mGridLayoutManager);
            TextViewFunctions.setFontView(mActivity, (ViewGroup) rootView);
        }
    }

    /**
     * Specific request to get the information for this page.
     */
    @Override
    public void setFirstRequest() {
        // Offline, a default store is generated instead of a network request; both branches need
        // this.controller to be a ControllerStores.
        if (!Connectivity.hasConnection(getActivity().getApplicationContext())) {
            ((ControllerStores) this.controller).generateDefaultStore();
        } else {
            ((ControllerStores) this.controller).loadStores(null);
        }
    }

    @Override
    public void setContentInView(Object userdata, int action, String url) {

    }

    @Override
    public void setErrorInView(BaseRequest response, int action, String url) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> items,
                           int id, View view) {

        // Only id 0 carries the store list; other ids are ignored.
        switch (id) {
            case 0:
                setupCountriesList(items);
                break;

        }

    }

    private void setupCountriesList(ArrayList<ArrayList<HashMap<String, String>>> items) {

        // A null or empty result, or a null first list, leaves the grid without an adapter.
        if (items != null && items.size() > 0 && items.get(0) != null) {

            final ArrayList<HashMap<String, String>> storeItems = items.get(0);
            if (mActivity != null && storeItems != null) {
                List<CountryItem> countryItems = getCountryItems(storeItems);

                // No placeholder row is added, so every item handed to the adapter is a real
                // country and each onItemSelected callback goes to redirectDoSmart.
                CountryAdapter mCountryAdapter = new CountryAdapter(mActivity, countryItems, new CountryAdapter.CountryListener() {
                    @Override
                    public void onItemSelected(CountryItem countryItem) {
                        redirectDoSmart(countryItem);
                    }
                });

                rvCountries.setAdapter(mCountryAdapter);
            }
        }
    }

    /**
     * Builds the country items; only countries with a flag drawable are kept.
     */
    private List<CountryItem> getCountryItems(ArrayList<HashMap<String, String>> storeItems) {
        List<CountryItem> res = new ArrayList<>();
        // Each map is read by fixed keys; a missing key leaves that field null.
        for (HashMap<String, String> item : storeItems) {
            CountryItem countryItem = new CountryItem();
            countryItem.setId(item.get("id"));
            countryItem.setIsoCountryCode(item.get("iso_country_code"));
            countryItem.setSiteUrl(item.get("site_url"));
            countryItem.setCountryName(item.get("country_name"));
            countryItem.setCurrencySymbol(item.get("CurrencySymbol"));

            // Items without an iso code are dropped, as are items whose flag drawable does not
            // exist.
            if (mActivity != null && !StringUtils.isEmpty(countryItem.getIsoCountryCode())) {
                // The drawable name comes from the lowercased code: "MX" looks up ic_country_mx.
                // getIdentifier returns 0 when no such resource exists, and that item is then
                // skipped.
                int imgResourceId = getResources().getIdentifier("ic_country_" + countryItem.getIsoCountryCode().toLowerCase(), "drawable", mActivity.getPackageName());
                if (imgResourceId != 0) {
                    countryItem.setResourceId(imgResourceId);
                    res.add(countryItem);
                }
            }
        }

        // Keeps the input order; the result can be shorter than the input, or empty.
        return res;
    }

    /**
     * Applies the language and login settings of the selected country, then does a smart login.
     */
    private void redirectDoSmart(final CountryItem countryItem) {
        if (!Connectivity.hasConnection(MyApplication.getAppContext())) {
            DialogCustom.dialogConnectionError(this.getActivity(),
                    new DialogCustom.CallbackConnection() {
                        public void onRetrying() {
                            // Retrying calls this method again with the same item, so connectivity
                            // is checked again first.
                            redirectDoSmart(countryItem);
                        }
                    }).show();
        } else {
            // A null item or an empty code skips the language and login settings, but doSmartLogin
            // at the end still runs.
            if (countryItem != null && !StringUtils.isEmpty(countryItem.getIsoCountryCode())) {
                String isoCountryCode = countryItem.getIsoCountryCode();
                String language = Store.getLangByCountry(isoCountryCode);
                Store.changeLang(this.getActivity(), isoCountryCode);

                // Stored login settings take precedence; the default from resources is used only
                // when nothing is stored.
                String json = DiskUtility.getInstance().getValueDataStorage(
                        context, "CM_LOGIN_PARAMETRIZED_KEY");
                if (json == null) {
                    json = ControllerLoginParametrized
                            .getDefaultFromResources(context);
                }

                if (json != null) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // The code is uppercased before its settings are selected, so "mx" becomes
                        // "MX".
                        ControllerLoginParametrized.setUpLoginParametrized(
                                context, object, isoCountryCode.toUpperCase());
                    } catch (JSONException e) {

                        // Malformed JSON only prints the stack trace; the login still goes ahead.
                        e.printStackTrace();
                    }
                }
            }

            doSmartLogin();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {

        // Builds a new controller on each call, bound to the application context.
        return new ControllerStores(getActivity()
                .getApplicationContext(), this);
    }

    @Override
    public int getMenuItemPosition(boolean isTabView) {

        return 0;
    }

    @Override
    public int getPagerPosition() {

        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    /**
     * Method to do an smart Login.
     */
    private void doSmartLogin() {

        // Registered before smartLogin is called so that the login response reaches this handler.
        this.secondaryController.setIContentGson(new IContentGson() {

            @Override
            public void setContentInView(Object userdata, int action, String url) {
                // Any exception, including userdata that is not a LoginRegisterReq, is printed and
                // swallowed.
                try {
                    LoginRegisterReq req = (LoginRegisterReq) userdata;

                    if (req.isSuccessLogin()) {


                        // The first-login flag is set before _login receives the successful
                        // response.
                        MyApplication.setFirstLogin(true);
                        ((ControllerProfileLoginPost) secondaryController)
                                ._login(getActivity(), req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setErrorInView(BaseRequest response, int action,
                                       String url) {


            }

        });

        ((ControllerProfileLoginPost) this.secondaryController).smartLogin();

        // The toast is shown only when the app is debuggable.
        if (MyApplication.isDebuggable())
            Util.openToastOnActivity(getActivity(), "Login por MSISDN");

    }

}
