/*
 * Supplies the country's news URL for request id 15; any other id gets null, and errors are
 * ignored.
 */
package com.pelsarel.claromusica.latam.controller;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerNews extends ControllerCommon {
	
	public ControllerNews(ViewCommon _view) {
		super(_view);
	}

	public String getUrlRequest(ViewCommon _view, int idRequest) {
		String urlRequest=null;
		switch (idRequest) {
		case 15:
			urlRequest = Request_URLs.REQUEST_URL_NEWS(getCountryCode());
			break;
		}		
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
	
}
