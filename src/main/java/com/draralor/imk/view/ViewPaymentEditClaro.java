/*
 * Shows the registered mobile billing number and lets the user replace it or delete it. Labels
 * come from the metadata manager, the current number from the "detail_claro" argument, and the
 * logo and input hint from the stored ISO country code. The send button checks the entered
 * number's length against the store's limits before switching the activity to the validation
 * state. The delete button asks the payment controller to remove the mobile method, and setContent
 * navigates back when that reply carries a "response" value.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.TelephoneNumberHintProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tela que exibe numero claro para operacao delete ou edicao
 */
@SuppressLint("InflateParams")
public class ViewPaymentEditClaro extends ViewCommon {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the fragment manager attaches it.
		this.rootView = inflater.inflate(R.layout.formas_pagamento_edit_claro, container, false);
		
		TextView txtTitleClaroDesc_1 = (TextView) this.rootView.findViewById(R.id.title_forma_pagamento_editar_claro_desc_1);
		TextView txtTitleClaroDesc_2 = (TextView) this.rootView.findViewById(R.id.title_forma_pagamento_editar_claro_desc_2);
		TextView txtTitleClaroDesc_3 = (TextView) this.rootView.findViewById(R.id.title_forma_pagamento_editar_claro_desc_3);
		TextView txtTitleClaroDesc_4 = (TextView) this.rootView.findViewById(R.id.title_forma_pagamento_editar_claro_desc_4);
		
		Button btnExcluir = (Button) this.rootView.findViewById(R.id.btn_forma_pagamento_excluir_claro);
		Button btnEnviar = (Button) this.rootView.findViewById(R.id.btn_forma_pagamento_enviar);
        
		txtTitleClaroDesc_1.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_editar_claro_desc_1"));
		txtTitleClaroDesc_2.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_editar_claro_desc_2"));
		txtTitleClaroDesc_3.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_editar_claro_desc_3"));
		txtTitleClaroDesc_4.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_editar_claro_desc_4"));
		btnExcluir.setText(ApaManager.getInstance().getMetadata().getString("title_btn_excluir"));
		btnEnviar.setText(ApaManager.getInstance().getMetadata().getString("title_btn_enviar"));
		
		// Without arguments the detail view keeps its layout default text.
		Bundle arguments = this.getArguments();
		if (arguments != null) {			
			String detail_claro = arguments.getString("detail_claro");
			TextView txtDetailClaro = (TextView) this.rootView.findViewById(R.id.detail_claro);
			if(txtDetailClaro != null)
				txtDetailClaro.setText(detail_claro);
		}
		initController();
		EditText edtNewClaro = (EditText) this.rootView.findViewById(R.id.edt_novo_claro);		
		// When no ISO code is stored the field keeps the hint from its layout.
		String isoCode = DiskUtility.getInstance().getValueDataStorage(this.getActivity(), "store_iso_country_code");
		if(edtNewClaro != null){
			edtNewClaro.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
		
		if(isoCode != null)
			edtNewClaro.setHint(TelephoneNumberHintProvider.getHint(this.getActivity(), isoCode));
		}
		View button = this.rootView.findViewById(R.id.btn_forma_pagamento_enviar);
		if (button != null) {
			button.setOnClickListener(v -> {
				// The field is looked up again at click time rather than captured from
				// onCreateView.
				EditText edtNewClaro1 = (EditText) this.rootView.findViewById(R.id.edt_novo_claro);
				if (edtNewClaro1 != null) {
					edtNewClaro1.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
					String numberInserted = edtNewClaro1.getText().toString();                    
					
					int minCharacters = Store.getMinNumDIG_DDD_PLUS_NUMBER(ViewPaymentEditClaro.this.getActivity().getApplicationContext());
					int maxCharacters = Store.getMaxNumDIG_DDD_PLUS_NUMBER(ViewPaymentEditClaro.this.getActivity().getApplicationContext());
					
					// Both limits are inclusive: with min 10 and max 11, a 10-digit entry passes
					// while 9 or 12 digits show the toast.
					if(numberInserted.length() >= minCharacters && numberInserted.length() <= maxCharacters ){
						Bundle bundle = new Bundle();
						bundle.putString("phone",  numberInserted);
						// The validation screen gets the number, a null plan and
						// shouldGoBackOnSmsFail set to true; addHistory(false) is applied to the
						// state before it runs.
						bundle.putSerializable("plan_selected", null);

						bundle.putBoolean("shouldGoBackOnSmsFail", true);
						
						((ResponsiveUIActivity)ViewPaymentEditClaro.this.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO_VALIDAR.addHistory(false).setBundle(bundle));
					}else{
						String currentCountryCode = Store.getCountryCode(ViewPaymentEditClaro.this.getActivity().getApplicationContext());
						
						// Country code is compared case-insensitively by upper-casing it first; BR
						// gets its own metadata message key.
						if(currentCountryCode.toUpperCase().compareTo("BR") == 0)
							ViewPaymentEditClaro.this.openToast(ApaManager.getInstance().getMetadata().getString("required_lenght_field"));
						else
							ViewPaymentEditClaro.this.openToast(ApaManager.getInstance().getMetadata().getString("required_lenght_field, min"));						
					}
				}

			});
		}
		
		button = this.rootView.findViewById(R.id.btn_forma_pagamento_excluir_claro);
		if (button != null) {
			// The delete button casts this.controller to ControllerPayment and calls
			// removePaymentMobile("1").
			button.setOnClickListener(v -> ((ControllerPayment) ViewPaymentEditClaro.this.controller).removePaymentMobile("1"));
		}
		   
		this.setImageClaro();
		
		String title = ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_register");		
		((ResponsiveUIActivity) this.getActivity()).modificarToolbar(false, title);
        
		return this.rootView;
	}

	/**
	 * Uses logo_telcel_transparent when the stored ISO code equals mx ignoring case; a missing or
	 * any other code gets logo_claro.
	 */
	private void setImageClaro() {		
		String isoCode = DiskUtility.getInstance().getValueDataStorage(this.getActivity(), "store_iso_country_code");
		
		ImageView imageView = (ImageView) this.rootView.findViewById(R.id.img_claro);
		if(imageView != null )
			if(isoCode != null && isoCode.equalsIgnoreCase("mx"))
				imageView.setImageResource(R.drawable.logo_telcel_transparent);
			else
				imageView.setImageResource(R.drawable.logo_claro);
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int what, View caller) {
	
		// Only replies with what equal to 51 are handled; when a "response" value is present the
		// activity navigates back, and any other reply is ignored.
		if(what == 51){
			String str = JSON.getValueByKey(content, "response");

			if(str != null)
				((ResponsiveUIActivity)this.getActivity()).backNavagation();
			
		}
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// The payment controller is built on the application context and receives this fragment
		// for its replies.
		return new ControllerPayment(this.getActivity().getApplicationContext(), this);
	}

	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int pagerPosition) { }

	@Override
	public int getMenuItemPosition(boolean createMenu) {
		return -1;
	}
}
