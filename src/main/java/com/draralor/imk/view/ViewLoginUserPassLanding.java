/*
 * Shows an email and password sign-in form and handles the result of the login request. onCreate
 * reads the fromLanding and lang arguments, and onCreateView builds the form, relabels it for
 * Brazil and sends button taps to the ControllerProfileLoginPost controller. Results come back
 * through setContentInView with sender 3. On success it runs the landing or the regular login,
 * stores the subscription and the credentials, and on failure it sets an error code that
 * setErrorInView turns into a toast or a follow-up screen. The host activity is cast to
 * LandingUIActivity throughout.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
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

public class ViewLoginUserPassLanding extends ViewCommon {

	private EditText usuario = null;
	private EditText password = null;

	/**
	 * Set in onAttach and cast to LandingUIActivity for toolbar and background calls; null until
	 * the fragment is attached.
	 */
	private Activity mActivity;
	/**
	 * Computed in onCreateView from metadata and read again in onResume, so the special background
	 * is reapplied when the user returns to this screen.
	 */
	private boolean hasAupLanding;
    private ApaManager apaManager;
	/**
	 * When the fragment has no arguments these stay false and null.
	 */
	private boolean isFromLanding;
	private String languageFromStore;

	public ViewLoginUserPassLanding() {
		apaManager = ApaManager.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		// Retaining the instance keeps the fields above across configuration changes instead of
		// rebuilding them.
		setRetainInstance(true);

		if(getArguments() != null) {
			isFromLanding = getArguments().getBoolean("fromLanding", false);
			languageFromStore = getArguments().getString("lang", "");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {
			((LandingUIActivity) mActivity).ocultaToolbar(false);
			((LandingUIActivity) mActivity).setTitle(apaManager.getMetadata()
					.getString("title_login"));
			((LandingUIActivity) getActivity()).setNavigationModeBack();
			if (hasAupLanding) {
				((LandingUIActivity) mActivity).setAUPBackground();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.login_user_pass, container, false);

		Button button = (Button) rootView
				.findViewById(R.id.inicia_sesion_user_pass);

		usuario = (EditText) rootView.findViewById(R.id.correo_electronico);
		password = (EditText) rootView.findViewById(R.id.password_login_anonymous);
		TextView textView = (TextView) rootView.findViewById(R.id.forgot_pass);

		// Chequea si el pais tiene landing page
		hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
		// Uses mActivity directly, relying on onAttach having run before onCreateView.
		if (hasAupLanding) {
			((LandingUIActivity) mActivity).setAUPBackground();
		}
		// Arguments carrying a countryCode entry are required here, because the value is
		// dereferenced without a check.
		final String countryCode = getArguments().getString("countryCode");
		// The match ignores case, so both "BR" and "br" switch the hints, button and link text to
		// Portuguese.
		if (countryCode.equalsIgnoreCase("BR")) {
			usuario.setHint("E-Mail");
			password.setHint("Senha");
			button.setText("Entrar");
			textView.setText("Esqueceu sua senha?");
		}

		// Must run before the listeners below, which cast the inherited controller to
		// ControllerProfileLoginPost, the type getPrimaryController returns.
		initController();

		final ViewLoginUserPassLanding thisClass = this;
		button.setOnClickListener(v -> {

			// The app language is switched to the country code before the request is sent, and the
			// landing flag is cleared.
			Store.changeLang(thisClass.getActivity(), countryCode);
			MyApplication.muestraLanding = false;
			((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(
					TextViewFunctions.getValueEdtx(usuario),
					TextViewFunctions.getValueEdtx(password));
		});

		textView.setOnClickListener(v -> ((ControllerProfileLoginPost) controller).openForgotPassword(TextViewFunctions
				.getValueEdtx(usuario)));

		TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
		return rootView;
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> contend,
			int total, View view) {

	}

	@Override
	public int getMenuItemPosition(boolean isPremium) {
		return 0;
	}

	@Override
	public void setContentInView(Object result, int sender, String url) {
		switch (sender) {
		case 3:
			LoginRegisterReq profile = (LoginRegisterReq) result;

			// On success, the stored language is replaced by the lang argument before the
			// controller's login step runs.
			if (profile.isSuccessLogin()) {
				DiskUtility.getInstance().setLanguage(languageFromStore);
				
				if(isFromLanding) {
					((ControllerProfileLoginPost) controller)._loginLanding(getActivity(), profile);
				} else {
					((ControllerProfileLoginPost) controller)._login(profile);
				}
				// Assumes profile.profile is present on a successful login, since saveSubscription
				// reads it without a null check.
				saveSubscription(profile);

				// Guarda datos de usuario en la session
				UserLoggedData userLoggedData = new UserLoggedData(null,
						usuario.getText().toString(), password.getText()
						.toString(), 1);
				UserLoggedData.saveUserLoggedData(getActivity(),
						userLoggedData);
				
				if(isFromLanding){
					PromotionsUtils.callServicePromotion(getActivity(), 1);
				}

			} else {

				// Failed logins clear the stored login data, then pick a code: a null profile
				// gives UNEXPECTED_ERROR and any returned profile gives EMAIL_OR_PASSWORD_INVALID.
				LoginRegisterReq.clear(getActivity());

				if (profile.profile == null) {

					profile
							.setError("UNEXPECTED_ERROR");

				} else {

					profile
							.setError("EMAIL_OR_PASSWORD_INVALID");

				}
				setErrorInView(profile, sender, url);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setErrorInView(BaseRequest result, int sender, String url) {
		// The upper-cased key is used only for the string-resource lookup, while the branches
		// below compare the error text exactly as stored.
		String errorMsgKey = result.getError().toUpperCase();
		FragmentActivity activity = getActivity();

		if(sender == 3) {
			// The lookup result is used only in the invalid-credentials branch, and no toast is
			// shown there when it is null.
			String errorMessage = Util.getStringResourceByName(activity, errorMsgKey);

			if (result.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
				LoginRegisterReq.clear(activity);
				
				if(errorMessage != null) {
					Toast.makeText(activity,errorMessage, Toast.LENGTH_SHORT).show();
				}

			} else if (result.getError().equals("USER_NOT_ACTIVATED")) {
				openToast(apaManager.getMetadata().getString("alert_email_activated"));

			} else if (result.getError().equals("CHANGE_PASSWORD")) {
				((ControllerProfileLoginPost) controller).openChangeTemporaryPassword(
						TextViewFunctions.getValueEdtx(usuario),
						TextViewFunctions.getValueEdtx(password));

			} else if (result.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
				Toast.makeText(activity,
						apaManager.getMetadata()
								.getString("imu_erro_login_facebook_email"),
						Toast.LENGTH_SHORT).show();

			}  else if (result.getError().equals("INVALID_COUNTRY_OR_NULL")) {
				// Shows the message on the app's current activity rather than on this fragment's
				// activity.
				Util.openToastOnActivity(MyApplication.currentActivity(),
						apaManager.getMetadata().getString("invalid_country_or_null_msg"));

			} else {
				// Every other code, including UNEXPECTED_ERROR, ends up showing the generic
				// login-error text from metadata.
				Toast.makeText(activity,
						apaManager.getMetadata().getString("imu_erro_login"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public void setFirstRequest() {

	}

	/**
	 * Only the first subscription is used: it gets the profile's preview flag, its product id
	 * becomes the saved plan, and the promo flag is derived from that plan. It is persisted only
	 * if it has an expiration date. With no subscriptions, an empty MySubscription is saved
	 * instead, unless the fragment is detached.
	 */
	private void saveSubscription(LoginRegisterReq profile) {

		if (profile.profile.subscriptions != null && profile.profile.subscriptions.length > 0) {
			MySubscription subscription = profile.profile.subscriptions[0];

			subscription.setPreview(profile.profile.preview);

			
			MySubscription.savePlanId(profile.profile.subscriptions[0].getProductId());

			DiskUtility.getInstance().setLoginPromo(MyApplication.getAppContext(),MySubscription.isPlanPromo(MyApplication.getAppContext()));
			if (subscription.getDtExpiration() != null) {
				subscription.saveSharedPreference(MyApplication.getAppContext());
			}
		} else {
			Activity activity = getActivity();
			if(activity == null) {
				return;
			}

			Context context = activity.getApplicationContext();
			if(context == null) {
				return;
			}

			new MySubscription().saveSharedPreference(context);
		}
	}

	/**
	 * Returns the email field's value as read by TextViewFunctions.
	 */
	public String getEmailLogin() {
		return TextViewFunctions.getValueEdtx(usuario);
	}

}
