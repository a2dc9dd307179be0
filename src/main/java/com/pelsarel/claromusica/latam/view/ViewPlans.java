/*
 * Lists the available plans as buttons under a rotating promotional banner and routes the chosen
 * plan into the payment flow. setFirstRequest starts a plan request and a payment-options request.
 * setContent builds one button per plan from the first reply and sets two payment flags from the
 * second. When a plan button is clicked, those flags decide which payment screen opens. A
 * background thread advances the banner every three seconds on the UI thread until onDestroy
 * clears runActivity.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelsarel.claromusica.latam.PlanosBannerAdapter;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.controller.ControllerPlans;
import com.pelsarel.claromusica.latam.model.BannerPlanos;
import com.pelsarel.claromusica.latam.model.Plan;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPlans extends ViewCommon
{

	/**
	 * Keeps the banner thread looping. Once onDestroy sets it false, the loop exits after its
	 * current sleep.
	 */
	private boolean runActivity = true;
	/**
	 * Set when the user has any stored payment option. On click it selects ViewPaymentList.
	 */
	private boolean existPayment = false;
	/**
	 * Set when the current payment type is non-empty and not "0". On click it takes priority over
	 * existPayment.
	 */
	private boolean existPaymentActive = false;
	
	@Override
	protected Class getClassType() 
	{
		return ViewPlans.class; 
	}
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.plans);
	}

	@Override
	public void setMenu()
	{
		super.setMenu();
		
		/**
		 * Configuracao menu1
		 */
		setTitleView(getString(R.string.title_view_planos));
	    // Either header button may be missing, so each is null-checked. The left one acts as back
	    // and the right one is hidden.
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
		 * Configuracao banner
	   */
	  setBanners();
	}

	/**
	 * Fills the pager with four fixed banners, each an image and a title from resources, then
	 * starts the auto-advance thread.
	 */
	private void setBanners()
	{
		 /*
	       *  Configuracao do banner superior
	       */
	      ViewPager mPager=(ViewPager)findViewById(R.id.pager);
	      if (mPager!=null)
	      {
	    	  ArrayList<BannerPlanos> planos = new ArrayList<BannerPlanos>();
	      	  
	    	  BannerPlanos inf1 = new BannerPlanos();
	    	  BannerPlanos inf2 = new BannerPlanos();
	    	  BannerPlanos inf3 = new BannerPlanos();
	    	  BannerPlanos inf4 = new BannerPlanos();
	      	
	      	inf1.imageId = R.drawable.icone_banner_promo1;
	      	inf2.imageId = R.drawable.icone_banner_promo2;
	      	inf3.imageId = R.drawable.icone_banner_promo3;
	      	inf4.imageId = R.drawable.icone_banner_promo4;
	      	
	      	inf1.title = getString(R.string.title_banner_promo_1);
	      	inf2.title = getString(R.string.title_banner_promo_2);
	      	inf3.title = getString(R.string.title_banner_promo_3);
	      	inf4.title = getString(R.string.title_banner_promo_4);

	      	planos.add(inf1);
	      	planos.add(inf2);
	      	planos.add(inf3);
	      	planos.add(inf4);
	      	
	      	PlanosBannerAdapter adapter = new PlanosBannerAdapter(getSupportFragmentManager(),planos);
	      	mPager.setAdapter(adapter);
	      	
		      /*
		       * Configuracao da mudanca automatica do banner
		       */
		      final ViewPager mPager2=mPager;
			   // The Handler is created here on the UI thread, so posted runnables change the
			   // pager there while the worker thread only sleeps.
			   final Handler handler = new Handler();
			   Thread thread = new Thread() 
			   {        
					@Override 
					public void run()
					{
						Thread.currentThread().setName("BannerViewPlan");
						   try 
						   {      
							   // Posts a page change, then waits 3000 ms. An interrupt ends the
							   // loop through the catch.
							   while(runActivity)	
							   {   	  
						        	handler.post(new Runnable()
						        		{
											@Override
											public void run() {

												activeBanner(mPager2);
											}
						        		});
				                    sleep(3000);
							   }
				           } catch (InterruptedException e) {
				        	   e.printStackTrace();
				           }
						}
					};
					thread.start();
			      	
	      }
	}
	/**
	 * Moves to the next page, wrapping to 0 once the next index passes getChildCount(). With 4
	 * children and current item 4, pos becomes 5, which exceeds 4, so it resets to 0.
	 */
	private void activeBanner(ViewPager mPager2)
	{
		if (mPager2!=null)
		{
			int size = mPager2.getChildCount();
			int pos = mPager2.getCurrentItem()+1;
			if (pos>size)
			{
				pos = 0;
			}
			mPager2.setCurrentItem(pos,true);
		}
		
	}

	@Override
	public void load( View layoutView, int idView )
	{
		
	}
	@Override
	public void setFirstRequest()
	{
		View vAguarde = findViewById(R.id.lnt_aguarde_full);
		((ControllerPlans)controller).loadPlans(vAguarde);
		
		/*
		 * Configuracao da requisicao de forma de pagamento
		 */
		new ControllerPayment(this).loadUserPaymentOptions(vAguarde);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		GoogleAnalytics.sendTrack(this, "/minha-conta/planos/listar");
	}
	
	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> values, int idView,
			View layoutView)
	{
		
		
		switch (idView)
		{
			// An empty or null plan reply leaves the list blank, with no message.
			case 44:
				if (values!=null && values.size()>0)
				{
					setPlans(values);
				}
			break;
			case 450:
				if (values!=null)
				{
					String isMobile = JSON.getValueByKey(values, "mobile");
					String isPhone = JSON.getValueByKey(values, "phone");
					String isCreditcard = JSON.getValueByKey(values, "creditCard");
					String isPrepaidcardTemp = JSON.getValueByKey(values, "prepaidCard");
					// The prepaid-card value is itself JSON and only counts when it parses into
					// more than one group.
					ArrayList<ArrayList<HashMap<String, String>>> isPrepaidcard = JSON.loadJSON(isPrepaidcardTemp);
					String current_payment_type = JSON.getValueByKey(values, "current_payment_type");
					
					
					// Any one non-empty option sets existPayment, and nothing here ever clears it.
					if (isMobile!=null &&  !isMobile.isEmpty() )
					{
						existPayment = true;
					}
					if (isPhone!=null &&  !isPhone.isEmpty() )
					{
						existPayment = true;
					}
					if (isCreditcard!=null &&  !isCreditcard.isEmpty() )
					{
						existPayment = true;
					}
					if (isPrepaidcard!=null &&  isPrepaidcard.size()>1)
					{
						existPayment = true;
					}
					// Code "2" sets existPaymentActive, while "0" or "" leaves it false.
					if (current_payment_type!=null &&  !current_payment_type.isEmpty() && !current_payment_type.equals("0") )
					{
						existPaymentActive = true;
					}
				}
			break;
		}
	}
	
	/**
	 * Uses the first group whose first entry holds "products" and adds one item_plan view per plan
	 * to lnt_plans, in list order.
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
		
		if (plans!=null && plans.size()>0)
		{
			ViewGroup vGroup = (ViewGroup) findViewById(R.id.lnt_plans);
			LayoutInflater inflater = getLayoutInflater();	
			if (vGroup!=null)
			{
				for (int i=0;i<plans.size();i++)
				{
					HashMap<String, String> plan = plans.get(i);
					String label = plan.get("label");
					String currSymbol = plan.get("currSymbol");
					String price = plan.get("price");
					
					// Button text is symbol, price and label separated by spaces, for example "$
					// 9.90 Monthly".
					String name = currSymbol + " " + price + " " + label;
					View vChild = inflater.inflate(R.layout.item_plan, null);
					if (vChild!=null)
					{
						Button btn = (Button) vChild.findViewById(R.id.btn_plan);
						if (btn != null)
						{
							btn.setText(name);
							configClickPlan(btn,plan);
						}
						vGroup.addView(vChild);
					}
				}
			}
		}
	}
	
	/**
	 * The flags are read at click time, so a click before the payment-options reply has set them
	 * opens ViewPaymentNewClaro. The plan map is wrapped in a Plan under "plan_selected" for the
	 * info and list screens, and the new-payment screen gets no extra.
	 */
	private void configClickPlan(View view, final HashMap<String, String> plan)
	{
		if (view!=null)
		{
			view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{		
						Plan p = new Plan();
						p.plan = plan;
						
						Intent intent = null;
						if (existPaymentActive)
						{
							intent = new Intent(ViewPlans.this,ViewPaymentInfo.class);
							intent.putExtra("plan_selected", p);
						}
						else if (existPayment)
						{
							intent = new Intent(ViewPlans.this,ViewPaymentList.class);
							intent.putExtra("plan_selected", p);
						}
						else
						{
							intent = new Intent(ViewPlans.this,ViewPaymentNewClaro.class);
						}
						
						startActivity(intent);
						finish();
					}
				});
		}
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerPlans(this);
	}

	@Override
	public int getMenuContentID() {
		return R.layout.plans;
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
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the banner thread stops posting page changes once its
		// sleep ends.
		runActivity = false;
		super.onDestroy();
	}
}
