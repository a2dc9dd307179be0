/*
 * Drives the login screen: it keeps a Facebook session in step with the activity lifecycle through
 * a UiLifecycleHelper, fills a country store spinner and shows the store's terms of use in a
 * dialog. Stores and terms are requested through ControllerStores and come back through
 * setContent, keyed by idView, which also handles activation, logout and sign-up replies. When
 * Facebook reports a user, updateUI saves the chosen store code and starts a login with the
 * Facebook id. Picking another store changes the app language, drops the cached terms and rebuilds
 * the whole layout through setContentView.
 */
package com.pelsarel.claromusica.latam.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerProfileLoginPost;
import com.pelsarel.claromusica.latam.controller.ControllerStores;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.services.Util;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ViewProfileLoginPost extends ViewCommon {
	/**
	 * Read permissions handed to the Facebook login button in setContentView.
	 */
	private static final List<String> PERMISSIONS_READ = Arrays.asList(new String[]{"user_about_me, email,user_birthday"});
	/**
	 * Last user reported by the login button; updateUI does nothing while it is null.
	 */
	private GraphUser user;
	private AlertDialog alertTerms;
	private ArrayList<HashMap<String, String>> stores;
	/**
	 * Static, so fetched terms stay cached across instances of this activity; a store change sets
	 * it back to null so the next click loads the new country's terms.
	 */
	private static ArrayList<ArrayList<HashMap<String,String>>> terms;
	/**
	 * Country code of the store in use; seeded from the controller in setContentView while still
	 * null and replaced when the user picks another store.
	 */
	private String store_iso_country_code;

	@Override
	protected Class getClassType() {return ViewProfileLoginPost.class;}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper must exist before the lifecycle methods below run, since onResume, onPause,
		// onDestroy and onSaveInstanceState call it without a null check.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		String facebookId = DiskUtility.getValueDataStorage(this, "facebookId");
		// With no stored Facebook id, any open Facebook session is closed and its token cleared.
		if (facebookId == null)
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				session.closeAndClearTokenInformation();
			}
		} //Fim if

		// The stored id is cleared whichever branch ran above.
		DiskUtility.setValueDataStorage(this, "facebookId", null);

		//Initialize Connectivy
		Connectivy.startingApp(getApplicationContext(), true);

		openWelcomePopUp();
	}

	@Override
	public int getMenuContentID() {return 0;}

	@Override
	public int getMenuID() {return 0;}

	@Override
	public int getSecondaryMenuID() {return 0;}

	@Override
	public int getMenuItemPosition() {return 0;}

	@Override
	public void setContentView() {
		// Rearms the skip of the first selection event the spinner delivers after setListStore
		// sets it up on the freshly inflated layout.
		startSpinner = true;
		setContentView(R.layout.login);

		if (controller != null && controller instanceof ControllerProfileLoginPost) {
			((ControllerProfileLoginPost) controller).setActions();
		}

		//User Info Change
		final LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
		if (loginButton != null)
		{
			loginButton.setReadPermissions(PERMISSIONS_READ);
			// Facebook fetches the user after login; a non-null user triggers the app login in
			// updateUI.
			loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				@Override
				public void onUserInfoFetched(GraphUser user) {
					ViewProfileLoginPost.this.user = user;
					if (user != null) {
						updateUI();	
					}
				} //Fim onUserInfoFetched
			});
		}	

		final ControllerStores cStores= new ControllerStores(this);
		// Reuses stores already fetched, as when a store change rebuilds the layout; otherwise
		// they are requested and arrive in setContent with idView 0.
		if (stores != null && stores.size() != 0)
		{
			setListStore(stores);
		}
		else
			cStores.loadStores(null);

		if (store_iso_country_code == null) {
			store_iso_country_code = controller.getCountryCode();
		}

		TextView txt_terms = (TextView) findViewById(R.id.txt_login_terms);
		if (txt_terms != null)
		{
			txt_terms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); 
			// Terms are shown from the cache when present; otherwise they are requested for the
			// current country and shown when setContent receives idView 1.
			txt_terms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (terms != null && terms.size() > 0) {
						openTerms(terms);
					}
					else
					{
						if (store_iso_country_code != null) {
							cStores.loadTerms(store_iso_country_code);
						}
					}
				}
			});
		}
	}

	@Override
	public void load(final View layoutView, final int idView) {}

	@Override
	public void setFirstRequest() {}

	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> values, final int idView, final View layoutView) {
		// Read once for every case, though only the logout and sign-up branches use it.
		String response = JSON.getValueByKey(values, "response");

		// Ids 2, 5 and any others not listed are ignored.
		switch (idView) {
			// Store list: the first group of the reply holds one map per store.
			case 0:
			{
				if (values != null && values.size() > 0) {
					setListStore(values.get(0));
				}
			}
			break;
			case 1:
			{
				openTerms(values);
			}
			break;
			// Login reply: the account counts as activated only when "activated" equals "1"
			// ignoring case; otherwise saved credentials are cleared and the controller raises the
			// USER_NOT_ACTIVATED error.
			case 3:
			{
				String msg = JSON.getValueByKey(values,"activated");
				boolean activated = false;
				if (msg != null && msg.equalsIgnoreCase("1")) {
					activated = true;
				}

				if (!activated) {
					CredentialHelper.clear(this);
					controller.treatErrorMock(this, "USER_NOT_ACTIVATED", idView);
				}
				else {
					controller._login(values);
				}
			}
			break;
			// Logout reply: on SUCCESS credentials are cleared and the activity closes; any other
			// response is ignored.
			case 4:
			{
				if (response != null && response.equalsIgnoreCase("SUCCESS")) {
					CredentialHelper.clear(this);
					openToastDebug(this, "Deslogado com sucesso.", Toast.LENGTH_SHORT);
					finish();
				}
			}
			break;
			// Sign-up reply: on SUCCESS the same values are used to log in; otherwise the response
			// text is looked up as a string resource name for the toast and credentials are
			// cleared.
			case 6:
			{
				if (response != null && response.equalsIgnoreCase("SUCCESS")) {
					openToastDebug(this, "Cadastro realizado com sucesso.", Toast.LENGTH_SHORT);
					controller._login(values);
				}
				else {
					String msg = Util.getStringResourceByName(this, response);
					if (msg != null) {
						openToastDebug(this, msg, Toast.LENGTH_SHORT);
					}

					CredentialHelper.clear(this);
				}
			}
			break;
		} //Fim switch 

	}//Fim setContent

	/**
	 * Caches the reply in the static field, then shows its "terms" value, rendered from HTML, in a
	 * dialog whose single button cancels it; nothing is shown if the key is missing.
	 */
	private void openTerms(final ArrayList<ArrayList<HashMap<String, String>>> values) {
		if (values != null) {
			terms = values;
			// This local string shadows the static field for the rest of the method.
			String terms = JSON.getValueByKey(values, "terms");

			if (terms != null) {
				//OPENING TERMS
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.title_alert_terms));
				builder.setMessage( Html.fromHtml(terms) );

				// Add the buttons
				builder.setPositiveButton(R.string.terms, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int arg1) {
						dialog.cancel();
					}
				});

				alertTerms = builder.create();	

				// The terms reply can arrive after the activity has started finishing, and then no
				// dialog is shown.
				if (!isFinishing())
					alertTerms.show();
				else
					Log.d("fenroFen","Your Activy is not running!");
			}
		}
	}


	@Override
	public ControllerCommon getController() {
		// Each call builds a new controller bound to this activity.
		return new ControllerProfileLoginPost(this);
	}	

	/*Override Facebook state change*/
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state, final Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	}; //Fim callback

	private UiLifecycleHelper uiHelper;
	/**
	 * Receives results of Facebook dialogs forwarded from onActivityResult; both outcomes are only
	 * logged.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(final FacebookDialog.PendingCall pendingCall, final Exception error, final Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	}; //Fim onError onComplete


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (uiHelper != null && dialogCallback != null) {
			// Forwarding lets the helper complete a Facebook login started by the login button.
			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}
	} //Fim onActivityResult

	/**
	 * A cancel or refused permission shows an alert, but the method still goes on to track an
	 * OPENING state and call updateUI, which only acts once a user has been fetched.
	 */
	private void onSessionStateChange(final Session session, final SessionState state, final Exception exception) {
		if (exception instanceof FacebookOperationCanceledException ||	exception instanceof FacebookAuthorizationException) {

			// Cancelled
			new AlertDialog.Builder(this)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.ok, null)
			.show();
		} //Fim if


		if(state.equals(SessionState.OPENING)) {
			GoogleAnalytics.sendTrack(getApplicationContext(), "/login/facebook");
		}

		updateUI();
	}//Fim onSessionStateChange

	/**
	 * Logs in with the Facebook id alone, passing null for the other two login arguments and
	 * handing the controller the full-screen wait view; the selected store code is saved to
	 * storage first.
	 */
	private void updateUI() {

		if (user != null) {

			String facebookId = user.getId();
			openToastDebug(this, facebookId, Toast.LENGTH_LONG);

			String store = getStoreSelected();
			if (store != null) {
				DiskUtility.setValueDataStorage(this, "store_iso_country_code",store);
			}

			View vAguarde=findViewById(R.id.lnt_aguarde_full);
			((ControllerProfileLoginPost) controller).login(null,null, facebookId, vAguarde);
		}
	}//Fim updateUI

	@Override
	public void onResume() {
		super.onResume();

		// Trigger the session state change if the session is open or closed.
		Session session = Session.getActiveSession();
		// Replays the state of an open or closed session, so a user already fetched triggers
		// updateUI again on each resume.
		if (session != null &&
				(session.isOpened() || session.isClosed()) ) {
			onSessionStateChange(session, session.getState(), null);
		}
		uiHelper.onResume();
	}//Fim onResume

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	} //Fim onPause

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();

		// Closes the terms dialog so it is not left attached to the destroyed activity.
		if (alertTerms != null) {
			alertTerms.cancel();
			alertTerms.dismiss();
		}
	} //Fim onDestroy

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	} //Fim onSaveInstanceState	


	/**
	 * Maps the spinner position to the stores list by index; returns null when no stores are
	 * loaded, the spinner is absent or the position is past the end of the list.
	 */
	private String getStoreSelected() {
		String store = null;
		if (stores != null && stores.size() > 0) {
			Spinner spn = (Spinner) findViewById(R.id.spn_login_stores);
			if (spn != null) {
				int pos = spn.getSelectedItemPosition();			
				if (pos < stores.size()) {
					store = stores.get(pos).get("iso_country_code");
				}
			}
		}

		return store;
	}

	/**
	 * True until the first selection event after each setContentView; that event comes from
	 * setting up the spinner, not from the user, and is ignored.
	 */
	private boolean startSpinner = true;
	/**
	 * Selects the entry whose iso_country_code matches store_iso_country_code ignoring case,
	 * falling back to the first; e.g. codes AR, BR, MX with current "br" select position 1. The
	 * spinner stays disabled when values is empty or the stored "operadora" flag is "1", and in
	 * that case the open button gets no click handler.
	 */
	private void setListStore(final ArrayList<HashMap<String, String>> values) {
		final Spinner spn = (Spinner) findViewById(R.id.spn_login_stores);
		boolean populate = false;
		if (spn != null)
		{
			if (values != null && values.size() > 0) {
				int pos = 0;
				stores = values;
				if (stores != null) {
					if (store_iso_country_code != null) {
						for (int i = 0 ; i < stores.size(); i++) {
							String isoCountryCode = stores.get(i).get("iso_country_code");
							if (isoCountryCode != null && (isoCountryCode.equalsIgnoreCase(store_iso_country_code))) {
								pos = i;
								break;
							}
						}
					}

					populate = true;

					String operadora = DiskUtility.getValueDataStorage(this, "operadora");
					if ((operadora!=null) && operadora.equalsIgnoreCase("1")){
						populate = false;
					}

					spn.setAdapter(new AdapterSpinner(this, stores, "country_name", false, R.color.color_divider2));
					spn.setSelection(pos);

					if (populate) {
						final View vOpen = findViewById(R.id.btn_spinner_login_store);
						if (vOpen != null) {
							vOpen.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									spn.performClick();
								}
							});
						}
					}//Fim if

					// A user pick saves the new country code, switches the language (pt for BR, aa
					// for MX, es otherwise), drops the cached terms and rebuilds the layout;
					// setContentView then finds stores cached and calls back into this method with
					// the new code.
					spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

						@Override
						public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int pos, final long arg3) {
							if (startSpinner) {
								startSpinner = false;
							}
							else {
								HashMap<String, String> store = stores.get(pos);
								if (store != null) {
									store_iso_country_code = store.get("iso_country_code");
									DiskUtility.setValueDataStorage(ViewProfileLoginPost.this, "store_iso_country_code", store_iso_country_code);

									if (store_iso_country_code.equalsIgnoreCase("BR"))
										StoreHelper.changeLang(getBaseContext(), "pt");
									else if (store_iso_country_code.equalsIgnoreCase("mx"))
										StoreHelper.changeLang(getBaseContext(), "aa");
									else
										StoreHelper.changeLang(getBaseContext(), "es");

									terms = null;
									setContentView();
								}
							}
						}//Fim onItemSelected

						@Override
						public void onNothingSelected(final AdapterView<?> arg0) {

						}						
					});
				}
			}//Fim if values

			spn.setEnabled(populate);
		}
	}//Fim List Store


}
