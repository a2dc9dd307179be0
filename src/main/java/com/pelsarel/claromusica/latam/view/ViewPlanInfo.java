/*
 * Shows the user's current subscription plan (price, name, expiry date and payment method) and
 * offers edit buttons that open the plan-edit screen. When offline, setMenu fills the screen from
 * the plan cached on disk. Otherwise it starts a plan request and a payment-options request, and
 * their results reach setContent. setPlans decides whether a subscribed plan exists and hands it
 * to setPlan, which fills the fields and persists them through DiskUtility. With no active plan,
 * the activity switches to ViewPlans and closes itself.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.controller.ControllerPlans;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ViewPlanInfo extends ViewCommon
{
	@Override
	protected Class getClassType()
	{
		return ViewPlanInfo.class; 
	}

	@Override
	public void setContentView()
	{
		setContentView(R.layout.plan_info);
	}

	@Override
	public void setMenu()
	{
		super.setMenu();
		
		/**
		 * Configuracao menu
		 */
		setTitleView(getString(R.string.title_view_planos));
	    // Either header button may be missing from the layout, so each is null-checked. The left
	    // one becomes a back button and the right one is hidden.
	    ImageView imgLeft = (ImageView)findViewById( R.id.btn_menu_left );
	    ImageView imgRigth = (ImageView)findViewById( R.id.btn_menu_rigth );
	  	
		    if (imgLeft!=null)
	    {
	    	imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
	    	imgLeft.setOnClickListener(new View.OnClickListener() {   	
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
	    }
	    
	    /* *** Desativar menu *** */
	    if (imgRigth!=null)
	    {
	    	imgRigth.setVisibility(View.INVISIBLE);
	    }
	    
        /**
		 * Configuracao layout
		 */
		if (isOffline())
		{
			HashMap<String, String> myPlan = DiskUtility.getValuesPlan(this);
	    	if (myPlan!=null && myPlan.size()>0)
	    	{
	    		// Offline, both the plan fields and the current payment type come from the same
	    		// cached map.
	    		String current_payment_type = myPlan.get("current_payment_type");
				setPlan(myPlan,current_payment_type);
	    	}
	    	else
	    	{
	    		// With no cached plan the whole plan block is hidden. openEdit is still called,
	    		// and since the app is offline it also hides both edit buttons.
	    		View lntPlan = findViewById(R.id.lnt_plan_info);
				if (lntPlan!=null)
				{
					lntPlan.setVisibility(View.GONE);
					openEdit(R.id.btn_plan_edit_1);
					openEdit(R.id.btn_plan_edit_2);
				}
	    	}
		}
		else
		{
			// The same full-screen waiting view is handed to both requests.
			View vAguarde = findViewById(R.id.lnt_aguarde_full);
			((ControllerPlans)controller).loadPlans(vAguarde);
			
			/*
			 * Configuracao da requisicao de forma de pagamento
			 */
			new ControllerPayment(this).loadUserPaymentOptions(vAguarde);

		}
	}
	@Override
	public void load( View layoutView, int idView )
	{
	}

	@Override
	public void setFirstRequest()
	{
		
	}
	
	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> values, int idView,
			View layoutView)
	{
		// Every call sends this track, whatever idView is, so each delivered result counts once.
		GoogleAnalytics.sendTrack(this, "/minha-conta/planos");
		
		switch (idView)
		{
			case 44:
				if (values!=null && values.size()>0)
				{
					setPlans(values);
				}
				else
				{
					// An empty reply shows a no-connection toast and finishes the activity, but
					// execution still falls through into the next case.
					openToast(this, getString(R.string.title_sem_conexao), Toast.LENGTH_LONG);
					finish();
				}
				// segue para exibir a forma de pagamento
			case 450:
				if (values!=null)
				{
					// getPaymentType turns the raw code into a label, so a null code shows "-".
					String currentPaymentType = JSON.getValueByKey(values, "current_payment_type");
					setValue(R.id.txt_plano_forma_pagamento,getPaymentType(currentPaymentType));
				}
			break;
		}
	}
	
	/**
	 * The plan list is the first group whose first entry has a "products" key. If no group
	 * matches, plans stays an empty list.
	 */
	private void setPlans(ArrayList<ArrayList<HashMap<String, String>>> values )
	{
		ArrayList<HashMap<String, String>> plans = new ArrayList<HashMap<String,String>>();
		if (values!=null && values.size()>0)
		{
			for (int i= 0; i<values.size();i++)
			{
				ArrayList<HashMap<String, String>> pl = values.get(i);
				if (pl!=null && pl.size()>0)
				{
					HashMap<String, String> ps = pl.get(0);
					if (ps.containsKey("products"))
					{
						plans = pl;
						break;
					}
				}
			}
		}
		String mySubscriptionID = JSON.getValueByKey(values, "id");
		String showCancelButton = JSON.getValueByKey(values, "showCancelButton");
		// A plan exists if showCancelButton is "true", or if the subscription id is set and is not
		// the text "null". A mySubscription of "-1" overrides both: id "12" with mySubscription
		// "-1" gives existPlan false and a redirect.
		boolean existPlan = false;
		
		if (showCancelButton != null && showCancelButton.equalsIgnoreCase("true")) {
				existPlan = true;
		}
		if (mySubscriptionID != null && !mySubscriptionID.equalsIgnoreCase("null")) {
			existPlan = true;
		}
		
		String mySubscription = JSON.getValueByKey(values, "mySubscription");
		if (mySubscription!=null && mySubscription.equals("-1"))
		{
			existPlan = false;
		}
		
		if (existPlan)
		{
			String current_payment_type = JSON.getValueByKey(values, "current_payment_type");
			if (plans!=null && plans.size()>0)
			{	
				/**
				 * Pegar plano
				 */

				HashMap<String, String> myPlan = new HashMap<String, String>();
				// The subscribed plan is the entry whose "id" equals mySubscriptionID. If nothing
				// matches, myPlan stays empty and the redirect below runs.
				for (int i=0;i<plans.size();i++)
				{
					HashMap<String, String> plan = plans.get(i);
					String id = plan.get("id");
					if (mySubscriptionID!=null && mySubscriptionID.equals(id))
					{
						myPlan = plan;
						break;
					}
				}
				if (myPlan!=null && myPlan.size()>0)
				{
					/*
					 * Plan
					 */
					setPlan(myPlan,current_payment_type);
				}
				else
				{
					/*
					 * Redirecionar para a lista de planos
					 * Nao exite plano
					 */

					removeHistory();
					// finish closes this screen after ViewPlans starts, so going back does not
					// return here.
					startActivity(new Intent(this,ViewPlans.class));
					finish();
				}
			}
		}
		else
		{
			/*
			 * Redirecionar para a lista de planos
			 * Nao exite plano
			 */
			
			removeHistory();
			startActivity(new Intent(this,ViewPlans.class));
			finish();
		}
	}
	
	
	/**
	 * Fills the plan fields, stores them under the plan_ keys and wires the edit buttons. If the
	 * plan map has no dtExpiration, the value stored under "dtExpiration" is used instead.
	 */
	private void setPlan(HashMap<String, String> myPlan, String current_payment_type)
	{
		String label = myPlan.get("label");
		String currSymbol = myPlan.get("currSymbol");
		String price = myPlan.get("price");
		String daysToExpire = myPlan.get("daysToExpire");

		
		String dtExpiration = myPlan.get("dtExpiration");
		if (dtExpiration==null)
		{
			/*
			 * Data de expiracao persistida
			 */
			dtExpiration = DiskUtility.getValueDataStorage(getApplicationContext(), "dtExpiration");
		}
		/*
		 * Valor do plano
		 */
		String valor = currSymbol + price;
		// Symbol and price are joined with no space: "$" and "9.90" give "$9.90". The same string
		// is stored as plan_valor.
		setValue(R.id.txt_plano_valor,valor);
		
		/*
		 * Mudalidade do plano
		 */
		setValue(R.id.txt_plano_modalidade,label);
		
		/*
		 * Vencimento do plano
		 */
		if (dtExpiration!=null)
		{
			// Timestamps in yyyy-MM-dd HH:mm:ss are shown as dd/MM/yyyy. A parse failure is
			// swallowed and the expiry field keeps its previous text.
			SimpleDateFormat inputStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    SimpleDateFormat outputStr = new SimpleDateFormat("dd/MM/yyyy");
		    try
		    {
		        Date dateExpire = inputStr.parse(dtExpiration);
		        final String dateStr = outputStr.format(dateExpire);
		        setValue(R.id.txt_plano_vencimento,dateStr);
	       }
		    catch (Exception e){}
		}
		/*
		 * Forma de pagamento do plano
		 */

			setValue(R.id.txt_plano_forma_pagamento,getPaymentType(current_payment_type));

		
		/*
		 * Persistindo dados do plano
		 */
		DiskUtility.setValueDataStorage(this, "plan_valor", valor);
		DiskUtility.setValueDataStorage(this, "plan_label", label);
		DiskUtility.setValueDataStorage(this, "plan_currSymbol", currSymbol);
		DiskUtility.setValueDataStorage(this, "plan_price", price);
		DiskUtility.setValueDataStorage(this, "plan_daysToExpire", daysToExpire);
		DiskUtility.setValueDataStorage(this, "plan_current_payment_type", current_payment_type);
		
		/*
		 * Evento para mudar plano
		 */
		openEdit(R.id.btn_plan_edit_1);
		openEdit(R.id.btn_plan_edit_2);
	}
	
	/**
	 * Codes "1" to "4" map to their string resources, and null or any other code yields "-".
	 */
	private String getPaymentType(String current_payment_type)
	{
		String title = "-";
		if (current_payment_type!=null)
		{
			if (current_payment_type.equals("1"))
			{
				title = getString(R.string.title_payment_type_1);
			}
			else if (current_payment_type.equals("2"))
			{
				title = getString(R.string.title_payment_type_2);
			}
			else if (current_payment_type.equals("3"))
			{
				title = getString(R.string.title_payment_type_3);
			}
			else if (current_payment_type.equals("4"))
			{
				title = getString(R.string.title_payment_type_4);
			}
			
		}
		return title;
	}

	/**
	 * Wires an edit button to open ViewPlanEdit and close this screen. Offline the button is
	 * hidden, but it still gets the listener.
	 */
	private void openEdit(int idView)
	{
		View v = findViewById(idView);

		if (v!=null)
		{
			if (isOffline())
			{
				v.setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					startActivity(new Intent(ViewPlanInfo.this,ViewPlanEdit.class));
					finish();
				}
			});
		}
	}
	
	/**
	 * Null and the literal text "null" both become an empty string. A missing TextView is ignored.
	 */
	private void setValue(int idView, String value)
	{
		if (value == null || (value!=null && value.equals("null")))
		{
			value = "";
		}
		TextView txt = (TextView) findViewById(idView);
		if (txt!=null)
		{
			txt.setText(value);
		}
	}
	
	@Override
	public ControllerCommon getController() {
		// Each call builds a new ControllerPlans, matching the cast setMenu applies to the
		// inherited controller field.
		return new ControllerPlans(this);
	}

	@Override
	public int getMenuContentID() {
		return R.layout.plan_info;
	}

	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() {
		return 0;
	}

	@Override
	public int getMenuItemPosition() {
		return -1;
	}

}
