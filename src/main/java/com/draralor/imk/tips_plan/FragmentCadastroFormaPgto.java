/*
 * Collects a phone number for the plan-purchase flow run by a parent TipsPlanDialog, checks it and
 * hands it back to that dialog. onCreateView wires both the send button and the keyboard's send
 * action to sendNumber. sendNumber runs validatePhoneNumber and, only when it passes, stores the
 * number on the parent and moves the parent to its next step. The fragment must be hosted inside a
 * TipsPlanDialog, since getParentFragment is cast to it.
 */
package com.draralor.imk.tips_plan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.OnFocusChangeListenerHideSoftkeyboard;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class FragmentCadastroFormaPgto extends ViewCommon{

	TipsPlanDialog parentDialog;
	EditText editText;
	View vEnviar;
	View rootView;
	ImageView imgClaro;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		
	    rootView = inflater.inflate(R.layout.alert_tips_fragment_cadastro_forma_pgto2, container, false);
	    // The cast throws ClassCastException if the parent fragment is not a TipsPlanDialog;
	    // sendNumber relies on this reference.
	    parentDialog=(TipsPlanDialog)getParentFragment();

	    vEnviar=rootView.findViewById(R.id.btn_forma_pagamento_enviar);
	    if(vEnviar!=null){
	    	vEnviar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendNumber();
				}
			});
	    }

	    String store_iso_country_code = null;
	    
		editText=(EditText)rootView.findViewById(R.id.edt_novo_claro);
		store_iso_country_code=Store.getCountryCode(getActivity());
		
		if(editText!=null){
			editText.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
			
			// The hint is only set when the store reports a country code; otherwise the layout's
			// own hint stays.
			if(store_iso_country_code!=null){
				editText.setHint(TelephoneNumberHintProvider.getHint(getActivity(), store_iso_country_code));
			}
			
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId,
			            KeyEvent event) {
			    	if(actionId == EditorInfo.IME_ACTION_SEND){
			    		sendNumber();
			        // Returning false lets the editor go on with its default action handling after
			        // the number is sent.
			        return false;
			    	}
			        return false;
			    }
			});
		}
		
		String strTitle = getString(R.string.title_forma_pagamento_register);
		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, strTitle);
		
	    return rootView;
	}
	
	public void sendNumber(){
		if(editText!=null){
			editText.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
			String num=editText.getText().toString();
			// When validation fails, nothing is stored on the parent and the flow stays on this
			// step; validatePhoneNumber has already shown the reason.
			if(validatePhoneNumber(num)){
				parentDialog.setNumber(num);
				parentDialog.nextTips();
			}
			
		}
	}

	/**
	 * Checks, in order, that the input is non-empty, that its length lies within the store's
	 * inclusive min/max, and that it holds only digits. Each failure shows its own message.
	 * Example with min 10 and max 11: "1199998888" passes, while "11-9999888" has the right length
	 * but fails StringUtils.isNumeric.
	 */
	private boolean validatePhoneNumber(String num)
	{
		boolean retorno = false;
		int min_author_login, max_author_login;
		if(num.length()>0){
			min_author_login = Store.getMinNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());
			max_author_login = Store.getMaxNumDIG_DDD_PLUS_NUMBER(getActivity().getApplicationContext());
			
			if(num.length() >= min_author_login && num.length() <= max_author_login) {
				if (StringUtils.isNumeric(num)) {
					retorno = true;
				} else {
					Util.openToastOnActivity(getActivity(), getResources()
							.getString(R.string.required_number_field, min_author_login));
				}
			}
			else{
				// For the "BR" store the length message is shown without the minimum; other stores
				// get it formatted with min_author_login.
				if(Store.getCountryCode(getActivity().getApplicationContext()).toUpperCase().compareTo("BR") == 0){
					Util.openToastOnActivity(getActivity(),
							getResources().getString(R.string.required_lenght_field));
				}else{
					Util.openToastOnActivity(getActivity(),
							getResources().getString(R.string.required_lenght_field, min_author_login));
				}
			}
		}
		else{
			// The empty case uses a plain short Toast rather than Util.openToastOnActivity.
			Toast.makeText(getActivity(), getResources()
					.getString(R.string.required_field), Toast.LENGTH_SHORT).show();
		}
		
		return retorno;
	}

	/**
	 * The remaining ViewCommon overrides are stubs that return 0 or null or do nothing, because
	 * this screen loads no content of its own.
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
