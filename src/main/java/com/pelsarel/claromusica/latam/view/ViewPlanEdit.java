/*
 * Shows the user's current subscription plan, offers each other plan as a switch button, shows
 * saved payment methods as mutually exclusive checkboxes, and lets the user cancel the plan.
 * setFirstRequest starts a plan request and a payment-options request that share one wait view.
 * setContent receives parsed results by numeric id: plan data goes through setPlans into setPlan,
 * payment options through setAvailables and setRadios, and a reply carrying "response" closes the
 * screen. mySubscriptionID is the one field shared between steps: setPlans writes it and the
 * cancel dialog reads it.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.controller.ControllerPlans;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.model.Plan;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ViewPlanEdit extends ViewCommon{

	/**
	 * Subscription id taken from the "id" key in setPlans; stays null until plan data arrives, and
	 * is passed as is to cancelPlan.
	 */
	private String mySubscriptionID = null;
	
	@Override 
	protected Class getClassType(){
		
		return ViewPlanEdit.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Picks the logos: when StoreHelper.isPort is true both default logos are used; otherwise
		// the card logo switches, and the main logo changes only for the stored country code "mx"
		// (any case).
		boolean isPort = StoreHelper.isPort(this);
		String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
		
		ImageView imgClaro = (ImageView) findViewById(R.id.img_claro);
		ImageView imgClaroCartao = (ImageView) findViewById(R.id.img_cartao_claro);		
		
		// Only imgClaro is checked for a missing view; the layout is expected to hold both images
		// together.
		if(imgClaro != null){

			if(isPort){
				imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_claro));
				imgClaroCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_cartaoclaro));
			}else{
				imgClaroCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_tarjetaclaro));
				if(store_ct != null && store_ct.equalsIgnoreCase("mx"))
					imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_telcel_app));		
				else
					imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_claro));
			}
		}
	}

	@Override
	public void setContentView() {
		
		setContentView(R.layout.plan_edit);
	}	
	
	@Override
	public void setMenu() {
		
		super.setMenu();
		
		setTitleView(getString(R.string.title_view_planos_edit));
		
		ImageView imgLeft  = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		
		if(imgLeft != null){
			
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ViewPlanEdit.this.onBackPressed();
				}
			});
		}
		
		if(imgRigth != null){
			
			imgRigth.setVisibility(View.INVISIBLE);
		}
	}	
	
	@Override
	public void setFirstRequest() {
		
		// Both requests share the same full-screen wait view. The cast holds because getController
		// returns a ControllerPlans.
		View vAguarde = findViewById(R.id.lnt_aguarde_full);
		((ControllerPlans) this.controller).loadPlans(vAguarde);
		
		new ControllerPayment(this).loadUserPaymentOptions(vAguarde);
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {		
		
		switch(idView){		
				// Plan list result: null or empty means nothing came back, so a no-connection
				// toast is shown and the screen is left.
				case 44 :
					
					if(values != null && values.size() > 0)
						this.setPlans(values);
					else{
						
						openToast(this, getString(R.string.title_sem_conexao), Toast.LENGTH_LONG);
						this.onBackPressed();
					}
				
				break;
			// Payment options: setAvailables first reveals the rows for the methods the user has,
			// then setRadios checks the current one and attaches listeners.
			case 450 :
				if(values != null)
				{
					setAvailables(values);
					setRadios(values);
				}
				break;
			// Only a non-null "response" value shows the debug toast and leaves; otherwise the
			// screen stays open.
			case 52 :
				String response = JSON.getValueByKey(values, "response");			
				if(response != null ){
					
					openToastDebug(this, response, Toast.LENGTH_LONG);
					//Se ocorrer um erro ou no cancelamento do plano, nos voltaremos una tela.
					this.onBackPressed();
				}
					
				break;			
		}
		
		// Tracked after every result, whatever its id, including ids that match no case.
		GoogleAnalytics.sendTrack(this, "/minha-conta/planos/editar");
	}
	
	/**
	 * Draws the plan screen from the raw parsed lists. The first inner list whose first map has a
	 * "products" key is used as the plan list; if none matches, plans stays empty and no buttons
	 * are drawn.
	 */
	private void setPlans(ArrayList<ArrayList<HashMap<String, String>>> values){
		
		ArrayList<HashMap<String, String>> plans = new ArrayList<HashMap<String, String>>();
		
		if(values != null && values.size() > 0){
			
			for (int i = 0; i < values.size(); i++) {
				
				ArrayList<HashMap<String, String>> pl = values.get(i);				    	    
				
				if(pl != null && pl.size() > 0 && pl.get(0).containsKey("products")){
					
					plans = pl;
					break;
				}
			}
		}		
		
		String current_payment_type = null;
		
		String showCancelButton = JSON.getValueByKey(values, "showCancelButton");
		this.mySubscriptionID = JSON.getValueByKey(values, "id");
		
		boolean existPlan = false;
		
		View viewPlanCancel     = this.findViewById(R.id.btn_plan_edit_cancelar);		
		View viewPlanCancelLine = this.findViewById(R.id.btn_plan_edit_cancelar_line);
		View txtCancelar        = this.findViewById(R.id.txt_cancelar);
		
		if( viewPlanCancel != null && viewPlanCancelLine != null ){
			
			// Only the exact text "true" (any case) shows the cancel button and hides the cancel
			// text; any other value, or a missing key, does the reverse. The separator line is
			// visible in both cases.
			if(showCancelButton != null && showCancelButton.equalsIgnoreCase("true")){
				
				existPlan = true;
				viewPlanCancel.setVisibility(View.VISIBLE);
				viewPlanCancelLine.setVisibility(View.VISIBLE);
				
				txtCancelar.setVisibility(View.GONE);
			}else{
				
				viewPlanCancel.setVisibility(View.GONE);
				viewPlanCancelLine.setVisibility(View.VISIBLE);
				
				txtCancelar.setVisibility(View.VISIBLE);			
			}
		}
		
		//Aqui nos vamos validar se o usurio possui um plano.
		if(mySubscriptionID != null && !mySubscriptionID.equalsIgnoreCase("null"))
			existPlan = true;
		// "-1" in mySubscription overrides both earlier checks, so no payment type is read even
		// when an id or cancel flag was present.
		String mySubscription = JSON.getValueByKey(values, "mySubscription");
		if(mySubscription != null && mySubscription.equals("-1"))
			existPlan = false;
		
		if(existPlan)
			current_payment_type = JSON.getValueByKey(values, "current_payment_type");		
		
		if(plans != null && plans.size() > 0){
			
			final ViewGroup  vGroup   = (ViewGroup) this.findViewById(R.id.lnt_plans);
			final LayoutInflater inflater = this.getLayoutInflater();
			
			HashMap<String, String> myPlan = new HashMap<String, String>();
			
			if(vGroup != null){
				
				for (int i = 0; i < plans.size(); i++) {
					
					final HashMap<String, String> plan = plans.get(i);
					
					String id = plan.get("id");
									
					// The plan whose id equals the subscription id becomes the current plan and
					// gets no button; every other plan gets a switch button. If no id matches,
					// myPlan stays an empty map and setPlan fills blanks.
					if(mySubscriptionID != null && mySubscriptionID.equals(id))
						myPlan = plan;
					else{

						String label      = plan.get("label");
						String currSymbol = plan.get("currSymbol");
						String price      = plan.get("price");
						
						// Button text, e.g. currSymbol "$", price "10", label "Monthly" gives "$
						// 10 Monthly" after the switch prefix.
						String name = currSymbol + " " + price + " " + label;
						
						View vChild = inflater.inflate (R.layout.item_plan, null);
						
						if(vChild != null){
							
							Button btn = (Button) vChild.findViewById(R.id.btn_plan);
							
							if(btn != null){
								
								btn.setText(getString(R.string.title_trocar_por) + " " + name);

								btn.setOnClickListener( new View.OnClickListener() {
									
										@Override
										public void onClick(View v) {
	
											
											Plan p = new Plan();
											p.plan = plan;
											
											
											Intent intent = new Intent(ViewPlanEdit.this, ViewPaymentInfo.class);
											intent.putExtra("plan_selected", p);

											GoogleAnalytics.sendTrack(v.getContext(), "/minha-conta/planos/trocar/" + plan.get("id"));
											
											ViewPlanEdit.this.startActivity(intent);
											// The screen finishes after starting the payment info
											// screen, so back from there does not return to this
											// stale list.
											ViewPlanEdit.this.finish();
										}			
								});
							}
	
							vGroup.addView(vChild);
						}
						
															
					}							
				}//Fim do FOR
				
				// Runs once, after all buttons are added, so the current plan fields and the
				// save/cancel handlers are set only when the plan container exists.
				this.setPlan(myPlan, current_payment_type);
			}//Fim de IF			
			
		}//Fim do IF
	}//Fim do Metodo
	
	/**
	 * Fills the current plan's price, label and expiry, then wires the save and cancel buttons.
	 * The cancel handler is attached only here, after setPlans has set mySubscriptionID.
	 */
	private void setPlan(HashMap<String, String> myPlan, String current_payment_type){
		
		String label      = myPlan.get("label");
		String currSymbol = myPlan.get("currSymbol");
		String price      = myPlan.get("price");
		String s          = myPlan.get("daysToExpire");
		String dtExpiration = myPlan.get("dtExpiration");
		
		// Falls back to the expiry stored on disk when the plan map has none.
		if(dtExpiration == null)
			dtExpiration = DiskUtility.getValueDataStorage(this.getApplicationContext(), "dtExpiration");
		
		// Null only when both parts are missing, so setValue then blanks the field; otherwise
		// symbol and price are joined with no space.
		String valor      = (currSymbol == null && price == null) ? null : currSymbol + price;
		
		this.setValue(R.id.txt_plano_valor       , valor);
		this.setValue(R.id.txt_plano_modalidade  , label);
		
		if(dtExpiration != null){
			
			// Reads "yyyy-MM-dd HH:mm:ss" and shows only the day, month and year as "dd/MM/yyyy".
			SimpleDateFormat inputStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    SimpleDateFormat outputStr = new SimpleDateFormat("dd/MM/yyyy");

		    try{
		        //convert date to respective format
		        Date dateExpire = inputStr.parse(dtExpiration);            
		        String dateStr = outputStr.format(dateExpire);
		        
		        this.setValue(R.id.txt_plano_vencimento, dateStr);
		    }catch(Exception e){
		        
		    }


		    
		}
		
		
		
		View vSalvar = this.findViewById(R.id.btn_plan_edit_salvar);
		
		if(vSalvar != null){
			
			// The save button only leaves the screen; changes are sent as they happen by the
			// checkbox listeners.
			vSalvar.setOnClickListener( new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {

						ViewPlanEdit.this.onBackPressed();
					}			
			});
		}	
		
		//setOnClick cancelar buttons
		View vCancelarPlano = this.findViewById(R.id.btn_plan_edit_cancelar);
		
		if(vCancelarPlano != null){
			
			vCancelarPlano.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					showDialogConfirm();
				}			
			});
		}
			
	}
	
	/**
	 * Asks before cancelling. Confirm sends cancelPlan with the current subscription id and closes
	 * the dialog; the other button only closes it.
	 */
	private void showDialogConfirm(){
		
		LayoutInflater inflater = this.getLayoutInflater();		
		View vLayout     = inflater.inflate(R.layout.alert_cancel_plan, null);
		
		final DialogCustom dialog = new DialogCustom(this, vLayout, false);
		
		View vConfirm = dialog.findViewById(R.id.btn_alert_confirm);
		
		if(vConfirm != null){
			
			vConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					((ControllerPlans) ViewPlanEdit.this.controller).cancelPlan(ViewPlanEdit.this.mySubscriptionID);
					
					dialog.dismiss();
					dialog.cancel();
				}
			});
		}
		
		View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
		
		if(vCancel != null){
			
			vCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					dialog.dismiss();
					dialog.cancel();
				}
			});
		}
		
		dialog.show();
		
	}
	
	
	/**
	 * Maps "1" to "4" to their payment type strings; null or any other text gives "-".
	 */
	private String getPaymentType( String current_payment_type ){
		
		return current_payment_type != null ? 
				(current_payment_type.equals("1") ? getString(R.string.title_payment_type_1) :
				(current_payment_type.equals("2") ? getString(R.string.title_payment_type_2) :
				(current_payment_type.equals("3") ? getString(R.string.title_payment_type_3) :
				(current_payment_type.equals("4") ? getString(R.string.title_payment_type_4) :"-")))):"-";		
		
	}
	
	/**
	 * Writes text into a TextView by id. Null and the literal text "null" both become an empty
	 * string so missing JSON values are not shown; a missing view is ignored.
	 */
	private void setValue(int idView, String value){
		
		if(value == null || (value != null && value.equals("null")))
			value = "";
				
		TextView txt = (TextView) this.findViewById(idView);			
		
		if(txt != null)
			txt.setText(value);
	}	
	
	@Override
	public ControllerCommon getController() {
		
		return new ControllerPlans(this);
	}

	@Override
	public void load(View layoutView, int idView) {

		
	}
	
	@Override
	public int getMenuContentID(){
		
		return R.layout.plan_edit;
	}
	
	@Override
	public int getMenuID(){
		
		return R.layout.menu_left;
	}
	
	@Override
	public int getSecondaryMenuID(){
		
		return 0;
	}
	
	@Override
	public int getMenuItemPosition(){
		
		return -1;
	}
	/**
	 * Shows a row for each payment method the user has. A phone number is masked, e.g. mobile
	 * "0011222233333" becomes "11 XXXX-33333" and phone "1122223333" becomes "11 XXXX-3333".
	 * Mobile needs at least eight characters and phone at least six, or subSequence throws.
	 */
	private void setAvailables(ArrayList<ArrayList<HashMap<String, String>>> values){
		
		String isMobile           = JSON.getValueByKey(values, "mobile");
		String isPhone            = JSON.getValueByKey(values, "phone");
		String isCreditcard       = JSON.getValueByKey(values, "creditCard");
		String isCardFlag         = JSON.getValueByKey(values, "cardFlag");
		String isPrepaidcardTemp  = JSON.getValueByKey(values, "prepaidCard");
		
		// The prepaid card value is itself JSON text, parsed again here; its row shows only when
		// the parse yields more than one list, and its detail is always "-".
		ArrayList<ArrayList<HashMap<String, String>>> isPrepaidcard = JSON.loadJSON(isPrepaidcardTemp);
		
		if(isMobile != null && !isMobile.isEmpty())
		{
			View btnClaro = findViewById(R.id.btnClaro);
			btnClaro.setVisibility(View.VISIBLE);
			TextView detail_claro = (TextView) findViewById(R.id.detail_claro);
			detail_claro.setText(isMobile.subSequence(2, 4) + " XXXX-"  + isMobile.subSequence(8, isMobile.length()));		
		}
		
		if(isPhone != null && !isPhone.isEmpty())
		{
			View btnTelmex = findViewById(R.id.btnTelmex);
			btnTelmex.setVisibility(View.VISIBLE);
			TextView detail_telmex = (TextView) findViewById(R.id.detail_telmex);
			detail_telmex.setText(isPhone.subSequence(0, 2) + " XXXX-" + isPhone.subSequence(6, isPhone.length()));
		}
		
		if(isCreditcard != null && !isCreditcard.isEmpty())
		{
			View btnCartCred = findViewById(R.id.btnCartCred);
			btnCartCred.setVisibility(View.VISIBLE);
			TextView detail_credit_card = (TextView) findViewById(R.id.detail_credit_card);
			detail_credit_card.setText(isCreditcard);
		}
		
		if (isPrepaidcard != null && isPrepaidcard.size() > 1)
		{
			View btnTarjetaClaro = findViewById(R.id.btnTarjetaClaro);
			btnTarjetaClaro.setVisibility(View.VISIBLE);
			TextView detail_cartao_claro = (TextView) findViewById(R.id.detail_cartao_claro);
			detail_cartao_claro.setText("-");
		}
		
		
	}
	
	/**
	 * Checks the box for the current payment type before any listener is attached, so that first
	 * setChecked sends no request.
	 */
	private void setRadios(ArrayList<ArrayList<HashMap<String, String>>> values){
		final CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
		final CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
		final CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
		final CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
		
		final View vAguarde = findViewById(R.id.lnt_aguarde_full);
		
		String temp_currentPaymentType = JSON.getValueByKey(values, "current_payment_type");
		// A missing or non-numeric current_payment_type, or a number other than 1–4, checks no
		// box, and getPaymentType then shows "-".
		int currentPaymentType = Util.getIntValue(temp_currentPaymentType);
		switch (currentPaymentType)
		{
		case 1:
			claro.setChecked(true);
			break;
		case 2:
			telmex.setChecked(true);
			break;
		case 3:
			credit.setChecked(true);
			break;
		case 4:
			card.setChecked(true);
			break;
		}
		
		// The int is turned back into text for getPaymentType, e.g. 3 gives "3" and the type 3
		// title.
		setValue(R.id.txt_plano_forma_pagamento, getPaymentType(currentPaymentType+""));
		
	    // One listener shared by all four boxes. Checking a box unchecks the other three; each one
	    // that was checked fires this listener again with isChecked false and sends its own unset
	    // request, after which the set request for the new box is sent.
	    CompoundButton.OnCheckedChangeListener checkedCallBack = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				int checkedButton = buttonView.getId();
				CheckBox box = (CheckBox) findViewById(checkedButton);
				if(isChecked){
					HashMap<String, String> paymentChecked = getIdPaymentTypeByView(checkedButton);
					
					if(checkedButton!=R.id.radioButtonClaro){
						claro.setChecked(false);
					}
					if(checkedButton!=R.id.radioButtonCredito){
						credit.setChecked(false);
					}
					if(checkedButton!=R.id.radioButtonCard){
						card.setChecked(false);
					}
					if(checkedButton!=R.id.radioButtonTelmex){
						telmex.setChecked(false);
					}
					
					// Sends the key from getIdPaymentTypeByView, e.g. "creditcard" for the credit
					// box, with the shared wait view.
					new ControllerPayment(ViewPlanEdit.this).setPayment(paymentChecked.get("id"), vAguarde);
										
				}else{
					HashMap<String, String> paymentChecked = getIdPaymentTypeByView(checkedButton);
					
					new ControllerPayment(ViewPlanEdit.this).unsetPayment(paymentChecked.get("id"), vAguarde);
				}
			}
		};
		
		claro.setOnCheckedChangeListener(checkedCallBack);
		credit.setOnCheckedChangeListener(checkedCallBack);
		card.setOnCheckedChangeListener(checkedCallBack);
		telmex.setOnCheckedChangeListener(checkedCallBack);
		
	}

	/**
	 * Maps a checkbox id to its payment key and type number; the numbers match the cases in
	 * setRadios. Any other id gives an empty map, so get("id") returns null.
	 */
	private HashMap<String, String> getIdPaymentTypeByView(int checkedButton) {
		
		HashMap<String, String> response = new HashMap<String, String>();
		
		if(checkedButton == R.id.radioButtonClaro){
			response.put("id", "mobile");
			response.put("type", "1");
		}else if(checkedButton == R.id.radioButtonTelmex){
			response.put("id", "phone");
			response.put("type", "2");
		}else if(checkedButton == R.id.radioButtonCredito){
			response.put("id", "creditcard");
			response.put("type", "3");
		}else if (checkedButton == R.id.radioButtonCard){
			response.put("id", "prepaidcard");
			response.put("type", "4");
		}	
		return response;
	}
}
