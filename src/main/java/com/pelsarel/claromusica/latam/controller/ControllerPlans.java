/*
 * Lists the available plans (id 44) and cancels a plan (id 52) for the current country.
 * getUrlRequest returns the top-genres URL for every id, and errors are ignored because treatError
 * is empty.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerPlans extends ControllerCommon{

	public ControllerPlans(ViewCommon _view) {
		super(_view);
	}

	public String getUrlRequest(ViewCommon _view, int idRequest) {
		String urlRequest=null;
		urlRequest = Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), false);
		return urlRequest;
	}
	
	public  void setActions(){
		
	}
	
	public  HashMap<String, String> getParameters( int idRequest){
		return null;
	}

	@Override
	protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {
	 }
	
	   //===================================================================================================================================================
	   //PLANS
	   //===================================================================================================================================================      
	   public void loadPlans(View vAguarde){                         
	      	// The plans list sends the token in the URL and shows the vAguarde view.
	      	String urlRequest = Request_URLs.REQUEST_URL_LIST_PLANS(getCountryCode(), getToken());
	      	loadContent(view, null, urlRequest, 44, null, true, null, vAguarde, null);
	   }	   	   	   
	
	   public void cancelPlan(String extra_option){                  	      	            
	      	// The cancel request sends extra_option but no token, and passes no vAguarde view.
	      	String urlRequest = Request_URLs.REQUEST_URL_CANCEL_PLAN(getCountryCode(), extra_option);
	      	loadContent(view, null, urlRequest, 52, null, true, null, null, null);
	   }
	
}
