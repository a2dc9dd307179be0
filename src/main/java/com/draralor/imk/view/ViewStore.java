/*
 * Shows a spinner of countries and, once one is picked, switches the app to that country's
 * language and login settings and starts an automatic login. setFirstRequest asks ControllerStores
 * for the store list, or for a generated default store when offline. The list comes back through
 * setContent with id 0 and fills the spinner. Picking a real row calls redirectDoSmart, which
 * shows a retry dialog while offline and then runs doSmartLogin through the
 * ControllerProfileLoginPost created in onCreateView.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLoginParametrized;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View for the store selection page.
 */
public class ViewStore extends ViewCommon {

	/**
	 * Method to inflate the layout for this view.
	 */
	public View onCreateView(LayoutInflater  inflater,
			 ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.stores, container, false);
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Seleccion Pais");
		initController();
		// Created here because doSmartLogin casts secondaryController to
		// ControllerProfileLoginPost and registers its response callback on it.
		this.secondaryController = new ControllerProfileLoginPost(context, this);

		return this.rootView;
	}

	/**
	 * Specific request to get the information for this page.
	 */
	@Override
	public void setFirstRequest() {

		// Both branches cast this.controller, so it must be a ControllerStores, the type
		// getPrimaryController returns.
		if (!Connectivity.hasConnection(getActivity()
				.getApplicationContext())) {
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

		// Only id 0 carries the store list; any other id is ignored.
		switch (id) {
		case 0:
			setListStore(items);
			break;

		}

	}

	private void setListStore(
			ArrayList<ArrayList<HashMap<String, String>>> items) {
		Spinner spn_stores = (Spinner) this.rootView
				.findViewById(R.id.spn_stores);

		if (spn_stores != null) {

			// The spinner is re-enabled only when a non-empty first list arrives, so a null or
			// empty result leaves it disabled.
			spn_stores.setEnabled(false);
			if (items != null && items.size() > 0 && items.get(0) != null) {

				final ArrayList<HashMap<String, String>> storeItems = items
						.get(0);
				// Placeholder entry shown as the first spinner row
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("country_name",
						getString(R.string.message_paises));
				// The placeholder goes into the controller's own list and shifts every store down
				// one position; with two stores the spinner shows three rows, and position 2 is
				// the second store.
				storeItems.add(0, item);

				AdapterSpinner adapterSpinner = new AdapterSpinner(
						getActivity(),
						storeItems,
						"country_name",
						true,
						getActivity()
								.getResources()
								.getColor(
										R.color.imu_grey));

				spn_stores.setAdapter(adapterSpinner);

				spn_stores
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> adapter,
									View view, int position, long arg3) {
								// Position 0 is the placeholder, so it never starts a login.
								if (position > 0) {
									int tempPosition = position;
									HashMap<String, String> currentItem = storeItems
											.get(tempPosition);
									redirectDoSmart(currentItem);
								}
							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				spn_stores.setEnabled(true);
				
			}

		}
	}

	/**
	 * Applies the language and login settings of the selected country, then does a smart login.
	 */
	void redirectDoSmart(final HashMap<String, String> data) {

		if (!Connectivity.hasConnection(MyApplication.getAppContext())) {
			// Retrying calls this method again with the same data, so connectivity is checked
			// again before anything is applied.
			DialogCustom.dialogConnectionError(this.getActivity(),
					new DialogCustom.CallbackConnection() {
						public void onRetrying() {
							redirectDoSmart(data);
						}
					}).show();
		} else {

			String isoCountryCode = data.get("iso_country_code");
			// Without an iso_country_code the language and login settings are left unchanged, but
			// the smart login below still runs.
			if (isoCountryCode != null) {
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
						ControllerLoginParametrized.setUpLoginParametrized(
								context, object, isoCountryCode.toUpperCase());
					} catch (JSONException e) {

						// Malformed JSON only prints the stack trace, and the login still goes
						// ahead.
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

	/**
	 * Both arguments are ignored; this reloads the whole store list, as the online branch of
	 * setFirstRequest does.
	 */
	public void loadStore(String countryCode, int countryId) {

		((ControllerStores) this.controller).loadStores(null);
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

		// The callback is registered before smartLogin is called so that the login response
		// reaches this handler.
		this.secondaryController.setIContentGson(new IContentGson() {

			@Override
			public void setContentInView(Object userdata, int action, String url) {
				// Any exception, including userdata that is not a LoginRegisterReq, is printed and
				// swallowed.
				try{
				LoginRegisterReq req = (LoginRegisterReq) userdata;

				if (req.isSuccessLogin()) {
					
					
					MyApplication.setFirstLogin(true);
					((ControllerProfileLoginPost) secondaryController)
							._login(getActivity(), req);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void setErrorInView(BaseRequest response, int action,
					String url) {


			}

		});

		((ControllerProfileLoginPost) this.secondaryController).smartLogin();

		if(MyApplication.isDebuggable())
		Util.openToastOnActivity(getActivity(), "Login por MSISDN");

	}

}
