/*
 * First page of the tips dialog. It lists the parent's plans as buttons, shows a promotion banner
 * and text when the parent's first-free promotion has one, and offers an "already have a plan"
 * button and a pin-code button. Everything is built once in onCreateView from data that
 * TipsPlanDialog already holds. Clicks write the choice back to the parent through setPlanSelected
 * or setTryAlreadyPlan and then call nextTips. getPrimaryController returns null for this page.
 */
package com.draralor.imk.tips_plan;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ChatBalloon;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Promotion;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tela inicial do tips(Primeira) para mostrar os planos desponíveis.
 */
public class FragmentPlanTips extends ViewCommon {

	View rootView;
	TipsPlanDialog parentDialog;
	/**
	 * Taken once at creation from the stored payment data and not refreshed afterward.
	 */
	private boolean existPayment;
	private boolean existPaymentActive;

	private View dividerPinCode;
	private Button btnPinCode;

	Button had_already_plan;

	TextView label_promotion;
	ImageView plan_header2;

	private Promotion promotion;
	private ArrayList<Plan> plans;
	private ImageManager imageManager = ImageManager.getInstance();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.alert_tips_fragment_plan1, container, false);

		parentDialog = (TipsPlanDialog)getParentFragment();
		dividerPinCode =  rootView.findViewById(R.id.divider_pin_code);
		btnPinCode =  (Button) rootView.findViewById(R.id.btn_pin_code);

		label_promotion = (TextView) rootView.findViewById(R.id.label_promotion);
		plan_header2 = (ImageView) rootView.findViewById(R.id.plan_header2);
		had_already_plan = (Button) rootView.findViewById(R.id.btn_had_already_plan);
		// Switches the hosting activity's state, so the activity must be a ResponsiveUIActivity.
		btnPinCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_PIN_CODE);
			}
		});
		initController();

		setAlreadyPlan();

		// Must be non-null, since setPromotion reads its fields directly.
		promotion = parentDialog.getPromotionFirstFree();

		plans = parentDialog.getPlans();

		this.existPayment = PaymentTypeReq.hasPayment(getActivity().getApplicationContext());

		this.existPaymentActive = PaymentTypeReq.hasActivePayment(getActivity().getApplicationContext());

		// Runs after plans is assigned, because the fallback promotion text reads plans 0 and 1.
		setPromotion();

		setPlans();
		// The pin-code divider and button keep their layout visibility unless the parent reports a
		// pin-code promotion.
		boolean showPincodeBtn = parentDialog.hasPincodePromotion();
		if(showPincodeBtn){
			dividerPinCode.setVisibility(View.VISIBLE);
			btnPinCode.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> contents, int id,
			final View holder) {

	}

	private void setPromotion(){
		if(promotion.hasPromotion){

			label_promotion.setVisibility(View.VISIBLE);
			plan_header2.setVisibility(View.VISIBLE);

			String text = "";

			// A custom promotionInfo takes priority; otherwise the template is filled from the
			// first two plans, which must both exist. Example: plan 0 with label "monthly", symbol
			// "$" and price "9.90" fills %label0%, %currSymbol0% and %price0%.
			if(!promotion.promotionInfo.isEmpty()){

				text = promotion.promotionInfo;

			}else{

				text = getString(R.string.plan_label_promotion);

				text = text.replace("%label0%", plans.get(0).label);
				text = text.replace("%currSymbol0%", plans.get(0).currSymbol);
				text = text.replace("%price0%", plans.get(0).price);

				text = text.replace("%label1%", plans.get(1).label);
				text = text.replace("%currSymbol1%", plans.get(1).currSymbol);
				text = text.replace("%price1%", plans.get(1).price);
			}

			label_promotion.setText(text);
			plan_header2.setVisibility(View.VISIBLE);

			// A non-empty image path loads a remote image through ImageManager; otherwise a
			// bundled header is picked by Store.isPort.
			if(promotion.promotionImagePath != null && !promotion.promotionImagePath.isEmpty()){

				imageManager.setImage(promotion.promotionImagePath, plan_header2);

			}else {
				if(Store.isPort(getActivity().getApplicationContext())){
					plan_header2.setImageResource(R.drawable.promotion_header_pt);
				}else{
					plan_header2.setImageResource(R.drawable.promotion_header_es);
				}

			}

			if(promotion.promotionSeeMoreInfo != null && !promotion.promotionSeeMoreInfo.isEmpty()){

				String seeMore = getString(R.string.see_more);

				// Replaces the plain text with HTML that appends the bold see-more text, so any
				// markup in the promotion text is also rendered.
				label_promotion.setText(Html.fromHtml(text+" <b>"+seeMore+"</b>"));

				final String chatBallonStr = new String(promotion.promotionSeeMoreInfo);

				// The whole label becomes clickable and opens a balloon with the see-more info;
				// rootView is passed so the balloon can be placed relative to the page.
				label_promotion.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// passa uma referencia da rootview para encontrar onde está rootview
						ChatBalloon.show(chatBallonStr, v, rootView);


					}
				});
			}

		}else{
			plan_header2.setVisibility(View.GONE);
			label_promotion.setVisibility(View.GONE);
		}
	}


	private void setPlans(){

		// An empty plan list leaves the container untouched.
		if(plans.size()>0){
			ViewGroup lnt_plans = (ViewGroup) rootView.findViewById(R.id.lnt_plans);
			LayoutInflater inflater= getActivity().getLayoutInflater();
			if (lnt_plans!=null){

				int maxPlans;
				maxPlans = plans.size();



				for(int j=0 ; j< maxPlans ; j++){

					Plan p = plans.get(j);


					// Example: symbol "$", price "9.90" and label "monthly" give "$9.90 /
					// MONTHLY".
					String label = p.currSymbol+p.price+" "+"/"+" "+p.label.toUpperCase();

					View v = inflater.inflate(R.layout.item_plan, null);

					if (v!=null){

						Button btn_play = (Button)v.findViewById(R.id.btn_plan);

						if (btn_play!=null){

							btn_play.setText(label);

							configClickPlan(btn_play, p);

						}
						// Inserted at index j, so the plans keep list order and come before any
						// children already in the container.
						lnt_plans.addView(v,j);

					}
				}
			}

		}
	}

	private void setAlreadyPlan(){

		// In offline mode the button is hidden and gets no listener.
		if(Connectivity.isOfflineMode(getActivity())){
			had_already_plan.setVisibility(View.GONE);
		}else{
			had_already_plan.setVisibility(View.VISIBLE);
			had_already_plan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					parentDialog.setTryAlreadyPlan(true);
					parentDialog.nextTips();

				}
			});
		}

	}

	private void configClickPlan(View viewClick, final Plan p){

		if(viewClick != null){
			// Each listener captures its own Plan, so a button selects the plan it was built for.
			viewClick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					parentDialog.setPlanSelected(p);
					parentDialog.nextTips();

				}
			});
		}
	}

	@Override
	public ControllerCommon getPrimaryController() {

		return null ;
	}

	@Override
	public int getMenuItemPosition(boolean isPlaylist) {

		return 0;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getPagerPosition() {

		return 0;
	}

}
