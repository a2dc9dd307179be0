/*
 * Shows the user's payment methods, lets them pick one, and passes the pick to the payment
 * controller. setMenu wires the back, edit and register buttons. Offline, it only paints the logos
 * when a stored number exists; online, it asks ControllerPayment to load the options. setContent
 * handles the results by id: id 450 fills the static availability map, checks the current method's
 * box and shows its rows. Checking or unchecking a box disables every box and row and calls
 * setPayment or unsetPayment; ids 452 and 453 turn them back on. A "NO_PAYMENT_INFO_AVAILABLE"
 * message sends the user to the new-number screen instead.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentList extends ViewCommon{

	/**
	 * Maps each method id ("mobile", "phone", "creditcard", "prepaidcard") to whether the user has
	 * it registered. Being static, it is shared by every instance and stays null until
	 * setAvailables runs for a 450 result; isPaymentMethodAvailable reads it on every box check.
	 */
	public static HashMap<String,Boolean>userAvailablePayments;
	/**
	 * Masked mobile number handed to the edit screen; it stays empty unless setAvailables found a
	 * mobile value and both buttons exist.
	 */
	private String detail_claro="";
	
	@Override
	protected Class getClassType() {
		return ViewPaymentList.class;
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.formas_pagamento_list);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		setTitleView(getString(R.string.title_view_forma_pagamento_list));
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);

		if(imgLeft != null) {
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		// Opens the edit screen with the masked number and finishes this one, so a back press from
		// the edit screen does not return here.
		View vEditClaro = findViewById(R.id.btn_edit_claro);
		if(vEditClaro != null) {
			vEditClaro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(ViewPaymentList.this, ViewPaymentEditClaro.class);
					intent.putExtra("detail_claro", detail_claro);
					startActivity(intent);
					finish();
				}
			});
		}
		
		View vRegClaro = findViewById(R.id.btn_reg_claro);
		if(vRegClaro != null) {
			vRegClaro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
				    Intent intent = new Intent(ViewPaymentList.this, ViewPaymentNewClaro.class);
					startActivity(intent);
					finish();
				}
			});
		}
		// The right menu button is hidden but still takes up its space, so the title keeps its
		// position.
		if(imgRigth != null)
			imgRigth.setVisibility(View.INVISIBLE);
		
		//Control off line for registered
		if (this.isOffline()) {
			// Offline, only the logos are set, and only when a number was stored earlier; no
			// request is made and no checkbox listeners are attached.
			String payment_msisdn=DiskUtility.getValueDataStorage(ViewPaymentList.this,"payment_msisdn");
			if (payment_msisdn!=null && payment_msisdn.length()>0) {
				setImageClaro();
			}
		}else{
			// The view with this id is handed to the controller together with the request.
			View vAguarde = findViewById(R.id.lnt_aguarde_full);
			((ControllerPayment)controller).loadUserPaymentOptions(vAguarde);
		}
	}
	
	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String,String>>> values, int idView, View layoutView) {
		// Ids 45 and 450 both redirect when there is no payment info and paint the logos, but only
		// 450 fills availability, boxes and rows. Null or empty values show the no-connection
		// toast and close the screen.
		switch (idView) {
		case 45:
			if (values!=null && values.size()>0) {
				//Validar plan sem cadastro
				if (validePlans(values)) {
					//Limpando historico de paginas view, removendo a current (ultima ) view do historico
					removeHistory();
					// The current view is dropped from history first, so going back from the
					// new-number screen skips this list.
					Intent intent = new Intent(this, ViewPaymentNewClaro.class);
					startActivity(intent);
					finish();
					return;
				}
				
				//Imagem claro
				setImageClaro();
			}else{
				openToast(this, getString(R.string.title_sem_conexao),Toast.LENGTH_LONG);
				finish();
			}
			break;
		case 450:
			if (values!=null && values.size()>0) {
				//Validar plan sem cadastro
				if (validePlans(values)) {
					//Limpando historico de paginas view, removendo a current (ultima ) view do historico
					removeHistory();
					// Same redirect as id 45; the return also skips the analytics track below.
					Intent intent = new Intent(this, ViewPaymentNewClaro.class);
					startActivity(intent);
					finish();
					return;
				}
				//Imagem claro
				setImageClaro();
				//Dados usuario
				setAvailables(values);
				//Radio para selecao pagamento
				setRadios(values);
				//On Click Listener Relatives
				setRelatives(values);
				
			}else{
				openToast(this, getString(R.string.title_sem_conexao),Toast.LENGTH_LONG);
				finish();
			}
			break;
		case 452:
			// Undoes disableAllRadios, which checkedCallBack calls before each setPayment or
			// unsetPayment request.
			enableAllRadios();
			break;
		case 453:
			enableAllRadios();
			break;
			
		default:
			// Unknown ids do nothing here but still reach the analytics track below, as do 452,
			// 453 and the no-connection paths; only the redirect paths return before it.
			break;
		}
		
		//Analytics page view
		GoogleAnalytics.sendTrack(this,"/minha-conta/pagamento");
	}
	
	/* CallBacks Radio and Relatives */
	
	private void setRelatives(ArrayList<ArrayList<HashMap<String,String>>> values) {
		// Uses capitalised keys ("Mobile", "Creditcard"…), unlike the lowercase keys read by
		// setAvailables. A row is shown and made tappable whenever its key yields a non-null
		// value, even an empty one; other rows keep the layout's visibility.
		RelativeLayout claro = (RelativeLayout) findViewById(R.id.lnt_payment_list_claro);
		RelativeLayout credit = (RelativeLayout) findViewById(R.id.lnt_payment_list_credito);
		RelativeLayout card = (RelativeLayout) findViewById(R.id.lnt_payment_list_card);
		RelativeLayout telmex = (RelativeLayout) findViewById(R.id.lnt_payment_list_telmex);
		
		String Mobile       = JSON.getValueByKey(values,"Mobile");
		String Creditcard   = JSON.getValueByKey(values,"Creditcard");
		String Prepaidcard  = JSON.getValueByKey(values,"Prepaidcard");
		String Phone        = JSON.getValueByKey(values,"Phone");

		if (Mobile != null && claro != null) {
			claro.setVisibility(View.VISIBLE);
			claro.setOnClickListener(clickCallBack);
		}
		if (Creditcard != null && credit != null) {
			credit.setVisibility(View.VISIBLE);
			credit.setOnClickListener(clickCallBack);	
		}
		if (Prepaidcard != null && card != null) {
			card.setVisibility(View.VISIBLE);
			card.setOnClickListener(clickCallBack);
		}
		if (Phone != null && telmex != null) {
			telmex.setVisibility(View.VISIBLE);
			telmex.setOnClickListener(clickCallBack);
		}
	}
	
	/**
	 * Locks the choice while a request is pending by disabling every box and removing every row
	 * listener. No result is null-checked, so the layout must contain all eight views.
	 */
	private void disableAllRadios() {
		CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
		CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
		CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
		CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
		
		RelativeLayout claroRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_claro);
		RelativeLayout creditRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_credito);
		RelativeLayout cardRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_card);
		RelativeLayout telmexRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_telmex);
		
		claro.setEnabled(false);
		credit.setEnabled(false);
		card.setEnabled(false);
		telmex.setEnabled(false);
		
		claroRelative.setOnClickListener(null);
		creditRelative.setOnClickListener(null);
		cardRelative.setOnClickListener(null);
		telmexRelative.setOnClickListener(null);
		
	}
	
	/**
	 * Restores the row listener on all four rows, including rows setRelatives left hidden, and
	 * enables all four boxes.
	 */
	private void enableAllRadios() {
		CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
		CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
		CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
		CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
		
		RelativeLayout claroRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_claro);
		RelativeLayout creditRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_credito);
		RelativeLayout cardRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_card);
		RelativeLayout telmexRelative = (RelativeLayout) findViewById(R.id.lnt_payment_list_telmex);
		
		claro.setEnabled(true);
		credit.setEnabled(true);
		card.setEnabled(true);
		telmex.setEnabled(true);
		
		claroRelative.setOnClickListener(clickCallBack);
		creditRelative.setOnClickListener(clickCallBack);
		cardRelative.setOnClickListener(clickCallBack);
		telmexRelative.setOnClickListener(clickCallBack);
	}
	
	/**
	 * The type numbers match the current_payment_type cases in setRadios: 1 mobile, 2 phone, 3
	 * creditcard, 4 prepaidcard. Any other id returns an empty map, so get("id") yields null.
	 */
	private HashMap<String,String> getIdPaymentTypeByView(int checkedButton) {
		HashMap<String,String> response = new HashMap<String,String>();
		
		if (checkedButton == R.id.radioButtonClaro) {
			response.put("id","mobile");
			response.put("type","1");
		} else if(checkedButton == R.id.radioButtonTelmex) {
			response.put("id","phone");
			response.put("type","2");
		} else if(checkedButton == R.id.radioButtonCredito) {
			response.put("id","creditcard");
			response.put("type","3");
		} else if(checkedButton == R.id.radioButtonCard) {
			response.put("id","prepaidcard");	
			response.put("type","4");
		}
		
		return response;
	}
	
	/* CallBacks Radio and Relatives */
	private View.OnClickListener clickCallBack = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Tapping a row only checks its box, and the box's own listener does the rest. Tapping
			// a row whose box is already checked fires nothing, because setChecked with an
			// unchanged state does not call the listener.
			switch (v.getId()) {
				case R.id.lnt_payment_list_claro:{
					CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
					claro.setChecked(true);
					break;
				}
				case R.id.lnt_payment_list_telmex:{
					CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
					telmex.setChecked(true);
					break;
				}
				case R.id.lnt_payment_list_credito:{
					CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
					credit.setChecked(true);
					break;
				}
				case R.id.lnt_payment_list_card:{
					CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
					card.setChecked(true);	
					break;
				}
			}

		}
	};
	
	 private void setAvailables(ArrayList<ArrayList<HashMap<String,String>>> values)
     {
         // The map is rebuilt with every method set to false on each call, so methods missing from
         // this response are dropped.
         userAvailablePayments = new HashMap<String,Boolean>();
         userAvailablePayments.put("mobile",false);
         userAvailablePayments.put("phone", false);
         userAvailablePayments.put("creditcard", false);
         userAvailablePayments.put("prepaidcard", false);

         //Set Payment MSISDN
         String isMobile = JSON.getValueByKey(values,"mobile");

         //Set Payment PHONE
         String isPhone = JSON.getValueByKey(values,"phone");

         //Set Payment CREDITCARD
         String isCreditcard = JSON.getValueByKey(values,"creditCard");
         
         //Set Payment PREPAIDCARD
         String isPrepaidcardTemp = JSON.getValueByKey(values,"prepaidCard");
         // The prepaidCard value is itself JSON, parsed into rows of its own.
         ArrayList<ArrayList<HashMap<String,String>>> isPrepaidcard = JSON.loadJSON(isPrepaidcardTemp);
         
         if (isMobile != null && isMobile.length() > 0)
         {
        	userAvailablePayments.remove("mobile");
         	userAvailablePayments.put("mobile",true);
         	
         	//Set subs MSISDN
         	TextView txtSup = (TextView) findViewById(R.id.txt_msisdn_sup);
         	TextView txtSub = (TextView) findViewById(R.id.txt_msisdn_sub);
         	
         	// Shows two characters from index 2 and everything from index 8 on. For example,
         	// "5511987654321" becomes "11 XXXX-54321". The value needs at least eight characters,
         	// or substring throws.
         	String msisdn = isMobile.substring(2, 4)+" XXXX-"+isMobile.substring(8,isMobile.length());
         	
         	//Verifica registo cadastro
         	Button vEditClaro = (Button) findViewById(R.id.btn_edit_claro);
         	Button vRegClaro = (Button) findViewById(R.id.btn_reg_claro);
         	// Swaps the register button for the edit button only when both exist, and only then
         	// stores detail_claro.
         	if (vEditClaro!=null && vRegClaro!=null) {
         		vEditClaro.setVisibility(View.VISIBLE);
         		vRegClaro.setVisibility(View.GONE);
         		detail_claro = isMobile.substring(2, 4)+" XXXX-"+isMobile.substring(8,isMobile.length());
			}

         	
         	if (txtSub!=null && txtSup!=null) if (msisdn!=null) {
         		txtSup.setText(R.string.content_claro_signed);
        		txtSub.setText(msisdn);
        		txtSub.setVisibility(View.VISIBLE);
			}
         }

         //PHONE
         if (isPhone != null && isPhone.length() > 0)
         {
         	userAvailablePayments.remove("phone");
         	userAvailablePayments.put("phone",true);
         	
         	//Set subs MSISDN
         	TextView txtSup = (TextView) findViewById(R.id.txt_phone_sup);
         	TextView txtSub = (TextView) findViewById(R.id.txt_phone_sub);
         	if (txtSup!=null && txtSub!=null) {
         		txtSup.setText(R.string.content_telmex_signed);
         		// Reads the same key as isPhone, so the text shows the full phone value.
         		String phoneNumber = JSON.getValueByKey(values,"phone");
         		String phoneSub = "Número: "+phoneNumber;
         		txtSub.setText(phoneSub);
         		txtSub.setVisibility(View.VISIBLE);
			}
         }

         // CREDITCARD
         if (isCreditcard != null && isCreditcard.length() > 0)
         {
         	userAvailablePayments.remove("creditcard");
         	userAvailablePayments.put("creditcard",true);
         	
         	// The card is marked available even when cardFlag is missing; only the descriptive
         	// text depends on it.
         	String cardFlag = JSON.getValueByKey(values,"cardFlag");
         	//Set subs MSISDN
         	TextView txtSup = (TextView) findViewById(R.id.txt_cartao_credito_sup);
         	TextView txtSub = (TextView) findViewById(R.id.txt_cartao_credito_sub);
         	if (txtSup!=null && txtSub!=null && cardFlag!=null) {
         		txtSup.setText(R.string.content_cartao_credito_signed);
         		txtSub.setText(isCreditcard+" ("+cardFlag+")");
         		txtSub.setVisibility(View.VISIBLE);
			}
         }
         
         // PREPAIDCARD
         if (isPrepaidcard!=null && isPrepaidcard.size()>1)
         {
        	 String cardNumber = JSON.getValueByKey(isPrepaidcard,"cardNumber");
        	 String cardCredits = JSON.getValueByKey(isPrepaidcard,"cardCredits");
        	 String registerDate = JSON.getValueByKey(isPrepaidcard,"registerDate");
        	 //Set subs PREPAIDCARD
          	TextView txtSup = (TextView) findViewById(R.id.txt_cartao_claro_sup);
          	TextView txtSub = (TextView) findViewById(R.id.txt_cartao_claro_sub);
          	if (txtSup!=null && txtSub!=null&& cardNumber!=null && cardCredits!=null&& registerDate!=null) {
          		txtSup.setText(R.string.content_cartao_claromusica_signed);
          		String prepaidCardTxt = "Último "+cardNumber+", "+cardCredits+" em "+registerDate;
          		txtSub.setText(prepaidCardTxt);
          		txtSub.setVisibility(View.VISIBLE);
			}
         
          	userAvailablePayments.remove("prepaidcard");
        	userAvailablePayments.put("prepaidcard",true);
         }
     }
	 
	 private boolean isPaymentMethodAvailable(String method)
     {
		// An unknown or null method, such as the null id from an unmatched checkbox, gives null
		// here and so counts as unavailable.
		Boolean respose =  userAvailablePayments.get(method);
		return ((respose == null) ? false : respose.booleanValue());        
     }
	 
	 private void setRadios(ArrayList<ArrayList<HashMap<String,String>>> values) {
		 CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
		 CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
		 CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
		 CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
		 
		 //FORMA DE PAGAMENTO ESCOLHIDA
		 String temp_currentPaymentType = JSON.getValueByKey(values,"current_payment_type");
		 // A missing or non-numeric current_payment_type, or a value outside 1 to 4, leaves every
		 // box unchecked.
		 int currentPaymentType = Util.getIntValue(temp_currentPaymentType);
		 
		 // Checks at most one box from the server's current type; each case matches a type from
		 // getIdPaymentTypeByView.
		 switch (currentPaymentType) {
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
		 // The listeners are attached only after the initial check, so marking the current method
		 // does not send a setPayment request.
		 claro.setOnCheckedChangeListener(checkedCallBack);
		 credit.setOnCheckedChangeListener(checkedCallBack);
		 card.setOnCheckedChangeListener(checkedCallBack);
		 telmex.setOnCheckedChangeListener(checkedCallBack);
	 }
	 
	 private void setImageClaro() {
		 //Country for collors
	    String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
	 	
	    //Logo claro CT
	 	ImageView imgClaro = (ImageView) findViewById(R.id.img_claro);
        if (imgClaro!=null) {
        	// A stored country code of "mx", in any letter case, selects the first drawable of
        	// each pair; null or any other code selects the second.
        	if (store_ct!=null && store_ct.equalsIgnoreCase("mx")) {
        		imgClaro.setImageResource(R.drawable.logo_telcel);
			} else {
				imgClaro.setImageResource(R.drawable.logo_claro);
			}
        }
        ImageView imgCartaoClaro = (ImageView) findViewById(R.id.img_cartaoClaro);
        if (imgCartaoClaro!=null) {
        	if (store_ct!=null && store_ct.equalsIgnoreCase("mx")) {
        		imgCartaoClaro.setImageResource(R.drawable.logo_tarjetaclaro);
			} else {
				imgCartaoClaro.setImageResource(R.drawable.logo_cartaoclaro);
			}
        }   
	 }
	 
	//Validar plan sem cadastro
		private boolean validePlans(ArrayList<ArrayList<HashMap<String, String>>> values){
			// True only when the message equals "NO_PAYMENT_INFO_AVAILABLE", ignoring case; a
			// missing message gives false.
			boolean response = false;
			String message = JSON.getValueByKey(values, "message");
			if (message != null) {
				if (message.equalsIgnoreCase("NO_PAYMENT_INFO_AVAILABLE"))
					response = true;
			}
			return response;
		}
		
	 /* CallBacks Radio and Relatives */
	 private 	CompoundButton.OnCheckedChangeListener checkedCallBack = new CompoundButton.OnCheckedChangeListener() {

		 @Override
		 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			 
			 View vAguarde = findViewById(R.id.lnt_aguarde_full);
			 
			 // Only the mobile method can be registered from this screen; other unavailable
			 // methods get a toast instead.
			 ArrayList<String> editablePaymentMethods = new ArrayList<String>();
			 editablePaymentMethods.add("mobile");
			 
			 CheckBox claro = (CheckBox) findViewById(R.id.radioButtonClaro);
			 CheckBox credit = (CheckBox) findViewById(R.id.radioButtonCredito);
			 CheckBox card = (CheckBox) findViewById(R.id.radioButtonCard);
			 CheckBox telmex = (CheckBox) findViewById(R.id.radioButtonTelmex);
			 
			 
			 int checkedButton = buttonView.getId();
			 CheckBox checked = (CheckBox) findViewById(checkedButton);
			 
			 if(isChecked){
				 HashMap<String,String> paymentChecked = getIdPaymentTypeByView(checkedButton);
				 
				 // Unchecking a box that was checked calls this listener again with isChecked
				 // false. That nested call disables the boxes and calls unsetPayment for the old
				 // method, before setPayment runs for the new one.
				 if(isPaymentMethodAvailable(paymentChecked.get("id"))) {
					 if (checkedButton != R.id.radioButtonClaro) {
						claro.setChecked(false);
					}
					if (checkedButton != R.id.radioButtonCredito) {
						credit.setChecked(false);
					}
					if (checkedButton != R.id.radioButtonCard) {
						card.setChecked(false);
					}
					if (checkedButton != R.id.radioButtonTelmex) {
						telmex.setChecked(false);
					}	
					disableAllRadios();
					// The box is already checked, so this call fires no new event.
					checked.setChecked(true);
					((ControllerPayment)controller).setPayment(paymentChecked.get("id"), vAguarde);
				 } else {
					if(editablePaymentMethods.contains(paymentChecked.get("id"))){
						switch (buttonView.getId()) {
							case R.id.radioButtonClaro:
								// The listener is detached while the box is reverted, so the
								// uncheck does not call unsetPayment for a method that was never
								// set.
								checked.setOnCheckedChangeListener(null);
								checked.setChecked(false);
								checked.setOnCheckedChangeListener(this);
								Intent intent = new Intent(ViewPaymentList.this, ViewPaymentNewClaro.class);
								startActivity(intent);
								finish();
						     break;
						}
					} else{
						// For an unregistered non-mobile method, the toast explains the refusal
						// and the box is reverted silently, the same way as above.
						openToastInfoUser(ViewPaymentList.this,getResources().getText(R.string.title_plan_no_edit_payment),Toast.LENGTH_LONG);
						checked.setOnCheckedChangeListener(null);
						checked.setChecked(false); 
						checked.setOnCheckedChangeListener(this);
	                }
				 }
			 }  else {
				 // Reached when the user unchecks the current box, or through the uncheck cascade
				 // above; in both cases the boxes stay locked until a 452 or 453 result.
				 HashMap<String,String> paymentChecked = getIdPaymentTypeByView(checkedButton);
				 disableAllRadios();
				 ((ControllerPayment)controller).unsetPayment(paymentChecked.get("id"), vAguarde);
			 }
		 }
	 };

	
	@Override
	public ControllerCommon getController() {
		// A new controller instance is created on each call.
		return new ControllerPayment(this);
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}

	@Override
	public int getMenuContentID() {
		// The same layout as setContentView.
		return R.layout.formas_pagamento_list;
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
