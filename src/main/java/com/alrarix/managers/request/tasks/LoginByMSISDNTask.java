/*
 * Sends a phone-number login POST, optionally with a confirmation code, and interprets the reply.
 * Callers configure the task through its setters, and getUrl and getPostParams read that state;
 * the smart-login flag picks both the host and the connect timeout. processResponse sorts the raw
 * reply by substring, saves the profile when one arrives and throws typed exceptions for known
 * server error codes. processErrorResponse applies the same code mapping to failed responses, but
 * it returns the exception instead of throwing it.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.os.Build;

import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.exceptions.UserNotEligibleException;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginByMSISDNTask extends AbstractRequestTask<String> {

	// <editor-fold defaultstate="collapsed" desc="Variables">
	private boolean 	addCountryNumber = true,
						isSmartLogin;
	/**
	 * Field initializers run after super(context), so getCountryCode is called on an already
	 * constructed superclass. setCountry can replace this default.
	 */
	private String  	country = this.getCountryCode(),
						confirmationCode,
						msisdn;
	private static final String TAG = LoginByMSISDNTask.class.getSimpleName();
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Constructor">
	public LoginByMSISDNTask(Context context) {
		super(context);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Getters y Setters">
	public void setAddCountryNumber(boolean addCountryNumber) {
		this.addCountryNumber = addCountryNumber;
	}
	
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Overrides">
	@Override
	public String getUrl() {

		// Smart login uses the header-enrichment host, and all other requests use the regular API
		// host. Country "mx" yields .../ct/mx/lang/<language>.
		StringBuilder url = new StringBuilder((isSmartLogin ?
								RequestMusicManager.getHeaderEnrichmentEndPoint() :
								RequestMusicManager.getApiEndPoint()));
		url.append("appProfile/loginByMSISDN");
		url.append("/appId/" + Request_URLs.APP_ID);
		url.append("/appVersion/" + APP_VERSION);
		url.append("/ct/").append(country);
		url.append("/lang/").append(DiskUtility.getInstance().getLanguage());

		return url.toString();
	}
	
	@Override
	public Map<String, String> getPostParams() {
		Map<String, String>params = new HashMap<String, String>();
		params.put("deviceModel", Build.MANUFACTURER +" "+ Build.MODEL);
		params.put("appId", Request_URLs.APP_ID);
		params.put("appVersion", Request_URLs.APP_VERSION);
		// msisdn and code are sent only when they have been set, so a task without
		// setConfirmationCode sends no code key at all.
		if(msisdn!=null)
			params.put("msisdn", msisdn);
		if(confirmationCode!=null)
			params.put("code", confirmationCode);
		params.put("verifyEligible",VERIFY_ELIGIBLE);
		return params;
	}
	
	@Override
	public String processResponse(String data) throws Exception {
		
		// These are plain substring tests on the raw body, run in this order. A body containing
		// both "profile" and "error" is therefore treated as a login and saved.
		if(data.contains("SMS_SENT"))
		{
			return data;
		}
		else if(data.contains("profile"))
		{
			saveValues(data);
			return data;
		}
		else if(data.contains("error"))
		{
			// A body that mentions "error" but has no error key is returned unchanged. An
			// unrecognized error value becomes a plain Exception carrying that value.
			JSONObject c = new JSONObject(data);
			if(c.has("error"))
			{
				String msg = c.getString("error");
				if (msg.equalsIgnoreCase("INVALID_CODE"))
				{
					throw new InvalidCodeException(msg);
				}
				else if (msg.equalsIgnoreCase("USER_NOT_ELIGIBLE"))
				{
					throw new UserNotEligibleException(msg);
				}
				else if (msg.equalsIgnoreCase("USER_NOT_ACTIVATED"))
				{
					throw new UserNotActiveException(msg);
				}
				else if (msg.equalsIgnoreCase("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"))
				{
					throw new InvalidLoginMaxAttemptsReached(msg);
				}
				else if (msg.equalsIgnoreCase("USER_COULD_NOT_BE_CREATED"))
				{
					throw new UserCouldNotBeCreatedException(msg);
				}
				else
				{
					throw new Exception(msg);
				}
			}
			else
			{
				return data;
			}
		}
		else
		{
			throw new Exception(TAG);
		}
	}
	
	@Override
	public Throwable processErrorResponse(Throwable throwable, String response) throws Throwable {
		// Only the five known codes are mapped here. Other codes, and bodies without an error key,
		// fall through to the superclass handling.
		if(response.contains("error"))
		{
			JSONObject c = new JSONObject(response);
			if(c.has("error"))
			{
				String msg = c.getString("error");
				if (msg.equalsIgnoreCase("INVALID_CODE"))
				{
					return new InvalidCodeException(msg);
				}
				else if (msg.equalsIgnoreCase("USER_NOT_ELIGIBLE"))
				{
					return new UserNotEligibleException(msg);
				}
				else if (msg.equalsIgnoreCase("USER_NOT_ACTIVATED"))
				{
					return new UserNotActiveException(msg);
				}
				else if (msg.equalsIgnoreCase("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"))
				{
					return new InvalidLoginMaxAttemptsReached(msg);
				}
				else if (msg.equalsIgnoreCase("USER_COULD_NOT_BE_CREATED"))
				{
					return new UserCouldNotBeCreatedException(msg);
				}
			}
		}
		return super.processErrorResponse(throwable, response);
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

	@Override
	public int getConnectTimeout() {
		// Smart login gets a 30-second connect timeout, and other requests keep the inherited
		// value.
		return isSmartLogin ? 30000/*Milliseconds*/ : super.getConnectTimeout();
	}

	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Helpers">
	private void saveValues(String data) {
		LoginRegisterReq model = GsonSingleton.getInstanceGson().fromJson(data, LoginRegisterReq.class);
		// The profile is saved only when the parsed model has one, so a body that merely contains
		// the word "profile" saves nothing.
		if(model.profile!=null) {
			User.saveUserValues(getContext(), model.profile);
		}
	}
	
	public String getMsisdn() {
		return msisdn;
	}
	
	public void setMsisdn(String msisdn) {
		// The prefix comes from country at the moment of this call, not at request time. With a
		// prefix of 52 and input 5512345678, the stored value is 525512345678. Calling setCountry
		// or setAddCountryNumber afterwards does not change it.
		if(addCountryNumber) {
			this.msisdn = String.valueOf(Store.getCountryCodeNumber(country)) + msisdn;
		}
		else {
			this.msisdn = msisdn;
		}
	}
	
	public boolean isSmartLogin() {
		return isSmartLogin;
	}
	
	public void setSmartLogin(boolean smartLogin) {
		this.isSmartLogin = smartLogin;
	}
	
	public String getConfirmationCode() {
		return confirmationCode;
	}
	
	public void setConfirmationCode(String confirmationCode) {
		this.confirmationCode = confirmationCode;
	}
	// </editor-fold>
}
