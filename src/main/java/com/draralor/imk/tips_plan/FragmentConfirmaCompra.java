/*
 * Shows the purchase summary (plan price and label, chosen payment method) and sends the payment
 * confirmation. Both pieces of data come from the parent TipsPlanDialog. They are filled in when
 * the fragment becomes visible, and only if the parent has both a plan and a payment type
 * selected. The confirm button is hidden when offline. Otherwise a click shows loading and calls
 * ControllerPayment.confirmPayment with the "mobile" option, the trimmed plan_id and the wait
 * view.
 */
package com.draralor.imk.tips_plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentConfirmaCompra extends ViewCommon{

	TipsPlanDialog parentDialog;
	View rootView;
	private View vAguarde;
    /**
     * Payment option string passed to confirmPayment on every confirmation.
     */
    private final String paymentOption = "mobile";
    private final DialogCustom alertPayment = null;
    private final boolean start = true;
    String plan_id;
    ImageView image;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
	    rootView = inflater.inflate(R.layout.alert_tips_fragment_confirma_compra5, container, false);
	    parentDialog=(TipsPlanDialog)getParentFragment();
	    
		// The confirm handler later casts the inherited controller to ControllerPayment, so it is
		// set up here first.
		initController();
		
		View vConfirm=rootView.findViewById(R.id.btn_confirm_plan);
		
		if(isOffline()){
			vConfirm.setVisibility(View.GONE);
		}else{

			if(vConfirm != null){
		    	vConfirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {						
						showLoading();
						// Loading is shown on every click, but the confirmation request is only
						// sent when plan_id is non-null.
						if(plan_id!=null){
		        			((ControllerPayment) controller).confirmPayment(paymentOption, plan_id.trim(), vAguarde);
		        		}
					}
				});
		    }
		}
		
		image = (ImageView) rootView.findViewById(R.id.img_claro);
		
		return rootView;
	}
	
	@Override 
    public void setUserVisibleHint(boolean visible){
    	super.setUserVisibleHint(visible);
    	
    	if(visible){
    		// Both checks are needed because setPlanInfo and setPaymentInfo read the selected plan
    		// and payment type straight from the parent.
    		if(parentDialog.hasPlanSelected() && parentDialog.hasPaymentTypeSelected()){
    			setPlanInfo();	
    			setPaymentInfo();
    		}
    	}
    }

	private void setPlanInfo(){
		TipsPlanDialog parent=(TipsPlanDialog)getParentFragment();
		String planDescription=parentDialog.getPlanSelected().getProductLabel();
		String priceFormatted=parentDialog.getPlanSelected().getProductPriceWithCurrency();
				
		// Example: price "R$ 9,90" and label "Mensal" give "R$ 9,90 / Mensal".
		String finalString=priceFormatted+" / "+planDescription;
		
		TextView txt=(TextView)rootView.findViewById(R.id.txt_forma_pagamento_title_3);
		if(txt!=null){
			txt.setTextColor(Color.WHITE);
		}
		txt.setText(finalString);
	}
	private void setPaymentInfo(){
		// "-" stays as the shown text unless the payment type is 1.
		String paymentMethdoText="-";
		
		String country_code = Store.getCountryCode(getActivity().getApplicationContext());
	    
		// payment type 1: charged to the mobile line
		if(parentDialog.getPaymentTypeSelected().getPaymentType()==1){
			paymentMethdoText=parentDialog
					.getPaymentTypeSelected().getPaymentArgNumber(country_code);
			
			// The null check comes first so that a missing country code falls through to the
			// default logo; "mx" is matched without regard to case.
			if(country_code!=null && country_code.equalsIgnoreCase("mx")){   
				image.setImageResource(R.drawable.logo_telcel_transparent);
			}else{
				image.setImageResource(R.drawable.logo_claro_transparent);
			}
		}
		
		TextView txt=(TextView)rootView.findViewById(R.id.detail_payment);
		if(txt!=null){
			txt.setText(paymentMethdoText);
		}
	}
	
	/**
	 * ViewCommon overrides that this summary screen does not use; they return 0 or null or do
	 * nothing.
	 */
	@Override
	public int getMenuItemPosition(boolean performance) {
		return 0;
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int requestCode, View anchor) {	
	}
	@Override
	public ControllerCommon getPrimaryController() {
		return null;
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
