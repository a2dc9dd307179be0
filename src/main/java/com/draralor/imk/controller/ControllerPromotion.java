/*
 * Loads the plan list for the current store country and user token, and parses the reply as
 * Promotion through loadContentGson. The three-argument constructor sets the Gson content listener
 * that receives that result. The URL and parameter hooks return null, and errors passed to
 * treatError are ignored.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.model.Promotion;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerPromotion extends ControllerCommon {

	public ControllerPromotion(Context c, ViewCommon v) {
		super(c, v);
	}

	public ControllerPromotion(Context c, ViewCommon v, IContentGson iContentGson) {
		super(c, v);
		setIContentGson(iContentGson);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int requestId) {
		return null;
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
	protected void treatError(ViewCommon view, View v, String error,int requestCode) {}

	public void getPromotions() {
		String isoCountry = Store.getCountryCode(c);
		// The token is read from the saved login data through the Context, not from the view.
		String token = LoginRegisterReq.getToken(c);
		String url = Request_URLs.REQUEST_URL_LIST_PLANS(isoCountry, token);
		this.loadContentGson(null, url, 1501, null, true, null, null, null, Promotion.class);
	}
}
