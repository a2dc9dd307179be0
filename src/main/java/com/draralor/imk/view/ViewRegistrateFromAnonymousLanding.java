/*
 * Runs a registration screen for an anonymous user, who can sign up with email and password or log
 * in through Facebook after choosing a store country in a spinner. When the view is created,
 * ControllerStores loads the store list, and setContent receives it, selects the row matching the
 * current country code, relabels the form in that country's language and enables both buttons. The
 * registration and Facebook login calls come back through setContentInView, which treats request
 * code 6 as a registration result and code 3 as a login result; failures go to setErrorInView
 * under the same codes. A success saves subscription and user login data, and the terms and
 * privacy links fetch text from the server before opening TermsAndPoliciesActivity.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.TermsAndPoliciesActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLoginParametrized;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerProfileRegister;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.ContentRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.SimpleRequest;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRegistrateFromAnonymousLanding extends ViewCommon{

	EditText correoEt;
	EditText confirmCorreoEt;
	EditText passwordEt;
	EditText confirmPasswordEt;
	Button registrateBTn;
	ControllerProfileRegister cProfileRegister;
    LoginButton loginButton;
    private TextView termsAndConditions;
    private TextView privacyPolicies;
    /**
     * Facebook id set by onFBAssociate; when it is non-null, a successful code 3 login stores it
     * as UserLoggedData with type 0.
     */
    private String idFacebook;
    String userId;
    String userFirstName;
    ControllerProfileLoginPost mControllerPRofileLoginPost;

	/** callback */
	private FacebookCallBack facebookCallback;

	/** facebook callback */
	CallbackManager callbackManager;
	/**
	 * Read from the "fromLanding" argument, default false; it picks successRegisterLanding over
	 * successRegister and decides whether the promotions service is called after a success.
	 */
	private boolean isFromLanding;

    /**
     * Store rows, each map read for "iso_country_code" and "country_name"; null until setContent
     * handles request 0, and indexes match spinner positions because the spinner adapter is built
     * from this same list.
     */
    private ArrayList<HashMap<String, String>> stores;

    private Spinner spnLoginStores;

    /**
     * Current store country, first taken from controllerRadios in onCreateView and replaced each
     * time changeLayoutByCountry runs; it drives the language switch and the spinner index lookup.
     */
    private String store_iso_country_code;
    
	private ControllerStores cStores;
	
	private LinearLayout btnSpinnerLoginStore;
	
	/**
	 * Set true just before the spinner gets a new adapter and selection, so the first
	 * onItemSelected callback is ignored; otherwise changeLayoutByCountry would call setListStore,
	 * which would fire the listener again and loop.
	 */
	private boolean initSpinner;

	/**
	 * Second login controller, used here only for getCountryCode in onCreateView and when building
	 * the spinner adapter.
	 */
	private ControllerProfileLoginPost controllerRadios;
    private Dialog loadingView;
    private Activity mActivity;

    @Override
    public void onStart() {
        super.onStart();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This controller sends the Facebook id login and applies successful login or registration
        // results in setContentInView.
        mControllerPRofileLoginPost =
                new ControllerProfileLoginPost(
                        getActivity().getApplicationContext(), this);

        // Stored flag that, together with a Brazil store, opens the CPF validation dialog at the
        // end of onCreate.
        boolean isCpfValidationScreen = DiskUtility.getInstance().getBooleanValueDataStorage(getActivity(), "isNetFlowAvailable");

        // Keeping the fragment instance across configuration changes preserves stores and the
        // other fields, so onViewCreated can reuse the list instead of reloading it.
        setRetainInstance(true);
		if(getArguments() != null){
			isFromLanding = getArguments().getBoolean("fromLanding", false);
		}
		
		callbackManager = CallbackManager.Factory.create();
		// Bridges the Graph request result to the API login: onFBAssociate saves the selected
		// country and then logs in with only the Facebook id, leaving email and password null.
		facebookCallback = new FacebookCallBack() {
			@Override
			public void onFBAssociate(String id) {
                openToastDebug(id);
                // getStoreSelected returns an empty string, not null, when the list or spinner is
                // missing, so the null check skips the write only when the selected row has no
                // iso_country_code.
                String store_iso_country_code = getStoreSelected();
                if(store_iso_country_code != null)
                    DiskUtility.getInstance().setValueDataStorage(getActivity(), "store_iso_country_code", store_iso_country_code);
                idFacebook = id;
                mControllerPRofileLoginPost.login(null, null, idFacebook);
			}

			@Override
			public void onAPIAssociate() {
			}

			@Override
			public void onError() {
				Toast.makeText(getActivity().getApplicationContext(), R.string.imu_erro_login_facebook, Toast.LENGTH_SHORT).show();
				// Clearing the LoginButton permissions after an error lets the next attempt
				// request them again.
				loginButton.clearPermissions();
				MLog.temp("OnError");
			}

		};
		// With no saved Facebook id, any live access token is dropped so the Facebook flow starts
		// logged out; the saved id is then reset to null in every case.
		if(DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId")==null){
			if(AccessToken.getCurrentAccessToken()!=null)
				AccessToken.setCurrentAccessToken(null);
		}
		DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);

        controllerRadios = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
		
		cStores = new ControllerStores(getActivity().getApplicationContext(), this);
		
		// context comes from ViewCommon; the CPF dialog appears only for a Brazil store with the
		// stored flag set.
		if(Store.isBrasil(context) && isCpfValidationScreen){
			NetDialogUtils.startCPFValidationDialog(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to CallbackManager is what delivers the Facebook login result; without it
		// onSuccess, onCancel and onError on the LoginButton callback never run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.register_anonimo_layout, container, false);
		
		correoEt =(EditText)rootView.findViewById(R.id.correo_et);
		confirmCorreoEt = (EditText)rootView.findViewById(R.id.confirm_correo_et);
		passwordEt =(EditText)rootView.findViewById(R.id.contrasenia_et);
		confirmPasswordEt =(EditText)rootView.findViewById(R.id.confirmacion_contrasenia_et);
		registrateBTn =(Button)rootView.findViewById(R.id.registrate_btn);
		btnSpinnerLoginStore = (LinearLayout) rootView.findViewById(R.id.btn_spinner_login_store_es);
		spnLoginStores = (Spinner) rootView.findViewById(R.id.spinner_registro);
		View headerTop = rootView.findViewById(R.id.header_top_register);
		privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
		termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
		store_iso_country_code = controllerRadios.getCountryCode();
		// The layout's own header is hidden because onResume sets the title on the host toolbar.
		headerTop.setVisibility(View.GONE);

		registrateBTn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The app language is switched to the selected country before validation, so the
				// validation toasts appear in that language.
				String lang = Store.getLangByCountry(store_iso_country_code);
				Store.changeLang(getActivity(), store_iso_country_code);
				//check fields
				if(validateEmail() && validateSameEmail() && validateSamePasswords() && validatePasswordLength() && isPasswordSpaceFree()){
					doRegister();
				}
			}
		});

		//Facebook log
        loginButton = (LoginButton)rootView.findViewById(R.id.login_button_from_anonymous);
		// Registering the fragment makes the Facebook login activity result come back to this
		// fragment's onActivityResult.
		loginButton.setFragment(this);
		loginButton.setReadPermissions(PERMISSIONS_READ);
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// The "me" request runs asynchronously with the new token; its callback reads id
				// and name and passes the id to onFBAssociate.
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								try {
									// getString throws JSONException when a field is missing, and
									// then the API login is not started and only a stack trace is
									// printed.
									userId = object.getString("id");
									userFirstName = object.getString("name");
									facebookCallback.onFBAssociate(userId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

				// Five profile fields are requested, but only id and name are read in the
				// callback.
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender,birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				GeneralLog.e("FacebookFragment:", "onCancel: ");
			}

			@Override
			public void onError(FacebookException exception) {
				GeneralLog.e("FacebookFragment:", "FacebookException: " + exception);
				// Facebook errors show a toast and clear permissions through facebookCallback; a
				// cancel only logs.
				facebookCallback.onError();
			}
		});

		ScreenAnalitcs.sendScreenEnhanced(getActivity(), "Registro");

		if(privacyPolicies != null) {
			privacyPolicies.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadPrivacyPolicies();
				}
			});
		}

		if(termsAndConditions != null) {
			termsAndConditions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					loadTermsAndContitions();
				}
			});
		}
		/**
		 * setea la fuente global
		 */
		TextViewFunctions.setFontView(activity, (ViewGroup)rootView);

		// Pressing the keyboard Done action in the confirm-password field runs the same validation
		// and registration path as tapping the register button.
		confirmPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					registrateBTn.callOnClick();
					handled = true;
				}
				return handled;
			}
		});

		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // On first creation the list is empty, so loadStores is called and its answer arrives in
        // setContent as request 0; when a retained instance rebuilds its view, the cached list is
        // reselected directly.
        if(stores == null || stores.size() == 0) {
            cStores.loadStores(null);
        }else {
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // mActivity is set in onAttach; the casts require the host to be a LandingUIActivity,
        // which shows the toolbar, sets the register title and switches to back navigation.
        if(mActivity != null) {
            ((LandingUIActivity) mActivity).ocultaToolbar(false);
            ((LandingUIActivity) mActivity).setTitle(getString(R.string.boton_registrate));
            ((LandingUIActivity) getActivity()).setNavigationModeBack();
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int request, View vCache) {
        switch (request) {
             // Request 0 is the store list; the first inner list holds the store rows.
             case 0:
                if(content!=null){
                    if(content.size()>0){
                        stores = content.get(0);
                        // The matching row relabels the screen; the following setListStore call
                        // rebuilds the spinner a second time with the same index.
                        changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
                        setListStore(getSelectedSpinnerIndex());

                        // The Facebook and register buttons are enabled here, once a non-empty
                        // store list has arrived.
                        loginButton.setEnabled(true);
                        registrateBTn.setEnabled(true);
                    }
                }
                break;
        }
        // The loading dialog is hidden for every request code, including ones the switch ignores.
        hideLoadingImmediately();
    }

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int typeID) {

	}

	@Override
	public int getMenuItemPosition(boolean flag) {
		return 0;
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void load(View view, int request) {

	}

	@Override
	public ControllerCommon getPrimaryController() {
		return null;
	}

	/**
	 * Every error clears the Facebook access token and LoginButton permissions first, so a failed
	 * Facebook login must restart from the beginning.
	 */
	@Override
	public void setErrorInView(BaseRequest request, int code_req, String response) {
		Context context = getActivity();
		String error = request.getError().toUpperCase();
        closeSession();
        loginButton.clearPermissions();
        switch (code_req) {
        // Code 3 is a login failure; a string resource named like the uppercased error is looked
        // up, while the branches below compare the raw error text exactly.
        case 3:
            String strRes = Util.getStringResourceByName(context, error);
            if(request.getError().equals("EMAIL_OR_PASSWORD_INVALID")){
            	// Stored login credentials are cleared on invalid email or password, and the toast
            	// is shown only if a matching resource exists.
            	LoginRegisterReq.clear(context);
            	if(strRes!=null)
            		Toast.makeText(context, strRes, Toast.LENGTH_SHORT).show();
            }else if(request.getError().equals("USER_NOT_ACTIVATED")){
            	openToast(R.string.alert_email_activated);
			} else if(request.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
				Toast.makeText(context, R.string.imu_erro_login_facebook_email, Toast.LENGTH_SHORT).show();
			} else
                    Toast.makeText(context, R.string.imu_erro_login, Toast.LENGTH_SHORT).show();
            break;
            // Code 6 is a registration failure; known error names map to string resources of the
            // same name, and an unknown name shows the generic creation error plus a debug toast
            // with the raw text.
            case 6:
                if (error.equalsIgnoreCase("PASSWORD_REQUIRED")) {
                    openToast(R.string.PASSWORD_REQUIRED);
                } else if (error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")) {
                    openToast(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS);
                } else if (error.equalsIgnoreCase("EMAIL_NOT_VALID")) {
                    openToast(R.string.EMAIL_NOT_VALID);
                } else if (error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                    openToast(R.string.EMAIL_ALREADY_REGISTERED);
                } else if (error.equalsIgnoreCase("ERROR_CREATING_USER")) {
                    openToast(R.string.ERROR_CREATING_USER);
                } else if (error.equalsIgnoreCase("UNEXPECTED_ERROR")) {
                    openToast(R.string.UNEXPECTED_ERROR);
                } else{
                    openToast(R.string.ERROR_CREATING_USER);
                    openToastDebug(error);
                }
                // The loading dialog is hidden here for registration errors.
                hideLoadingImmediately();
                break;
        }
	}

	//obtenemos la respuesta de registro y la pasamos al controller para que la desglose.
	//En el caso de login recibimos la misma entidad debido a que corresponde a lorgin y registro social
	@Override
	public void setContentInView(Object content, int codeRequest, String response) {
        switch (codeRequest) {
        // A successful login is applied by the controller, then the subscription and, for
        // Facebook, the user id are saved, and promotions are called only when the screen was
        // opened from the landing.
        case 3://to normal login
        	LoginRegisterReq loginReq = (LoginRegisterReq)content;
        	if(loginReq.isSuccessLogin()){
                if(isFromLanding)
        		    mControllerPRofileLoginPost.successRegisterLanding(getActivity(), loginReq);
                else
                    mControllerPRofileLoginPost.successRegister(getActivity(), loginReq);
                
                //Save data from profile into prefs
                saveSubscription(loginReq);
                
                if(idFacebook != null)
                	UserLoggedData.saveUserLoggedData(getActivity(),
                            new UserLoggedData(idFacebook, null, null, 0));
            	
                if(isFromLanding)
            		PromotionsUtils.callServicePromotion(getActivity(), 1);
            }else{
            	// A failed login is turned into an error: a missing profile becomes
            	// UNEXPECTED_ERROR, otherwise EMAIL_OR_PASSWORD_INVALID, and the error goes
            	// through setErrorInView case 3, which clears the credentials again and shows a
            	// toast.
            	LoginRegisterReq.clear(getActivity());
            	if(loginReq.profile == null)
            		loginReq.setError("UNEXPECTED_ERROR");
            	else
            		loginReq.setError("EMAIL_OR_PASSWORD_INVALID");
            	
            	setErrorInView(loginReq, codeRequest, response);
            }
        	
            break;
        // A successful registration follows the same steps as login, but saves the typed email and
        // password with type 1 instead of a Facebook id.
        case 6://to register
            final LoginRegisterReq temp = (LoginRegisterReq)content;
            if(temp.isSuccessRegister()){
                if(isFromLanding)
                    mControllerPRofileLoginPost.successRegisterLanding(getActivity(), temp);
                else
                    mControllerPRofileLoginPost.successRegister(getActivity(), temp);
                
                //Save data from profile into prefs
                saveSubscription(temp);

                //Guarda datos de usuario registrado por correo
                UserLoggedData.saveUserLoggedData(getActivity(),
                        new UserLoggedData(null, correoEt.getText().toString(), passwordEt.getText().toString(),
                                1));
                
                if(isFromLanding)
                	PromotionsUtils.callServicePromotion(getActivity(), 1);
            }else{
                // On a failed registration the server response text becomes the error name, so
                // setErrorInView case 6 can map it to a message.
                temp.setError(temp.getResponse());
                setErrorInView(temp, codeRequest, response);
            }
            break;
        default:
            break;
        }
    }
	
	/**
	 * Each call builds a new ControllerProfileRegister and replaces the stored one.
	 */
	public ControllerCommon getControllerProfileRegister(){
        cProfileRegister = new ControllerProfileRegister(getActivity().getApplicationContext(), this);
        return cProfileRegister;
    }

    /**
     * Shows the loading dialog, sends an analytics click labelled "Registro/" plus the uppercased
     * site name, turns off MyApplication.muestraLanding and registers with the typed email,
     * password and selected store code; the dialog is hidden in setContent or in setErrorInView.
     */
    public void doRegister(){
		this.showLoading();
		GeneralLog.d("RegisterFronAnonymousLanding", getStoreSelected());
        // The site name falls back to an empty string, which gives the label "Registro/".
        String siteName = (Store.getCountryNameDLA(getStoreSelected()).equals("") || Store.getCountryNameDLA(getStoreSelected()) == null) ? "" : Store.getCountryNameDLA(getStoreSelected());
        ClickAnalitcs.ANONYMOUS_FROM_REGISTER
                .addCategoryParams("Home gratuito")
                .addLabelParams("Registro/" + siteName.toUpperCase()).doAnalitics(getActivity());
        MyApplication.muestraLanding=false;
        ((ControllerProfileRegister)getControllerProfileRegister()).registerFromAnonymous(correoEt.getText().toString(), passwordEt.getText().toString(), getStoreSelected());
    }

    public boolean validateSameEmail(){
        boolean resp = true;
        if(!correoEt.getText().toString().equals(confirmCorreoEt.getText().toString())){
            Util.openToastOnActivity(getActivity(), getString(R.string.confirmacion_email_incorrecta));
            resp = false;
        }
        return resp;
    }

	/**
	 * The trimmed password must be longer than 5 characters; "abcde" with surrounding spaces fails
	 * and "abcdef" passes, and the 50-character upper limit in the message is not checked here.
	 */
	public boolean validatePasswordLength() {
		boolean result = true;
		if (passwordEt.getText().toString() == null || passwordEt.getText().toString().trim().length() <= 5) {
			Util.openToastOnActivity(getActivity(), getString(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS));
			result = false;
		}
		return result;
	}

    /**
     * Returns false without a toast if either field reference is null; otherwise the two texts
     * must match exactly, including case and spaces.
     */
    public boolean validateSamePasswords() {
        boolean resp = false;
        if(passwordEt != null && confirmPasswordEt != null){
             resp = passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString());
             if(!resp){
                 Util.openToastOnActivity(getActivity(), getString(R.string.confirmacion_contrasenia_incorrecta));
             }
        }
        return resp;
    }

	/**
	 * Shows a toast when the password contains a space and returns true only when it contains
	 * none.
	 */
	public boolean isPasswordSpaceFree() {
		boolean result = false;
		if (passwordEt.getText().toString().contains(" ")) {
			Util.openToastOnActivity(getActivity(), getString(R.string.alert_perfil_password_space_free));
		}
		result = !passwordEt.getText().toString().contains(" ");
		return result;
	}

    /**
     * Only the first email field is checked against Android's Patterns.EMAIL_ADDRESS; the
     * confirmation field is compared later in validateSameEmail.
     */
    public boolean validateEmail(){
        String email = correoEt.getText().toString();
        String confimEmail = confirmCorreoEt.getText().toString();
        boolean resp = true;
        if(email != null && confimEmail != null){
            resp = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if(!resp){
            	Util.openToastOnActivity(getActivity(), getString(R.string.EMAIL_NOT_VALID));
            }
        }
        return resp;
    }
    
    /**
     * Shows a progress dialog and requests the privacy text for the current country as request
     * 1502; the "privacy" value opens TermsAndPoliciesActivity and closes the dialog, and a null
     * response or missing key shows the retry toast instead.
     */
    private void loadPrivacyPolicies(){
        try{
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            String url = Request_URLs.REQUEST_URL_PRIVACY(Store.getCountryCode(getContext()));
            SimpleRequest simpleRequest = new SimpleRequest(url, 1502, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> response) {

                    if(response != null) {
                        String resp = JSON.getValueByKey(response, "privacy");
                        if(resp != null) {
                            Intent intentTermsAndPolicies = new Intent(activity, TermsAndPoliciesActivity.class);
                            intentTermsAndPolicies.putExtra("privacyPolicies", true);
                            intentTermsAndPolicies.putExtra("privacyPolicies", resp);
                            activity.startActivity(intentTermsAndPolicies);
                            loadingView.cancel();
                        } else {
                            showTryAgainMessage();
                        }
                    }else{
                        showTryAgainMessage();
                    }
                }
            }, false, getContext());
            simpleRequest.executeOnExecutor(ContentRequest.exec);
        }catch (Exception ex){
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados das Politicas de Privacidade", ex);
            showTryAgainMessage();
        }
    }

    /**
     * Same flow as loadPrivacyPolicies with the terms URL and "terms" key; the activity gets a
     * termsAndConditions flag and the text under the "privacyPolicies" extra.
     */
    private void loadTermsAndContitions(){
        try{
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            String url = Request_URLs.REQUEST_URL_TERMS(Store.getCountryCode(getContext()));
            SimpleRequest simpleRequest = new SimpleRequest(url, 1, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> response) {

                    if(response != null) {
                        String resp = JSON.getValueByKey(response, "terms");
                        if(resp != null) {
                            Intent intentTermsAndPolicies = new Intent(activity, TermsAndPoliciesActivity.class);
                            intentTermsAndPolicies.putExtra("termsAndConditions", true);
                            intentTermsAndPolicies.putExtra("privacyPolicies", resp);
                            activity.startActivity(intentTermsAndPolicies);
                            loadingView.cancel();
                        } else {
                            showTryAgainMessage();
                        }
                    }else{
                        showTryAgainMessage();
                    }

                }
            }, false, getContext());
            simpleRequest.executeOnExecutor(ContentRequest.exec);
        }catch (Exception ex){
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados dos Termos de Uso", ex);
            showTryAgainMessage();
        }
    }

    /**
     * Closes the progress dialog and posts the connection-error toast through runOnUiThread, so it
     * can be called from the request callback or from the catch block.
     */
    private void showTryAgainMessage(){
        loadingView.cancel();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.imu_connection_error), Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Callback used inside this fragment to connect the Facebook SDK result to the API login and
     * to error handling.
     */
    public interface FacebookCallBack {
        void onFBAssociate(String id);
        void onAPIAssociate();
        void onError();
    }

    /**
     * Read permissions given to the LoginButton in onCreateView.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    /**
     * Drops the current Facebook access token; setErrorInView calls it for every error.
     */
    protected void closeSession() {
        if(AccessToken.getCurrentAccessToken()!=null)
            AccessToken.setCurrentAccessToken(null);
    }
    
    /**
     * Needs req.profile to be non-null: the first subscription gets the profile preview and is
     * saved only if it has an expiration date; with no subscriptions, a default MySubscription
     * built with true is saved instead.
     */
    private void saveSubscription(LoginRegisterReq req){
        if(req.profile.subscriptions != null && req.profile.subscriptions.length>0){
            MySubscription subscription = null;
            subscription = req.profile.subscriptions[0];
            subscription.setPreview(req.profile.preview);
            if(subscription.getDtExpiration() != null)
                subscription.saveSharedPreference(this.getActivity().getApplicationContext());
        }else{
            Activity activity = getActivity();
            if(activity != null){
                Context context = activity.getApplicationContext();
                if(context != null){
                    new MySubscription(true, null).saveSharedPreference(context);
                }
            }
        }
    }

    /**
     * Switches the app language to the row's country and reloads every visible label, since
     * strings are resolved only after the language change; it then applies the parametrized login
     * JSON for the uppercased country code and rebuilds the spinner.
     */
    private void changeLayoutByCountry(HashMap<String, String> storesHashMap, int selectedItemPosition) {
        store_iso_country_code = storesHashMap.get("iso_country_code");
        String lang = Store.getLangByCountry(store_iso_country_code);
        Store.changeLang(getActivity(), store_iso_country_code);
        loginButton.setText(getString(R.string.facebook_register));
        correoEt.setHint(getString(R.string.email));
        confirmCorreoEt.setHint(getString(R.string.confirmacion_email));
        passwordEt.setHint(getString(R.string.contrasenia));
        confirmPasswordEt.setHint(getString(R.string.confirmacion_de_contrasenia));
        registrateBTn.setText(getString(R.string.title_button_cadastrar));
        ((LandingUIActivity)getActivity()).setTitle(getString(R.string.boton_registrate));
        termsAndConditions.setText(getString(R.string.title_register_terms_conditions));
        privacyPolicies.setText(getString(R.string.title_register_privacy_policies));

        //change country from cmsparametrized
        String jsonString = DiskUtility.getInstance().getValueDataStorage(context, "CM_LOGIN_PARAMETRIZED_KEY");
        if(jsonString == null)
            jsonString = ControllerLoginParametrized.getDefaultFromResources(context);
        JSONObject jo = null;
        if(jsonString != null) {
            try {
                jo = JSONObjectInstrumentation.init(jsonString);
                ControllerLoginParametrized.setUpLoginParametrized(context, jo, store_iso_country_code.toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setListStore(selectedItemPosition);
    }

    /**
     * Rebuilds the spinner only when both the spinner and a non-empty store list exist;
     * initSpinner is set first so that setSelection below does not trigger a relayout.
     */
    private void setListStore(int position) {
        {
        	if(spnLoginStores != null && stores != null && stores.size() != 0){
	        	initSpinner = true;
	        	String operadora = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
				boolean showList = true;
				// A stored "operadora" value of "1" locks the store choice: the spinner is
				// disabled and its wrapper button gets no click listener.
				if(operadora != null && operadora.equalsIgnoreCase("1")){
					showList = false;
				}
	            AdapterSpinner storesAdapterSpinner = new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode());
	            spnLoginStores.setAdapter(storesAdapterSpinner);
	            if(showList && this.btnSpinnerLoginStore != null) {
	                btnSpinnerLoginStore.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        spnLoginStores.performClick();
	                    }
	                });
	            }
	            spnLoginStores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                    if(initSpinner){
	                        initSpinner = false;
	                    }else{
	                        // A real user selection relabels the screen for the chosen row, which
	                        // in turn rebuilds this spinner with initSpinner guarding again.
	                        changeLayoutByCountry(stores.get(position), position);
	                    }
	                }
	                public void onNothingSelected(AdapterView<?> parent) {
	
	                }
	            });
	            spnLoginStores.setEnabled(showList);
	            spnLoginStores.setSelection(position);
        	}
        }
    }

    /**
     * Returns the first row whose iso_country_code equals the current code ignoring case, or 0
     * when there is no code or no match; for example, code "br" matching row 2's "BR" gives 2.
     */
    private int getSelectedSpinnerIndex() {
        if(store_iso_country_code == null) return 0;
        for(int i=0;i<stores.size();i++){
            String storeCountryCode = stores.get(i).get("iso_country_code");
            if(storeCountryCode!=null && storeCountryCode.equalsIgnoreCase(store_iso_country_code)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads the country code of the spinner's current row, or an empty string when there is no
     * list or spinner or the position is past the list end.
     */
    private String getStoreSelected(){
        String storeSelected = "";
        if(stores!=null && stores.size()>0 && spnLoginStores!=null){
            int index = spnLoginStores.getSelectedItemPosition();
            if(index<stores.size()){
                storeSelected = stores.get(index).get("iso_country_code");
            }
        }
        return storeSelected;
    }
}
