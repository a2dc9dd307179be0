/*
 * An account screen: each time it resumes it reloads plan and payment info, and setContent sorts
 * the results by request id, 44 for plans and 45 for payment, into flags. The plan flags decide
 * which screen the plans button opens. The anonymous ControllerPlans built in getController only
 * wires the buttons, and every button starts another screen and then finishes this one. setMenu
 * wires the left menu button and hides the right one.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.view.View;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.controller.ControllerPlans;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMinhaConta extends ViewCommon {

	/**
	 * Set to true only when a non-empty result arrives under id 44, so the plans button can tell
	 * "no answer yet" apart from "answered, no plan".
	 */
	private boolean requestPlan = false;
	
	/**
	 * Keeps its last value when a later plan result is null or empty, because case 44 then skips
	 * both assignments.
	 */
	private boolean existPlan = false;
	
	private boolean existPayment = false;
	
	private boolean requestPayment = false;

	@Override
	protected Class getClassType() {
		return ViewMinhaConta.class;
	}
	
	@Override
	public int getMenuContentID() {
		return R.layout.minha_conta;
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
		// The menu highlight index depends on offline mode: 2 when offline, 5 otherwise.
		return isOffline() ? 2 : 5;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.minha_conta);
	}

	@Override
	public void setFirstRequest() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((ControllerPlans)controller).loadPlans(null);
		// Payment info uses a new ControllerPayment each time, not the screen's own controller.
		new ControllerPayment(this).loadPaymentInfo(null);
		GoogleAnalytics.sendTrack(this, "/minha-conta");
	}

	@Override
	public void load(View layoutView, int idView) {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		
		switch (idView) {
		case 44:
			// Null or empty plan results leave the flags as they were, so the plans button keeps
			// its previous target.
			if(values != null && values.size()>0){
				requestPlan = true;
				existPlan = validatePlan(values);
			}
		break;
		case 45:
			// Unlike case 44, this case sets its flags without checking values for null or empty.
			requestPayment = true;
			existPayment = validePayment(values);
			break;
		}
	}
	
	private boolean validePayment(ArrayList<ArrayList<HashMap<String, String>>> values) {
		String payment_type_name = JSON.getValueByKey(values, "payment_type_name");
		String payment_type = JSON.getValueByKey(values, "payment_type");
		// Example: name "Card" with type "1" gives true, while a name of "null" or a type of "2"
		// gives false. Calling equalsIgnoreCase on the literal "1" keeps a null type from
		// throwing.
		return payment_type_name != null && !payment_type_name.equalsIgnoreCase("null") && "1".equalsIgnoreCase(payment_type);
	}
	
	private boolean validatePlan(ArrayList<ArrayList<HashMap<String, String>>> values) {
		
		boolean validate = false;
		
		// Either showCancelButton "true" or a real id marks a plan, but mySubscription "-1"
		// overrides both. For example, id "7" with mySubscription "-1" gives false.
		String showCancelButton = JSON.getValueByKey(values, "showCancelButton");
		if(showCancelButton!=null && showCancelButton.equalsIgnoreCase("true")){
			validate=true;
		}
		
		String id = JSON.getValueByKey(values, "id");
		if(id!=null && !id.equalsIgnoreCase("null")){
			validate=true;
		}
		
		String mySubscription = JSON.getValueByKey(values, "mySubscription");
		if(mySubscription!=null && mySubscription.equals("-1")){
			validate=false;
		}
		

		return validate;
	}

	@Override
	public ControllerCommon getController() {
		// Errors are ignored, and this controller supplies no URL or parameters of its own. It
		// only sets the button actions.
		ControllerPlans controller = new ControllerPlans(this) {

			@Override
			protected void treatError(ViewCommon v, String error, int idC) {

			}

			@Override
			public void setActions() {
				View vPerfil = ViewMinhaConta.this.findViewById(R.id.btn_minha_conta_perfil);
				if (vPerfil != null) {
					vPerfil.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ViewMinhaConta.this.startActivity(new Intent(ViewMinhaConta.this, ViewPerfil.class));
							ViewMinhaConta.this.finish();
						}
					});
				}
				
				View vPlanos = ViewMinhaConta.this.findViewById(R.id.btn_minha_conta_planos);
				if (vPlanos != null) {
					vPlanos.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The plan list opens only when a plan result arrived and showed no
							// plan. Otherwise, including before any result has come in, plan info
							// opens.
							if(requestPlan && !existPlan){
								ViewMinhaConta.this.startActivity(new Intent(ViewMinhaConta.this, ViewPlans.class));
								ViewMinhaConta.this.finish();
							}else{
								ViewMinhaConta.this.startActivity(new Intent(ViewMinhaConta.this, ViewPlanInfo.class));
								ViewMinhaConta.this.finish();
								
							}
						}
					});
				}
				
				View vFormaPagamento = ViewMinhaConta.this.findViewById(R.id.btn_minha_conta_forma_pagamento);
				if (vFormaPagamento != null) {
					vFormaPagamento.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ViewMinhaConta.this.startActivity(new Intent(ViewMinhaConta.this, ViewPaymentList.class));
							ViewMinhaConta.this.finish();
						}
					});
				}
				
				View vAbout = ViewMinhaConta.this.findViewById(R.id.btn_about);
				if (vAbout != null) {
					vAbout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ViewMinhaConta.this.startActivity(new Intent(ViewMinhaConta.this, ViewSobre.class));
							ViewMinhaConta.this.finish();
						}
					});
				}
			}

			@Override
			public String getUrlRequest(ViewCommon v, int idC) {
				return null;
			}

			@Override
			public HashMap<String, String> getParameters(int idRequest) {
				return null;
			}
			
		};
		return controller;
	}
	
	@Override
	public void setMenu() {
		super.setMenu();
		View vMenuLeft = findViewById(R.id.btn_menu_left);
		if (vMenuLeft != null) {
			vMenuLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tap does nothing while no menu has been set.
					if(menu != null)
						showMenu(true);
				}
			});
		}

		View vMenuRight = findViewById(R.id.btn_menu_rigth);
		if (vMenuRight != null) {
			// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
			vMenuRight.setVisibility(View.INVISIBLE);
		}

		setTitleView(getString(R.string.title_view_minha_conta));

	}


}
