/*
 * Drives payment requests: loading active payment info, activating and deactivating an option, and
 * listing user options. It also confirms, changes and removes mobile payment. Each method builds a
 * URL and calls the inherited loadContent with its own request id and no layout view. treatError
 * routes failures by id: 49 and 47 open alerts on specific view types, and every other id shows a
 * long toast.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;
import android.widget.Toast;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewHome;
import com.pelsarel.claromusica.latam.view.ViewPaymentInfo;
import com.pelsarel.claromusica.latam.view.ViewPaymentNewClaroValidar;

import java.util.HashMap;

public class ControllerPayment extends ControllerCommon{	
	
	public ControllerPayment(ViewCommon _view) {
		super(_view);
	}

	public String getUrlRequest(ViewCommon _view, int idRequest) {
		return null;
	}
	
	public  void setActions(){}
	
	public  HashMap<String, String> getParameters( int idRequest){
		return null;
	}
	
	@Override
	protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {
		 if(serviceStatus!=null){
			 // For id 49 the failure alert opens only on ViewHome or ViewPaymentNewClaroValidar;
			 // other view types get no feedback.
			 if(idRequest==49){			
				 if (_view instanceof ViewHome){
					 ((ViewHome)_view).openAlertNewPaymentSucesso(false,serviceStatus);	
				 }else if (_view instanceof ViewPaymentNewClaroValidar){
					 ((ViewPaymentNewClaroValidar)_view).openAlertNewPaymentSucesso(false,serviceStatus);	
				 }
			 }else if(idRequest==47){
				 // Id 47 is the one confirmPayment sends, and only a ViewPaymentInfo shows its
				 // error alert.
				 if(_view instanceof ViewPaymentInfo){
					 ((ViewPaymentInfo)_view).openAlertPaymentError(serviceStatus);
				 }
			 }else{					
				 	// The status is looked up as given, without upper-casing, and shown as a long,
				 	// non-debug toast.
				 	String str = Util.getStringResourceByName(_view, serviceStatus);			 
			 		_view.openToast(_view, str, Toast.LENGTH_LONG);
		 		}
		 	}
		
	}

	
	//===================================================================================================================================================
	//TYPE PAYMENT - modalidades de pagamento
	//===================================================================================================================================================
	public void loadPaymentInfo(View vAguarde){		
		String urlRequest = Request_URLs.REQUEST_URL_ACTIVE_PAYMENT_INFO(getCountryCode(), getToken());
		loadContent(view, null, urlRequest, 45, null, true, null, vAguarde, null);	
	}

	public void setPayment(String idPaymentType, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_ACTIVATE_PAYMENT_OPTION(getCountryCode(), getToken(), idPaymentType);
		// Ids 452 and 453 keep activate and deactivate replies apart.
		loadContent(view, null, urlRequest, 452, null, true, null, vAguarde, null);		
	}

	public void unsetPayment(String idPaymentType, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_DESACTIVATE_PAYMENT_OPTION(getCountryCode(), getToken(), idPaymentType);		
		loadContent(view, null, urlRequest, 453, null, true, null, vAguarde, null);		
	}

	public void loadUserPaymentOptions(View vAguarde){		
		String urlRequest = Request_URLs.REQUEST_URL_USER_PAYMENT_OPTIONS(getCountryCode());		
		loadContent(view, null, urlRequest, 450, null, true, null, vAguarde, null);		
	}
	
	public void confirmPayment(String extra_option, String plan, View vAguarde){					 			
		String urlRequest = Request_URLs.REQUEST_URL_PAYMENT_CONFIRM_MOBILE(getCountryCode(), getToken(), extra_option, plan);		
		loadContent(view, null, urlRequest, 47, null, true, null, vAguarde, null);
	}
	
	/**
	 * step doubles as the request id, so the caller picks which stage's reply handling applies.
	 */
	public void changePaymentMobile(int step, String number, String option, String code, View vAguarde){			
		String urlRequest = Request_URLs.REQUEST_URL_PAYMENT_MOBILE(getCountryCode(), getToken());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("number", number);
		// The token is sent both in the URL and as token_wap.
		pars.put("token_wap", getToken());
		// code is added only when non-null; a null option or number is still put into the map.
		if (code!=null){
			pars.put("code", code);
		}
		pars.put("option", option);		
		loadContent(view, pars, urlRequest, step, null, true, null, vAguarde, null);		
	}
	
	public void removePaymentMobile(String idPaymentType){
		String urlRequest = Request_URLs.REQUEST_URL_PAYMENT_REMOVE_MOBILE(getCountryCode(), "1");						
		// Id 51, with no vAguarde view.
		loadContent(view, null, urlRequest, 51, null, true, null, null, null);		
	}
}
