/*
 * Shows a login form for the 360 login type and handles the answer to it. onCreateView inflates
 * the form, binds the email and password fields and wires the button, which passes the field
 * values to ControllerProfileLoginPost.getFormsParamsAndLogin360. The answer comes back through
 * setContentInView with request id 360. A successful answer runs the landing or the regular login
 * path, depending on the fromLanding argument, and then stores the first subscription and the
 * credentials. A failed answer gets an error code and goes to setErrorInView, which shows a toast
 * or opens the change-password screen.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLogin360Landing extends ViewCommon {
	/**
	 * Read from the fromLanding argument in onCreate. On success it chooses _loginLanding over
	 * _login and decides whether promotions are requested afterwards.
	 */
	private boolean isFromLanding;
	private EditText usuario = null;
	private EditText password = null;
	/**
	 * Kept from onAttach for onResume and the click handler. onResume casts it to
	 * LandingUIActivity, so the host must be that type.
	 */
	private Activity mActivity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		setRetainInstance(true);
		if (getArguments() != null) {
			isFromLanding =  getArguments().getBoolean("fromLanding", false);
		}
		ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LOGIN_360");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On each resume the host toolbar is shown again with the localized login title and back
		// navigation.
		if (mActivity != null) {
			((LandingUIActivity) mActivity).ocultaToolbar(false);
			((LandingUIActivity) mActivity).setTitle(ApaManager.getInstance().getMetadata().getString("title_login"));
			((LandingUIActivity) getActivity()).setNavigationModeBack();
		}
	}

	public int getMenuItemPosition(boolean fromToolbar) {
		return 0;
	}

	public int getPagerPosition() {
		return 0;
	}

	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayListArrayList, int position, View view) {

	}

	public void setFirstRequest() {

	}

	public void setPagerPosition(int position) {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.login_360, container, false);
		final Button continuar = (Button) rootView.findViewById(R.id.inicia_sesion_user_pass);
		usuario = (EditText) rootView.findViewById(R.id.correo_electronico);
		password = (EditText) rootView.findViewById(R.id.password_login_anonymous);
		TextView txt360 = (TextView) rootView.findViewById(R.id.login_360);
		txt360.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("login_360")));

		// Required argument. It sets the hint text below and the language switch applied on click.
		final String countryCode = getArguments().getString("countryCode");

		// For "BR" the hints and button text are replaced with fixed Portuguese strings. Every
		// other code keeps the layout's defaults.
		if (countryCode.equalsIgnoreCase("BR")) {
			usuario.setHint("E-Mail");
			password.setHint("Senha");
			continuar.setText("Entrar");
		}

		initController();

		continuar.setOnClickListener(view -> {
            AnalyticsManager.getInstance(mActivity).sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_LOGIN_360_ACTION", "ANALYTICS_KEY_TAG_ACTION_CLICK");
            // The store language is switched to the chosen country, and the global muestraLanding
            // flag is cleared, before the request starts.
            Store.changeLang(getActivity(), countryCode);
            MyApplication.muestraLanding = false;
            ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin360(TextViewFunctions.getValueEdtx(usuario), TextViewFunctions.getValueEdtx(password));
        });

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

		return rootView;
	}

	public void setContentInView(Object info, int identificadorPeticion, String key) {
		// Only answers tagged with request id 360 are handled here. Any other id is ignored.
		if (identificadorPeticion == 360) {
			LoginRegisterReq loginRegisterReq = (LoginRegisterReq) info;

			if (loginRegisterReq.isSuccessLogin()) {
                AnalyticsManager.getInstance(MyApplication.currentActivity()).sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_LOGIN_360_ACTION", "ANALYTICS_KEY_LABEL_SUCESSFUL");
                if (isFromLanding) {
                    ((ControllerProfileLoginPost) controller)._loginLanding(getActivity(), loginRegisterReq);
                } else {
                    ((ControllerProfileLoginPost) controller)._login(loginRegisterReq);
                }
                saveSubscription(loginRegisterReq);
				// The credentials are read from the fields when the answer arrives, not when the
				// button was pressed. The last argument records login type 360.
				UserLoggedData.saveUserLoggedData(MyApplication.getAppContext(), new UserLoggedData(null, usuario.getText().toString(), password.getText().toString(), 360));
				if (isFromLanding) PromotionsUtils.callServicePromotion(getActivity(), 1);
			} else {
				// On failure the stored login data is cleared and the error code depends on the
				// profile. A null profile gives UNEXPECTED_ERROR, and any profile means the
				// credentials were rejected.
				LoginRegisterReq.clear(getActivity());
				if (loginRegisterReq.profile == null) {
					loginRegisterReq.setError("UNEXPECTED_ERROR");
                } else {
					loginRegisterReq.setError("EMAIL_OR_PASSWORD_INVALID");
				}
				setErrorInView(loginRegisterReq, identificadorPeticion, key);
			}
		}
	}

	public void setErrorInView(BaseRequest error, int identificadorPeticion, String key) {

		// The upper-cased code is used only to look up a string resource of that name. The
		// branches below compare the code as received, so a lower-case "email_or_password_invalid"
		// falls into the generic toast.
		String errorString = error.getError().toUpperCase();
		FragmentActivity activity = getActivity();
		if (identificadorPeticion == 360) {

			String localizedError = Util.getStringResourceByName(activity, errorString);
			if (error.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
				LoginRegisterReq.clear(activity);
				// No toast is shown when no string resource has the error's name.
				if (localizedError != null) {
					Toast.makeText(activity, localizedError, Toast.LENGTH_SHORT).show();
				}
            } else if (error.getError().equals("USER_NOT_ACTIVATED")) {
				openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
			} else if (error.getError().equals("CHANGE_PASSWORD")) {
				((ControllerProfileLoginPost) controller).openChangeTemporaryPassword(TextViewFunctions.getValueEdtx(usuario), TextViewFunctions.getValueEdtx(password));
			} else if (error.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
				Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_email"), Toast.LENGTH_SHORT).show();
            } else {
                // Any other code, including UNEXPECTED_ERROR from setContentInView, gets the
                // generic login error text.
                Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first subscription in the profile is used. It receives the profile's preview value,
     * its product id becomes the saved plan id, and the promo flag on disk is derived from that
     * plan.
     */
    private void saveSubscription(LoginRegisterReq loginRegisterReq) {
        if (loginRegisterReq.profile.subscriptions != null && loginRegisterReq.profile.subscriptions.length > 0) {
            MySubscription subscription = loginRegisterReq.profile.subscriptions[0];
			subscription.setPreview(loginRegisterReq.profile.preview);
            MySubscription.savePlanId(loginRegisterReq.profile.subscriptions[0].getProductId());

            DiskUtility diskUtility = DiskUtility.getInstance();
            diskUtility.setLoginPromo(MyApplication.getAppContext(), MySubscription.isPlanPromo(MyApplication.getAppContext()));

            // The subscription is written to preferences only when it has an expiration date.
            // Otherwise nothing is written in this branch.
            if (subscription.getDtExpiration() != null) subscription.saveSharedPreference(MyApplication.getAppContext());
        } else {
            // With no subscriptions, an empty MySubscription is saved in place of any previous
            // one. If the fragment has no activity or application context, nothing is written.
            Activity activity = getActivity();
            if(activity == null){
                return;
            }

            Context applicationContext = activity.getApplicationContext();
            if(applicationContext == null){
                return;
            }

            new MySubscription().saveSharedPreference(applicationContext);
        }
    }

    public ControllerCommon getPrimaryController() {
		// Builds a new controller bound to the application context and this view.
		return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
	}

	public String getEmailLogin() {
		// Reads the email field through the same helper the login request uses.
		return TextViewFunctions.getValueEdtx(usuario);
	}

}
