/*
 * A screen to change or remove the mobile-carrier payment number. onCreate shows the
 * "detail_claro" extra. setMenu wires the send, remove and back buttons and picks a logo by the
 * stored country code. Sending a number longer than seven characters opens the validation screen
 * with it as "phone" and finishes this one. A result under request id 51 that carries a "response"
 * value is shown as a toast, and the screen then closes.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentEditClaro extends ViewCommon {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		// With no extras, the detail text stays at its layout default.
		if(extras!=null){
			String detail_claro = extras.getString("detail_claro");
			TextView txtDetail_claro = (TextView) findViewById(R.id.detail_claro);
			if(txtDetail_claro!=null){
				txtDetail_claro.setText(detail_claro);
			}
			
		}
		
	}

	@Override
	protected Class getClassType() {
		return ViewPaymentEditClaro.class;
	}

	@Override
	public void load(View layoutView, int idView) {

	}


	@Override
	public int getMenuContentID() {
		return R.layout.formas_pagamento_edit_claro;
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
	public void setContentView() {
		setContentView(R.layout.formas_pagamento_edit_claro);
	}
	
	@Override
	public void setMenu() {
		super.setMenu();
		setTitleView(getString(R.string.title_view_forma_pagamento_editar_celular));
		View vEnviar = findViewById(R.id.btn_forma_pagamento_enviar);
		if(vEnviar != null){
			vEnviar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EditText edt = (EditText) findViewById(R.id.edt_novo_claro);
					if(edt != null){
						String phone = edt.getText().toString();
						// At least eight characters are needed. "12345678" passes, but "1234567"
						// does nothing and shows no message. Any character counts, spaces
						// included.
						if(phone.length() > 7){
							Intent intent = new Intent(ViewPaymentEditClaro.this, ViewPaymentNewClaroValidar.class);
							intent.putExtra("phone", phone);
							startActivity(intent);
							finish();
						}
					}
				}
			});
		}
		View vRemove = findViewById(R.id.btn_forma_pagamento_excluir_claro);
		if(vRemove != null){
			// Removal goes through the screen's controller with the argument "1". The cast holds
			// because getController returns a ControllerPayment.
			vRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ControllerPayment)controller).removePaymentMobile("1");
				}
			});
		}
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		if(imgLeft != null){
			// The left menu button is turned into a back button with a back icon.
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		
		if(imgRigth != null){
			imgRigth.setVisibility(View.INVISIBLE);
		}
		// The logo is chosen after the buttons are wired, each time setMenu runs.
		setImageClaro();
	}
	
	private void setImageClaro() {
		String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
		ImageView imgClaro = (ImageView) findViewById(R.id.img_claro);
		if(imgClaro != null){
			// A stored country of "mx", in any case, picks the alternate logo. A missing value or
			// any other code falls back to the default logo.
			if(store_ct != null && store_ct.equalsIgnoreCase("mx")){
				imgClaro.setImageResource(R.drawable.logo_telcel_app);
			}else{
				imgClaro.setImageResource(R.drawable.logo_claro);
			}
		}
	}

	@Override
	public void setFirstRequest() {

	}
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		switch (idView) {
			case 51:
				String response = JSON.getValueByKey(values, "response");
				// If there is no "response" value, the screen stays open and nothing is shown.
				if(response != null){
					openToastDebug(this, response, Toast.LENGTH_LONG);
					// Closes the screen after showing the response, returning to whatever screen
					// is below it in the back stack.
					onBackPressed();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerPayment(this);
	}

}
