/*
 * Confirms a mobile number as a payment method through an SMS code. When the fragment becomes
 * visible, it takes the parent dialog's number, fills it in, sends the SMS request (request code
 * 46) and opens a waiting dialog. An SMS receiver registered in onCreateView and unregistered in
 * onDestroyView reads the code from a message sent by the expected sender. It fills the code field
 * and submits it (request code 49). setContent handles both responses: after 49 it refreshes the
 * token and saves the plan, then either registers a pin code or advances the parent. The
 * stopReceiving flag and the enabled state of the code field and resend button follow the waiting
 * dialog's lifecycle.
 */
package com.draralor.imk.tips_plan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerPinCode;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.customviews.dialogs.DialogAutoSMS;
import com.draralor.imk.customviews.dialogs.DialogSMSError;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.OnFocusChangeListenerHideSoftkeyboard;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentConfirmaFormaPgto extends ViewCommon{

	/**
	 * Request code under which DialogAutoSMS reports back to onActivityResult through
	 * setTargetFragment.
	 */
	public static final int REQUEST_CODE_DIALOG_SMS = 123;
	public static final int REQUEST_CODE_DIALOG_SUCCESS = 234;

	
	TipsPlanDialog parentDialog;
	View rootView;
	private View mensagemStatus;
	private View vReenviar;
	
	private EditText edtCod, edtNumber;
	
	/**
	 * These strings pick the step in changePaymentMobile: "sendSMS" asks for a code, "finish"
	 * submits it.
	 */
	private final String option_sendSMS = "sendSMS";
    private final String option_finish = "finish";
	
	private DialogAutoSMS dialogProgress;
	/**
	 * While true, smsReceiver ignores every incoming broadcast.
	 */
	private boolean stopReceiving = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		
	    rootView = inflater.inflate(R.layout.alert_tips_fragment_confirma_forma_pgto3, container, false);
	    parentDialog=(TipsPlanDialog)getParentFragment();

		initController();

		mensagemStatus = rootView.findViewById(R.id.mensagemSatus);
		mensagemStatus.setVisibility(View.GONE);

		edtNumber = (EditText)rootView.findViewById(R.id.edt_novo_claro);
		edtCod = (EditText)rootView.findViewById(R.id.edt_novo_claro_cod);

		if(edtNumber!=null && edtCod!=null){
		    String store_iso_country_code = DiskUtility.getInstance().getValueDataStorage(getActivity(),"store_iso_country_code");

			if(store_iso_country_code!=null){
				edtNumber.setHint(TelephoneNumberHintProvider.getHint(getActivity(), store_iso_country_code));
			}
			
			edtCod.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
			edtNumber.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
			
			// Keeping the soft keyboard visible is only forced when the code field actually took
			// focus.
			if(edtCod.requestFocus()){
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
			
			edtCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Fires on a hardware Enter key-down or the IME Done action. The number must
					// be longer than 7 characters and the code longer than 3; an 8-digit number
					// with a 4-digit code passes. Unlike enviaValidacao, it uses no store min/max
					// and shows no message when the check fails.
					if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
						String number = edtNumber.getText().toString();
						String cod = edtCod.getText().toString();
						if(number.length() > 7 && cod.length() > 3){
						    ((ControllerPayment)controller).changePaymentMobile(49, number, option_finish, cod, null);
						}
					}
					return false;
				}
			});
			
			vReenviar = rootView.findViewById(R.id.btn_novo_claro_reenviar);
		    if(vReenviar!=null){
		    	vReenviar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendSMSRequest();
					}
				});
		    }
			
		    View vConfirm = rootView.findViewById(R.id.btn_novo_claro_confirmar);
		    if(vConfirm!=null){
		    	vConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The code is submitted first, then the keyboard is hidden from the code
						// field's window.
						enviaValidacao();
						closeKeyBoards();
					}
				});
		    }
		}
		
		setImageClaro();
		
	    IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");       
	    // Registering with the BROADCAST_SMS permission means only broadcasters holding it are
	    // delivered. The registration must be matched by the unregister call in onDestroyView.
	    getActivity().registerReceiver(smsReceiver, intentFilter, android.Manifest.permission.BROADCAST_SMS, null); 
		
		String strTitle = getString(R.string.title_forma_pagamento_register);
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, strTitle);

		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The receiver is unregistered before the view is torn down, so no SMS callback touches
		// edtCod after that point.
		getActivity().unregisterReceiver(smsReceiver);
		super.onDestroyView();
	}
	
    @Override 
    public void setUserVisibleHint(boolean visible){
    	super.setUserVisibleHint(visible);
    	
    	if(visible){
    		// Each time the page becomes visible with a number from the parent, a fresh SMS
    		// request is sent; a null number skips this.
    		String number = parentDialog.getPhoneNumeber();
    		
    		if(number!=null){
    			edtNumber.setText(number);
    			sendSMSRequest();
    		}
    	}
    }
    
	private void closeKeyBoards(){
		InputMethodManager inputManager = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edtCod.getWindowToken(), 0);
	}
	
	/**
	 * Looks for a message whose originating address equals the configured sender, takes the code
	 * after the ':' in the body, fills the code field, closes the waiting dialog and submits the
	 * code.
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!stopReceiving){
				Bundle bundle = intent.getExtras();           
				SmsMessage[] msgs = null;
				if (bundle != null)
				{
					//---retrieve the SMS message received---
					Object[] pdus = (Object[]) bundle.get("pdus");
					// An empty PDU array means there is nothing to read.
					if(pdus.length==0)
						return;
					
					msgs = new SmsMessage[pdus.length];            
					try {
						for (int i=0; i<msgs.length; i++){            
							msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
							// The sender must match the resource string exactly, since compareTo
							// is case-sensitive.
							if(msgs[i].getOriginatingAddress().compareTo(context.getString(R.string.CLARO_SENDER_ID)) == 0){
								// the code follows the ':' in the message body
								String cod = msgs[0].getMessageBody();
								
								// Example: the body "Your code: 4821" splits into "Your code" and
								// " 4821", and trimming the second part gives "4821". A body
								// without ':' throws on codS[1], which lands in the catch below.
								String[] codS=cod.split(":");
								
								cod=codS[1].trim();
								
								edtCod.setText(cod);
								
								// Dismissing first re-enables the code field and resend button
								// through startReceiving, and only then is the code submitted.
								dismissDialog();
								enviaValidacao();
								return;
							}
						}
						// No PDU came from the expected sender, so the field is left untouched.
						return;
					}catch(Exception e){                         
						// Parse or cast failures are only logged; the user can still type the code
						// by hand.
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * Blocks automatic reading and manual input together.
	 */
	private void stopReceiving(){
		stopReceiving = true;
		edtCod.setEnabled(false);
		vReenviar.setEnabled(false);
	}
	
	/**
	 * Re-allows automatic reading and re-enables manual entry and resending.
	 */
	private void startReceiving(){
		stopReceiving = false;
		edtCod.setEnabled(true);
		vReenviar.setEnabled(true);
	}
	
	/**
	 * Keeps SMS reading on but locks manual entry and resending while waiting. Because the target
	 * fragment is set, the dialog's outcome comes back to onActivityResult under
	 * REQUEST_CODE_DIALOG_SMS.
	 */
	private void showDialog(){
		stopReceiving = false;
		edtCod.setEnabled(false);
		vReenviar.setEnabled(false);
		
		FragmentManager fm = getActivity().getSupportFragmentManager();
		DialogAutoSMS dialog = new DialogAutoSMS();
		dialogProgress = dialog;
		dialog.setTargetFragment(this, REQUEST_CODE_DIALOG_SMS);
		dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "dialogAutoSMS");
	}
	
	/**
	 * Only acts while a waiting dialog is tracked, so repeated calls dismiss it at most once.
	 */
	private void dismissDialog(){
		if(dialogProgress != null){
			dialogProgress.dismiss();
			dialogProgress = null;
			startReceiving();
		}
	}
	
    /**
     * Only the length is checked here, against the store's inclusive min/max, not whether the
     * input is all digits. A valid number triggers request 46 and the waiting dialog. Example with
     * min 10 and max 11: a 9-character number only shows a message.
     */
    private void sendSMSRequest()
    {
    	String number = edtNumber.getText().toString();
    	mensagemStatus.setVisibility(View.GONE);
    	
    	Util.hideKeyboard(getActivity());

    	int min = Store.getMinNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());
    	int max =Store.getMaxNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());

    	if(number.length() >= min && number.length() <= max){
    		((ControllerPayment)controller).changePaymentMobile(46, number, option_sendSMS, null, null);
    		showDialog();
    	}
    	else{
    		// As in the registration screen, "BR" gets the message without the minimum and other
    		// stores get it formatted with min.
    		if(Store.getCountryCode(getActivity().getApplicationContext()).toUpperCase().compareTo("BR") == 0){
				Util.openToastOnActivity(getActivity(), getResources()
						.getString(R.string.required_number_field));
			}else{
				Util.openToastOnActivity(getActivity(), getResources()
						.getString(R.string.required_number_field, min));
			}
    	}
    }
	
    /**
     * Checks, in order, that the code is non-empty, that the number length is within the store's
     * min/max, and that the code is longer than 3 characters. Request 49 is sent only when all
     * three pass.
     */
    private void enviaValidacao()
    {
    	String number = edtNumber.getText().toString();
    	String code = edtCod.getText().toString();

    	if(code == null || code.length() == 0){
    		Util.openToastOnActivity(getActivity(), getResources()
					.getString(R.string.required_field));
    		return;
    	}

    	int min = Store.getMinNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());
    	int max =Store.getMaxNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());

    	if(number.length() >= min && number.length() <= max){

    		if(code.length() > 3){
    			((ControllerPayment)controller).changePaymentMobile(49, number, option_finish, code, null);
    		}
    		else{
    			Util.openToastOnActivity(getActivity(), getResources()
    					.getString(R.string.title_alert_forma_pagamento_erro_title_2, min));
    		}
    	}
    	else{
    		Util.openToastOnActivity(getActivity(), getResources()
					.getString(R.string.required_lenght_field, min));
    	}
    }
    
    @SuppressWarnings("deprecation")
	private void setImageClaro(){
        String store_iso_country_code = DiskUtility.getInstance().getValueDataStorage(getActivity(),"store_iso_country_code");
        ImageView img = (ImageView)rootView.findViewById(R.id.img_claro);
        
        if(img!=null){
        	if(store_iso_country_code!=null && store_iso_country_code.equalsIgnoreCase("mx")){   
        		img.setImageResource(R.drawable.logo_telcel_transparent);
        	}else{
        		img.setImageResource(R.drawable.logo_claro_transparent);
        	}
        }
	}
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int requestCode, View anchor) {
		// Reads the "success" value from the parsed response; it may be null.
		String success = JSON.getValueByKey(result, "success");
		
		switch(requestCode){
			// Response to the SMS request sent by sendSMSRequest: loading is hidden and the
			// returned value, or "Erro", goes to the debug toast.
			case 46: {
				hideLoadingWithDelay();
				if(success != null)
					openToastDebug(success);
				else
					openToastDebug("Erro");
			}
			break;
			// Response to the code submission. The steps that follow run whatever the success
			// value holds.
			case 49: {
				if(success != null && success.equalsIgnoreCase("FINISH")){
				}
				
				Context context = getActivity().getApplicationContext();		
				LoginRegisterReq.getToken(context);
				final String isoCountryCode = Store.getCountryCode(context);
				ControllerUpsellScreen.saveCurrentPlan(context);	
				
				// A pending pin code is registered through a new ControllerPinCode that reports
				// back to this fragment; otherwise the parent moves straight to its next step.
				if(parentDialog.hasPinCodeToSend()){
					ControllerPinCode controller= new ControllerPinCode(getActivity().getApplicationContext(), this);
					controller.registerPinCode(parentDialog.getPinCode());
				}else{
					parentDialog.nextTips();
				}
			}
			break;
		}
	}
	
	
	@Override
	public void setContentInView(Object response, int requestCode, String content) {
		switch(requestCode){
			// Response for PinCodeReq. It runs the same token, plan-save and pin-or-next sequence
			// as case 49.
			case 1301:{
				boolean isSuccess=((PinCodeReq) response).isSuccess();
				
				Context context = getActivity().getApplicationContext();		
				LoginRegisterReq.getToken(context);
				final String isoCountryCode = Store.getCountryCode(context);
				ControllerUpsellScreen.saveCurrentPlan(context);	
				
				if(parentDialog.hasPinCodeToSend()){
					ControllerPinCode controller= new ControllerPinCode(getActivity().getApplicationContext(), this);
					controller.registerPinCode(parentDialog.getPinCode());
				}else{
					parentDialog.nextTips();
				}
			}break;
		}			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
			// On the error result the controls are re-enabled and DialogSMSError is shown. Its
			// button also reveals the status message so the user can retry by hand. A cancel
			// result only re-enables the controls.
			case REQUEST_CODE_DIALOG_SMS: {
				// 1231: the SMS dialog reported an error, 0: cancelled
				if (resultCode == 1231) {
					edtCod.setEnabled(true);
					vReenviar.setEnabled(true);
					DialogSMSError dial = new DialogSMSError(getActivity(), new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							mensagemStatus.setVisibility(View.VISIBLE);
							edtCod.setEnabled(true);
							vReenviar.setEnabled(true);
						}
					});

					dial.show();
				} else if (resultCode == 0) {
					edtCod.setEnabled(true);
					vReenviar.setEnabled(true);
				}
			}
		}
	}
	@Override
	public ControllerCommon getPrimaryController() {
    	// Each call builds a new ControllerPayment bound to this fragment.
    	return new ControllerPayment(getActivity().getApplicationContext(), this);
	}
	
	/**
	 * Paging and menu hooks this screen does not use; they return 0 or do nothing.
	 */
	@Override
	public int getMenuItemPosition(boolean performance) {
		return 0;
	}
	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int i) {		
	}
	@Override
	public void setFirstRequest() {
	}


	

}
