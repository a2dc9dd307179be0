/*
 * Picks and records the user's store country at app start, then routes to login. With a mobile
 * connection it first tries a login through ControllerProfileLoginPost, and the request-3 result
 * then completes the login, opens the login screen, or falls back to the store list. Request 0
 * fills a spinner of countries; choosing one saves the country code, sets the app language and
 * opens the login screen. The code is kept in disk storage under store_iso_country_code, and br,
 * mx and any other code map to the languages pt, aa and es.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.pelsarel.claromusica.latam.PlayerNotification;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerProfileLoginPost;
import com.pelsarel.claromusica.latam.controller.ControllerStores;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewStore extends ViewCommon  
{
	private View vAguarde;

	@Override
	protected Class getClassType( ) { return ViewStore.class; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Clears the player notification and tells Connectivy that the app is starting, before any
		// request is made.
		PlayerNotification.clearNotification(this.getApplicationContext());
		Connectivy.startingApp(this.getApplicationContext(), true);
	}

	@Override
	public void setContentView() 
	{		
		setContentView(R.layout.stores);
		vAguarde = findViewById(R.id.lnt_aguarde_full);
	}	

	@Override
	public void setFirstRequest()
	{	
		// Only a mobile connection tries the login first; otherwise the store list loads directly.
		if(Connectivy.hasConnectionMobile(this))
		{
			ControllerProfileLoginPost cLogin = new ControllerProfileLoginPost(this);
			cLogin.login(null, null, null, vAguarde);
		}
		else
		{
			((ControllerStores)controller).loadStores(vAguarde);
		}
	}	
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView) 
	{
		switch (idRequest)
		{
			case 0:
				setListStore(values);
				break;
				
			case 3:
				
				String isoCountryCode = JSON.getValueByKey(values,"isoCountryCode");
				boolean hasIsoCountryCode = false;
				
				// A missing code or the STORE_NOT_FOUND marker leaves hasIsoCountryCode false and
				// stores nothing.
				if ( isoCountryCode != null && !isoCountryCode.equalsIgnoreCase("STORE_NOT_FOUND"))
				{
					hasIsoCountryCode = true;
					
					/*STORE COUNTRY CODE IS ALREADY REGISTERED*/
					DiskUtility.setValueDataStorage(this, "store_iso_country_code", isoCountryCode);
					
					if(isoCountryCode.equalsIgnoreCase("br"))
					{
						StoreHelper.changeLang(getBaseContext(), "pt");
					}
					else if(isoCountryCode.equalsIgnoreCase("mx"))
					{
						StoreHelper.changeLang(getBaseContext(), "aa");
					}
					else
					{
						StoreHelper.changeLang(getBaseContext(), "es");
					}
				}

				String msg = JSON.getValueByKey(values,"activated");
				boolean activated = false;
				// Activation requires the activated value to equal 1, ignoring case, and a null
				// value counts as not activated. Any result that is not activated opens the login
				// screen and finishes this activity.
				if ((msg == null ? false : true) && msg.equalsIgnoreCase("1"))
					activated = true;

				if(!activated)
				{
					Intent intent = new Intent(this, ViewProfileLoginPost.class);
					startActivity(intent);
					finish();
					return;
				}

				// When activated but without a country code, the user still has to pick a store.
				// With a code, the controller's _login runs only when an email value is present;
				// otherwise the login screen opens.
				if(!hasIsoCountryCode)
				{
					((ControllerStores)controller).loadStores(vAguarde);
				}
				else
				{
					String email = JSON.getValueByKey(values,"email");

					if((email == null ? false : true) && activated)
					{
						controller._login(values);
					}
					else
					{
						Intent intent = new Intent(this, ViewProfileLoginPost.class);
						startActivity(intent);
						finish();						
					}
				}				
				break;		
		}		
	}		
	
	private void setListStore(ArrayList<ArrayList<HashMap<String, String>>>values) 
	{
		boolean populate = false;
		final ArrayList<HashMap<String, String>> vs; 

		Spinner spn = (Spinner)findViewById(R.id.spn_stores);
		
		if(spn != null)
		{
			// The spinner stays disabled until a non-null first list arrives, and populate decides
			// whether it is re-enabled.
			spn.setEnabled(false);
			
			if(values != null && values.size() > 0  )
			{
				vs = values.get(0);

				if( vs != null )
				{
					populate = true;

					HashMap<String, String> msg = new HashMap<String, String>();
					msg.put("country_name", getString(R.string.message_paises));
					// A prompt row is inserted at index 0 of the received list itself, so list
					// positions match spinner positions and position 0 is the prompt.
					vs.add(0,msg);				
					spn.setAdapter( new AdapterSpinner(this, vs, "country_name", true, 0) );
					spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
					{
				        @Override
				        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
				        {
				        	// Position 0 is ignored, including the selection the spinner reports
				        	// when first shown. Any real choice sets the language, saves the code
				        	// even when it is null, and moves to the login screen.
				        	if(pos > 0)
				        	{
				        		String isoCountryCode = vs.get(pos).get("iso_country_code");
				        		
				        		if ( isoCountryCode != null ) 
				        		{
				        			if(isoCountryCode.equalsIgnoreCase("br"))
				        			{
				        				StoreHelper.changeLang(getBaseContext(), "pt");
				        			}
				        			else if(isoCountryCode.equalsIgnoreCase("mx"))
				        			{
				        				StoreHelper.changeLang(getBaseContext(), "aa");
				        			}
				        			else
				        			{
				        				StoreHelper.changeLang(getBaseContext(), "es");
				        			}
								}

						        DiskUtility.setValueDataStorage(ViewStore.this, "store_iso_country_code", isoCountryCode);	
						        startActivity(new Intent(ViewStore.this, ViewProfileLoginPost.class));
						        finish();
				        	}
				        }
	
				       	@Override
				        public void onNothingSelected(AdapterView<?> parent) 
				       	{}
				    });

				}
			}

			spn.setEnabled(populate);
		}
	}
	
	@Override
	public ControllerCommon getController() 
	{
		return new ControllerStores( this );
	}


	@Override
	public void load(View layoutView, int idRequest) 
	{
		
	}

	@Override
	public int getMenuContentID() 
	{
		return 0;
	}

	@Override
	public int getMenuID() 
	{
		return 0;
	}

	@Override
	public int getSecondaryMenuID() 
	{
		return 0;
	}
	
	/**
	 * Reloads the store list; the view, error and idRequest arguments are not used.
	 */
	public void loadStore(ViewCommon view, String error, int idRequest)
	{
		((ControllerStores)controller).loadStores(vAguarde);
	}	
	
	@Override
	public int getMenuItemPosition() 
	{
		return 0;
	}
}
