/*
 * Performs a one-step login POST with no phone number or code, optionally marked anonymous, and
 * saves the returned profile. The smart-login flag picks the host in getUrl, and the anonymous
 * flag adds one form field in getPostParams. processResponse either throws a typed exception for a
 * server error code or parses the body with Gson and saves its profile before returning the model.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.os.Build;

import com.alrarix.exceptions.InvalidCountryException;
import com.alrarix.exceptions.MSISDNException;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginUniqueTask extends AbstractRequestTask<LoginRegisterReq> {
	
	private final String VALUE_ANONYMOUS = "1";
	
	private static final String TAG = LoginUniqueTask.class.getSimpleName();
	
	private boolean isSmartLogin, isAnonymous;
	
	private String country = this.getCountryCode();
	
	public LoginUniqueTask(Context context) {
		super(context);
	}
	
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	// <editor-fold defaultstate="collapsed" desc="Overrides">
	@Override
	public String getUrl() {
		StringBuilder url = new StringBuilder((isSmartLogin ?
								RequestMusicManager.getHeaderEnrichmentEndPoint() :
								RequestMusicManager.getApiEndPoint()));
        // The trailing slash lets the tagOnly segment follow directly. TAG_ONLY is inherited, not
        // defined here.
        url.append("appProfile/loginUnique/");
	    url.append("tagOnly/").append(TAG_ONLY);

		return url.toString();
	}

	@Override
	public Map<String, String> getPostParams() {
		Map<String, String>params = new HashMap<String, String>();
		params.put("deviceModel", Build.MANUFACTURER +" "+ Build.MODEL);
		params.put("appId", Request_URLs.APP_ID);
		params.put("appVersion", Request_URLs.APP_VERSION);
		// The anonymous field is sent, with value "1", only when it was requested. Otherwise the
		// key is absent.
		if(isAnonymous)
			params.put("anonymous", VALUE_ANONYMOUS);
		return params;
	}
	
	@Override
	public LoginRegisterReq processResponse(String data) throws Exception {
		JSONObject c = new JSONObject(data);
		// Any error value other than the two recognized ones becomes a generic "CONNECTION"
		// exception, so callers cannot tell those cases apart.
		if(c.has("error"))
		{
			String msg = c.getString("error");
			if(msg.equalsIgnoreCase("MSISDN_COULD_NOT_BE_RETRIEVED"))
			{
				throw new MSISDNException(msg);
			}
			else if(msg.equalsIgnoreCase("INVALID_COUNTRY_OR_NULL"))
			{
				throw new InvalidCountryException(msg);
			}
			else
			{
				throw new Exception("CONNECTION");
			}
		}
		else
		{
			// The profile is saved before the model is returned, so stored user values are already
			// updated when the caller gets the result.
			LoginRegisterReq model = GsonSingleton.getInstanceGson().fromJson(data, LoginRegisterReq.class);
			saveValues(model);
			return model;
		}
	}
	
	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public boolean getCache() {
		return false;
	}

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Helpers">
	private void saveValues(LoginRegisterReq model) {
		User.saveUserValues(getContext(), model.profile);
	}
	
	public boolean isAnonymous() {
		return isAnonymous;
	}
	
	public void setAnonymous(boolean anonymous) {
		this.isAnonymous = anonymous;
	}
	
	public boolean isSmartLogin() {
		return isSmartLogin;
	}
	
	public void setSmartLogin(boolean smartLogin) {
		this.isSmartLogin = smartLogin;
	}
	// </editor-fold>
}
