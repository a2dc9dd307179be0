/*
 * Extends the profile controller with account registration and the checks used on the register
 * screen. register sends the email, password, app id and stored country through loadContentGson
 * with device-id headers. registerFromAnonymous builds the same parameters but queues its own task
 * and parses the reply itself, passing it to the controller's Gson content or error callbacks
 * under request code 6. openDialogName shows a dialog holding a name message, and the validators
 * check names, passwords and emails before a request is sent.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Instrumented
public class ControllerProfileRegister extends ControllerProfile {
	
	public ControllerProfileRegister(Context c, ViewCommon v) {
		super(c, v);
	}
	
	public void openDialogName(String name) {
		final Activity activity = view.getActivity();
		LayoutInflater li = activity.getLayoutInflater();
		final View alertLayout = li.inflate(R.layout.alert_no_name, null);

		Button but_ok = (Button) alertLayout.findViewById(R.id.btn_alert_ok);
		but_ok.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

		ViewGroup viewGroup = (ViewGroup) alertLayout;
		TextViewFunctions.setFontView(activity, viewGroup);

		final DialogCustom alert = new DialogCustom(activity, alertLayout, false);
        TextView name_error= (TextView) alertLayout.findViewById(R.id.text_view_name);
        name_error.setText(name);
		View btnOkView = alertLayout.findViewById(R.id.btn_alert_ok);
		if (btnOkView != null) {
			// The OK button only cancels the dialog.
			btnOkView.setOnClickListener(v -> alert.cancel());
		}
		alert.show();
	}

	public boolean isNotNumericDigits(String name) {
		String patron = ".*\\d.*";
		boolean specialChars = false;

		// name must not be null, since it is trimmed before any check.
		String toVerify = name.trim();

		if (toVerify.isEmpty()) {
			return false;
		}
		if (toVerify.matches(patron)) {
			return false;
		}
		// \p{Punct} covers ASCII punctuation, and the class removes the underscore from it. So
		// "ana_b" passes while "Mary-Jane" and "O'Neil" fail. A blank name or one with any digit
		// has already failed above.
		Pattern p = Pattern.compile("[\\p{Punct}&&[^_]]+", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(toVerify);

		specialChars = m.find();
		if (specialChars) {
			return false;
		}

		return true;
	}

	public void register(String email, String pass, String gender, String birthday, String zip) {
		// Analytics is recorded before the null check, so it fires even when nothing is sent.
		ClickAnalitcs.LOGIN_REGISTRO.doAnalitics(c);
		String country = DiskUtility.getInstance().getValueDataStorage(view.getActivity(), "store_iso_country_code");
		if (email != null && pass != null) {
			HashMap<String, String> p = new HashMap<>();
			p.put("email", email);
			p.put("password", pass);
			p.put("appId", Request_URLs.APP_ID);
			p.put("ct", country);
			String url = Request_URLs.REQUEST_URL_REGISTER_PROFILE_POST();
			loadContentGson(p, url, 6, null, true, null, null, null, LoginRegisterReq.class, getDeviceIdHeaderMap(c));
		}
	}

	/**
	 * A password of 6 to 50 characters is valid.
	 */
	public boolean validatePassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 50;
	}

	public boolean validateEmail(String email, String password) {
		boolean res = false;
		if (email != null && password != null) {
			// The password is only checked for null here; its length is left to validatePassword.
			Pattern pattern = Patterns.EMAIL_ADDRESS;
			res = pattern.matcher(email).matches();
		}
		return res;
	}

	/** The older form, without a language: the country's own. */
	public void registerFromAnonymous(final String email, final String pass, final String country) {
		registerFromAnonymous(email, pass, country, Store.getLangByCountry(country));
	}

	public void registerFromAnonymous(final String email, final String pass, final String country, final String language) {
		HashMap<String, String> p = new HashMap<>();
		p.put("email", email);
		p.put("password", pass);
		p.put("appId", Request_URLs.APP_ID);
		p.put("ct", country);

		String url = Request_URLs.REQUEST_URL_REGISTER_PROFILE_POST();

		DummyTask mr = new DummyTask(MyApplication.getAppContext(), url);
		mr.setPostParams(p);
		mr.setMethod(1);
		mr.setOnRequestSuccess(response -> {
			Gson gson = GsonSingleton.getInstanceGson();

			try {
				LoginRegisterReq rr = gson.fromJson(response, LoginRegisterReq.class);
				// A null parse result is not a BaseRequest, so it takes the content path. Only a
				// reply with a non-empty error string takes the error path.
				if (rr instanceof BaseRequest && !((BaseRequest) rr).getError().isEmpty()) {
					setErrorInController(getIContentGson(), rr, 6,url);
				} else {
					setContentInController(getIContentGson(), rr, 6,url);
					// The chosen language is saved only after a reply with no error.
					DiskUtility.getInstance().setLanguage(language);
				}
			} catch (JsonParseException e) {
				try {
					// A reply that does not fit LoginRegisterReq is read again as a plain
					// BaseRequest, so its error can still reach the controller. If that also
					// fails, the parser message is shown as a toast when a view exists.
					BaseRequest rr = gson.fromJson(response, BaseRequest.class);
					setErrorInController(getIContentGson(), rr, 6,url);
				} catch (JsonParseException ex) {
					if (view != null) {
						view.openToast(ex.getMessage());
					}
				}
			}
		});

		// Nothing is sent until the task is queued on the shared request manager.
		RequestMusicManager.getInstance().addRequest(mr);
	}

	@Override
	public void setActions() {}
}
