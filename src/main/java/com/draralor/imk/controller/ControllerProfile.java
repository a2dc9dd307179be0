/*
 * Handles the signed-in user's profile: the URL for the MSISDN login request, checks on form
 * input, loading the profile detail, and sending profile edits. Instance methods take the country
 * code and token from the base class and pass maps of URL-encoded fields to loadContent or
 * loadContentGson, whose results come back through the base class. Errors arrive in treatError,
 * which may show a toast and always hides the loading indicator. saveProfileDetail is static: with
 * only a Context, it fetches the profile and stores it in shared preferences without any view.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.util.Patterns;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.regex.Pattern;

@Instrumented
public class ControllerProfile extends ControllerCommon {

	public ControllerProfile(Context c) {
		super(c);
	}

	public ControllerProfile(Context c, ViewCommon v) {
		super(c, v);
	}

	@Override
	public String getUrlRequest(ViewCommon view,int request) {
		String url = null;
		
		// Only request 2 has a URL; every other code returns null.
		switch (request) {
		case 2:
			url = Request_URLs.REQUEST_URL_PROFILE_LOGIN_MSISDN(getCountryCode());
			break;
		}

		return url;
	}

	@Override
	public HashMap<String, String> getParameters(int requestId) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int requestId, int objectId, int objectType) {
		return null;
	}

	@Override
	public void setActions() {}

	@Override
	protected void treatError(ViewCommon view, View v, String error,int requestCode) {
		// Only two known error codes produce a toast, with text taken from the metadata. A null or
		// unknown error shows nothing but still hides the loading indicator below.
		if (error != null) {
			if (error.equals("EMAIL_ALREADY_REGISTERED")) {
				view.openToast(ApaManager.getInstance().getMetadata().getString("alert_email_already_registered"));

			} else if (error.equals("PASSWORD_TOO_SHORT")) {
				view.openToast(ApaManager.getInstance().getMetadata().getString("alert_password_too_short"));
			}
		}
		view.hideLoadingImmediately();
	}

	public boolean validateItem(String item, boolean pass) {
		boolean res = false;
		if (item != null) {
			if (pass) {
				// A password needs more than 5 characters after trimming, so "  abcde " fails and
				// "abcdef" passes. Any other item needs only one non-space character, and null
				// always gives false.
				res = (item != null && item.trim().length() > 5);
			} else {
				res = (item != null && item.trim().length() > 0);
			}
		}
		return res;
	}

	public boolean validateEmail(String email) {
		boolean res = false;
		if (email != null) {
			Pattern pattern = Patterns.EMAIL_ADDRESS;
			// matches() requires the whole string to fit the platform email pattern, not just part
			// of it.
			res = pattern.matcher(email).matches();
		}
		return res;
	}

	public void profileDetail() {

		String token = getToken();
		String isoCountry = getCountryCode();
		String url = Request_URLs.REQUEST_URL_PROFILE_DETAIL(isoCountry, token);
		// The reply is parsed as a User and delivered through the base class's Gson result path.
		this.loadContentGson(null, url, 80, null, true, null, null, null, User.class);
	}

	public static void saveProfileDetail(Context c) {

		String token = LoginRegisterReq.getToken(c);
		String isoCountry = Store.getCountryCode(c);
		String url = Request_URLs.REQUEST_URL_PROFILE_DETAIL(isoCountry, token);

		ControllerCommon.request(c, url, null, response -> {
			Gson gson = GsonSingleton.getInstanceGson();
			User u = gson.fromJson(response, User.class);
			// The parsed user is saved from the response callback. A failed request is only
			// logged, and nothing is stored.
			u.saveSharedPreference(c);
		},
				error -> GeneralLog.e("ClaroM", "Erro em saveProfileDetail", error));
	}

	public void profileEdit(String name, String last, String zipcode, String email, String birthday, String gender, View button) {
		String token_wap = null;
		String token = null;
		String locker = null;
		String credit_promotion = null;
		String contentId = null;
		String offerCode = null;
		String offerType = null;
		String isoCountry = getCountryCode();
		// Every URL value except the country is null here; the token is sent in the body as
		// token_wap instead.
		String url = Request_URLs.REQUEST_URL_PROFILE_EDIT(isoCountry, token_wap, token,
					locker, credit_promotion, contentId, offerCode, offerType);

		HashMap<String, String> map = new HashMap<>();
		map.put("token_wap", getToken());
		map.put("name", urlEncodeParam(name));
		map.put("secName", urlEncodeParam(last));
		map.put("zipCode", urlEncodeParam(zipcode));
		map.put("email", urlEncodeParam(email));
		// birthday must not be null. Slashes become dashes, so input in "dd/MM/yyyy" form is sent
		// as "dd-MM-yyyy".
		map.put("bornDate", urlEncodeParam(birthday.replace("/", "-")));
		map.put("gender", urlEncodeParam(gender));
		this.loadContent(view, map, url, 81, null, true, null, button, null);
	}

	public void profileEdit(String name, String last, String zipcode, String email, String birthday, String gender, String password, View button) {
		String isoCountry = getCountryCode();
		String token = getToken();
		String url = Request_URLs.REQUEST_ID_PROFILE_EDIT_WITH_NEW_PASS(isoCountry, token);

		HashMap<String, String> map = new HashMap<>();

		map.put("name", urlEncodeParam(name));
		map.put("secName", urlEncodeParam(last));
		map.put("zipCode", urlEncodeParam(zipcode));
		map.put("email", urlEncodeParam(email));
		map.put("bornDate", urlEncodeParam(birthday));
		map.put("gender", urlEncodeParam(gender));
		map.put("password", urlEncodeParam(password));
		// The same password fills both fields, so the confirmation always matches.
		map.put("confirmPassword", urlEncodeParam(password));
		this.loadContent(view, map, url, 82, null, true, null, null, button);
	}
}
