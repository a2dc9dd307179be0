/*
 * Screen where the user enters a new mobile number for payment. Send passes any input longer than
 * seven characters to the validation screen as the "phone" extra and closes this screen; shorter
 * input is ignored with no message. onCreate backs out at once when started with a "Result" extra
 * of "1", and onActivityResult closes the screen on request 999 with result 1. It also sends a
 * page-view track and picks the logo from the stored country code.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentNewClaro extends ViewCommon{

	@Override
	protected Class getClassType() {
		return ViewPaymentNewClaro.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getIntent().getExtras();
		if (b!=null) {
			String resultStr = b.getString("Result");
			int resultCode = -1;
			if (resultStr!=null) {
				// The extra must be a base-10 integer string, or parseInt throws
				// NumberFormatException. A missing extra leaves resultCode at -1.
				resultCode = Integer.parseInt(resultStr);
			}
			// A result of 1 leaves the screen through onBackPressed as soon as it is created; the
			// track below is still sent.
			if (resultCode == 1) {
				onBackPressed();
			}
		}
		
		//Analytics page view
		GoogleAnalytics.sendTrack(this,"/minha-conta/pagamento/editar/mobile");
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.formas_pagamento_novo_claro);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		setTitleView(getString(R.string.title_view_forma_pagamento_novo));
		View vEnviar = findViewById(R.id.btn_forma_pagamento_enviar);
		if(vEnviar != null) {
			vEnviar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{	
					EditText edt = (EditText) findViewById(R.id.edt_novo_claro);
					if (edt!=null) {
						String phone = edt.getText().toString();
						// At least eight characters are required; for example, "5511987" (seven)
						// does nothing. No other format check is made here.
						if (phone.length() > 7) {
							Intent intent = new Intent(ViewPaymentNewClaro.this, ViewPaymentNewClaroValidar.class);
							intent.putExtra("phone", phone);
							startActivity(intent);
							finish();
						}
					}
					
				}
			});
		}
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
		if(imgRigth != null)
			imgRigth.setVisibility(View.INVISIBLE);
	
		//Imagem claro
		setImageClaro();
		
	}
	
	@Override
	public void setFirstRequest() {
		
	}
		
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String,String>>> values, int idView, View layoutView) {
		
	}
	
	 private void setImageClaro() {
		 //Country for collors
	     String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
	 	
	     //Logo claro CT
	 	 ImageView imgClaro = (ImageView) findViewById(R.id.img_claro);
         if (imgClaro!=null) {
         	// Same country test as the list screen, but the "mx" case uses a different drawable.
         	if (store_ct!=null && store_ct.equalsIgnoreCase("mx")) {
         		imgClaro.setImageResource(R.drawable.logo_telcel_app);
 			} else {
 				imgClaro.setImageResource(R.drawable.logo_claro);
 			}
         }
	 }
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only request 999 with result 1 closes this screen; any other combination leaves it
		 // open.
		 if (requestCode == 999 && resultCode == 1) {
			finish();
		 }
	}
	@Override
	public ControllerCommon getController() {
		// A new controller instance is created on each call, as in the list screen.
		return new ControllerPayment(this);
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}

	@Override
	public int getMenuContentID() {
		return R.layout.formas_pagamento_novo_claro;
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
