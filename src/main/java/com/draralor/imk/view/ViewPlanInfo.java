/*
 * Fragment screen that shows the user's current subscription plan: price, modality, expiration,
 * payment type, terms, special conditions and, in some cases, the mobile number. onCreateView
 * inflates the layout, reads its arguments into the activity intent so that onResume can apply
 * them again, and loads the cached Plan. setFirstRequest fills the screen from cached data when
 * offline. When online, it fetches the provision subscription, lists plans and asks for the user's
 * payment. Results come back through setContentInView as request codes 44 and 450. Most labels
 * come from metadata keys built from product id, provision product id and payment type, with plan
 * or subscription fields as fallback.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class ViewPlanInfo extends ViewCommon {

	// Assigned only in onCreateOptionsMenu, so it is null until the menu has been created.
	private MenuItem menuItemEditPlan;
	private Plan plan;
	// Set from the "fromLanding" argument. When true, the music id button is hidden instead of
	// switching to back navigation.
	private boolean flag;
	private boolean useNavigationBackBundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
		
		// The extras were written by onCreateView. On each resume the button is first shown, then
		// hidden again if flag is set, or back navigation is set instead.
		Bundle extras = getActivity().getIntent().getExtras();
		if(extras != null && (!extras.isEmpty())) {

			flag = extras.getBoolean("flag", false);
			useNavigationBackBundle = extras.getBoolean("useNavigationBackBundle", false);
			if(flag) {
				((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
			} else if(useNavigationBackBundle) {
				((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getMenuItemPosition(boolean isGridView) {
		return -1;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT params
		// are set explicitly a few lines below.
		rootView = inflater.inflate(R.layout.plan_info, null);
		getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_planos"));
		String title = ApaManager.getInstance().getMetadata().getString(
				"imu_minha_conta_btn_minha_conta_planos_com_plano");

		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);
		if (getArguments() != null) {
			// Arguments take priority over the intent here. Both values are copied into the
			// activity intent so that onResume, which reads only intent extras, applies the same
			// mode.
			flag = getArguments().getBoolean("fromLanding");
			useNavigationBackBundle = getArguments().getBoolean("USE_NAVIGATION_BACK",  false);
			getActivity().getIntent().putExtra("flag", flag);
			getActivity().getIntent().putExtra("useNavigationBackBundle",  useNavigationBackBundle);
			if(flag) {
				((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
			} else if(useNavigationBackBundle) {
				((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
			}
		}

		// The screen view is reported on every view creation, including recreation.
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_ASSINATURAcon plan");

		LinearLayout.LayoutParams hare = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(hare);

		// The menu may not be created yet when the view is built. In that case onCreateOptionsMenu
		// applies the offline rule itself.
		if(isOffline() && menuItemEditPlan != null){
			menuItemEditPlan.setVisible(false);
		}

		TextView title_plano_meu_plano_para_ideias = ((TextView)rootView.findViewById(R.id.title_plano_meu_plano_para_ideias));
		title_plano_meu_plano_para_ideias.setText(ApaManager.getInstance().getMetadata().getString("title_plano_meu_plano_para_ideias"));

		// Taken from the cache first, so the offline path in setFirstRequest has a plan to render.
		// Request 44 replaces it later.
		plan = Plan.getInstance(getActivity().getApplicationContext());
		initController();
		return rootView;
	}

	// Fills every section from plan and MySubscription. The menu is then invalidated so
	// onCreateOptionsMenu reevaluates the edit item against the current plan.
	private void setPlanInfo() {
		setMSISDN();
		setPlanImage();
		setPlanPrice();
		setPlanModality();
		setPlanExpiration();
		setPlanPaymentType();
		setPlanTerms();
		setPlanSpecialCondition();
		getActivity().invalidateOptionsMenu();
	}

	// The number row appears only when all of these hold: European flavor, stored payment type 1,
	// a non-empty mobile, and all four views present. Otherwise the row keeps its layout default.
	private void setMSISDN() {
		if(!Util.isEuropeanFlavor()) {
			return;
		}
		if(!PaymentTypeReq.hasPaymentType(context, 1)) {
			return;
		}

		String mobile = MySubscription.getInstance(context).getMobile();
		if(mobile == null || mobile.isEmpty()) {
			return;
		}

		View msisdnLayout = rootView.findViewById(R.id.linearLayout_msisdn);
		View msisdnDivider = rootView.findViewById(R.id.divider_msisdn);
		TextView msisdnLabel = (TextView) rootView.findViewById(R.id.label_msisdn);
		TextView msisdnValue = (TextView) rootView.findViewById(R.id.value_msisdn);

		if(msisdnLayout == null || msisdnDivider == null || msisdnLabel == null || msisdnValue == null) {
			return;
		}

		msisdnLayout.setVisibility(View.VISIBLE);
		msisdnDivider.setVisibility(View.VISIBLE);
		msisdnValue.setText(mobile);
	}

	private void setPlanImage() {
		ImageView planImageView = (ImageView)rootView.findViewById(R.id.img_jalterio);
		int imageResId = R.drawable.cm_ilimitado;
		// Promo plans show a different drawable than the default unlimited image.
		if(MySubscription.isPlanPromo(context)){
			imageResId = R.drawable.logo_claromusica_inicio;
		}
		planImageView.setImageDrawable(ContextCompat.getDrawable(context, imageResId));
	}

	private void setPlanPrice() {
		TextView value_plan = ((TextView) rootView.findViewById(R.id.value_plan));
		TextView txt_plano_valor = (TextView) rootView.findViewById(R.id.txt_plano_valor);

		value_plan.setText(ApaManager.getInstance().getMetadata().getString("title_plano_valor"));
		// Pincode subscribers see the active-code label instead of a price.
		if(MySubscription.getInstance(context).isHasPincode()){
			txt_plano_valor.setText(ApaManager.getInstance().getMetadata().getString("title_plano_active_code"));
		} else {
			// For example, product id 5, provision id 7 and payment type 2 give the key
			// "plan5_promo7_payment2_price". The other plan sections append their own suffix to
			// the same prefix.
			String metadataKey = "plan"+ plan.getProductId()
					+"_promo"+MySubscription.getInstance(context).getProductIdProvision()
					+"_payment"+plan.getPaymentType()
					+"_price";
			String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);
			String planValue = Util.getPlanPriceWithCurrency(context, plan);
			// In the European flavor the metadata is appended after the formatted price. Elsewhere
			// a non-empty metadata text replaces the price entirely.
			if(Util.isEuropeanFlavor()) {
				txt_plano_valor.setText(planValue + metadata);
			} else if(metadata.isEmpty()) {
				txt_plano_valor.setText(planValue);
			} else {
				txt_plano_valor.setText(metadata);
			}
		}
	}

	private void setPlanModality() {
		((TextView) rootView.findViewById(R.id.title_plano_modalidade)).setText(ApaManager.getInstance().getMetadata()
				.getString("title_plano_modalidade"));
		String plan_modality = "";

		// The plan label wins when present, otherwise the subscription's modality is used. A
		// non-empty "_modality" metadata entry overrides both.
		if(plan!=null && !plan.getProductLabel().isEmpty()){
			plan_modality = plan.getProductLabel();
		} else {
			plan_modality = MySubscription.getInstance(context).getModality();
		}
		String metadataKey = "plan"+ plan.getProductId()
				+"_promo"+MySubscription.getInstance(context).getProductIdProvision()
				+"_payment"+plan.getPaymentType()
				+"_modality";
		String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);
		TextView txt_plano_modalidade = (TextView) rootView.findViewById(R.id.txt_plano_modalidade);

		if(metadata.isEmpty()){
			txt_plano_modalidade.setText(plan_modality);
		} else {
			txt_plano_modalidade.setText(metadata);
		}
	}

	private void setPlanExpiration() {
		String txtTitleExpiration;
		// Promo is checked first, so a canceled promo plan still gets the expiration title. The
		// cancellation title applies only to canceled non-promo plans.
		if(MySubscription.isPlanPromo(getContext())){
			txtTitleExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_vencimento");
		} else if(plan.isCanceled()){
			txtTitleExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_cancelamento");
		} else {
			txtTitleExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_vencimento");
		}
		((TextView) rootView.findViewById(R.id.txt_plano_title_vencimento)).setText(txtTitleExpiration);

		String expirationDate;
		TextView txt_plano_vencimento = (TextView) rootView.findViewById(R.id.txt_plano_vencimento);

		// Pincode users see the pincode final date, with no metadata override. Others see the
		// formatted subscription expiration unless the "_expiration" metadata is non-empty.
		if(MySubscription.getInstance(context).isHasPincode()){
			MySubscription mySubscription = MySubscription.getInstance(context);
			expirationDate = getDate(mySubscription.getPincodeFinalDateSubscription());
			txt_plano_vencimento.setText(expirationDate);
		} else {
			expirationDate = getDate(MySubscription.getInstance(context).getDtExpiration());
			String metadataKey = "plan"+ plan.getProductId()
					+"_promo"+MySubscription.getInstance(context).getProductIdProvision()
					+"_payment"+plan.getPaymentType()
					+"_expiration";
			String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);
			if(metadata.isEmpty()){
				txt_plano_vencimento.setText(expirationDate);
			} else {
				txt_plano_vencimento.setText(metadata);
			}
		}

	}

	private void setPlanPaymentType() {
		TextView title_plano_forma_pagamento = (TextView) rootView.findViewById(R.id.title_plano_forma_pagamento);
		title_plano_forma_pagamento.setText(ApaManager.getInstance().getMetadata().getString("title_plano_forma_pagamento"));

		boolean hasPincodeMetaData = MySubscription.getInstance(context).isHasPincode();

		TextView txt_plano_forma_pagamento = ((TextView)rootView.findViewById(R.id.txt_plano_forma_pagamento));
		String txtpagamento;

		// Pincode subscriptions show "-" as the payment method.
		if(hasPincodeMetaData){
			txt_plano_forma_pagamento.setText("-");
		} else {
			// This key has no suffix, unlike the other sections.
			String metadataKey = "plan" + plan.getProductId()
					+ "_promo" + MySubscription.getInstance(context).getProductIdProvision()
					+ "_payment" + plan.getPaymentType();
			String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);
			// Fallback chain when no metadata exists: the subscription's type alias, then the name
			// of the stored PaymentType for the plan's payment type, then "-".
			if (metadata.isEmpty()) {
				txtpagamento = MySubscription.getInstance(context).getTypeAlias();
				if (txtpagamento == null || txtpagamento.isEmpty()) {
					txtpagamento = "-";
					PaymentType paymentType = PaymentType.loadSharedPrefence(context, plan.getPaymentType());
					if (paymentType != null) {
						txtpagamento = paymentType.getPaymentName();
					}
				}
				txt_plano_forma_pagamento.setText(txtpagamento);
			} else {
				txt_plano_forma_pagamento.setText(metadata);
			}
		}
	}

	private void setPlanTerms() {
		String metadataKey = "plan"+ plan.getProductId()
				+"_promo"+MySubscription.getInstance(context).getProductIdProvision()
				+"_payment"+plan.getPaymentType()
				+"_terms";
		TextView subscription_terms = (TextView) rootView.findViewById(R.id.subscription_terms);
		String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);
		// Terms are rendered as HTML and shown only when metadata exists. Otherwise the view keeps
		// its layout visibility.
		if(!metadata.isEmpty()){
			subscription_terms.setText(Html.fromHtml(metadata));
			subscription_terms.setVisibility(View.VISIBLE);
		}
	}

	private void setPlanSpecialCondition() {
		String metadataKey = "plan"+ plan.getProductId()
				+"_promo"+MySubscription.getInstance(context).getProductIdProvision()
				+"_payment"+plan.getPaymentType()
				+"_legal";
		String metadata = ApaManager.getInstance().getMetadata().getString(metadataKey);

		TextView txt_userSpecialCondition = (TextView) rootView.findViewById(R.id.userSpecialCondition);

		// Styling is applied even when neither source has text and the view stays in its default
		// state.
		txt_userSpecialCondition.setTextColor(Color.WHITE);
		txt_userSpecialCondition.setGravity(Gravity.CENTER_HORIZONTAL);

		// Metadata takes priority over the plan's own special-condition description. Both are
		// rendered as HTML.
		if(!metadata.isEmpty()){
			txt_userSpecialCondition.setText(Html.fromHtml(metadata));
			txt_userSpecialCondition.setVisibility(View.VISIBLE);
		} else if(Util.isNotEmpty(plan.getDescription_special_condition())){
			txt_userSpecialCondition.setVisibility(View.VISIBLE);
			txt_userSpecialCondition.setText(Html.fromHtml(plan.getDescription_special_condition()));
		}
	}

	@Override
	public void setFirstRequest(){

		// Offline, a preview subscription hides the whole plan block instead of showing cached
		// data.
		if(isOffline()){
			if(!MySubscription.getInstance(context).isPreview()) {
				setPlanInfo();
			} else {
				View lnt_plan_info = rootView.findViewById(R.id.lnt_plan_info);
				if(lnt_plan_info != null) {
					lnt_plan_info.setVisibility(View.GONE);
					if(isOffline()){
						menuItemEditPlan.setVisible(false);
					}
				}
			}
		} else {
			showLoading();

			// The callback lists plans and requests the user payment whether or not a provision
			// subscription came back. A null result additionally triggers an active-subscription
			// request.
			MySubscriptionController.getMyProvisionSubscription(context, mSubscription -> {
				if(mSubscription == null) {
					MySubscriptionController.requestActiveSubscription(context);
				}
				
				((ControllerUpsellScreen) controller).listPlans();

				ControllerPayment controller = new ControllerPayment(context, this);
				controller.getUserPayment();
			});
		}
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int adapterID, View rootView) {
	}

	@Override
	public void setContentInView(Object result, int request, String url) {
		// Responses can arrive after the fragment is detached. In that case nothing is saved or
		// drawn.
		if(getActivity() == null) {
			return;
		}

		Context context = MyApplication.getAppContext();
		if(context == null) {
			return;
		}

		switch(request) {
			// Request 44 carries the plan list. It is saved and then re-read through
			// Plan.getInstance, so the plan field matches the response before the screen is
			// filled.
			case 44:
				((PlanReq) result).saveSharedPreference(context);
				plan = Plan.getInstance(context);
				// Preview subscriptions get their data saved but the screen is not filled. Request
				// codes other than 44 and 450 are ignored.
				if(!MySubscription.getInstance(getActivity().getApplicationContext()).isPreview()) {
					setPlanInfo();
				}
				break;

			// Request 450 carries payment types. Saving them changes the active payment, so the
			// menu is invalidated to recompute the edit item.
			case 450:
				((PaymentTypeReq) result).saveSharedPrefence(context);
				getActivity().invalidateOptionsMenu();
				break;
		}
	}
	
	@Override
	public ControllerCommon getPrimaryController() {
		// A new controller is built on each call rather than reused.
		return new ControllerUpsellScreen(context, this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first discards items already in the menu, so only this screen's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.view_plan_info_options_menu, menu);
		
		menuItemEditPlan = (MenuItem) menu.findItem(R.id.imu_action_edit_plan);
		// The edit item is visible only when online and isVisibleMenuEditable agrees.
		menuItemEditPlan.setVisible(!isOffline() && isVisibleMenuEditable());
	}

	// Returns false if there is no active payment, if the plan is not editable, if a special
	// condition exists, or if the active payment type is 10. Otherwise it uses the commercial
	// showEditPlan parameter, where Boolean.valueOf yields true only for "true" in any letter
	// case; null or any other text yields false.
	private boolean isVisibleMenuEditable() {
		PaymentType payment = PaymentTypeReq.getActivePayment(MyApplication.getAppContext());
		if(payment == null) {
			return false;
		}

		if(!plan.isEditable(context)) {
			return false;
		}

		if(plan.getDescription_special_condition() != null && plan.getDescription_special_condition().length() > 0) {
			return false;
		}

		if(payment.getPaymentType() == 10) {
			return false;
		}

		return Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowEditPlan());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.imu_action_edit_plan) {
			PaymentType payment = PaymentTypeReq.getActivePayment(MyApplication.getAppContext());
			// Active payment type 11 gets a "not available" toast instead of opening the plan edit
			// state. The event is consumed either way.
			if(payment != null && payment.getPaymentType() == 11) {
				Toast.makeText(getActivity(), ApaManager.getInstance().getMetadata().getString("not_available_360_user"), Toast.LENGTH_SHORT).show();
			} else {
				((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS_EDIT);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	// Converts a "yyyy-MM-dd HH:mm:ss" timestamp to "dd/MM/yyyy", dropping the time. Null input
	// returns an empty string, and a parse failure is logged and also yields an empty string.
	private String getDate(String str) {
		String date = "";
		if (str != null) {
			SimpleDateFormat fdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date data = fdt.parse(str);
				date = format.format(data);
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}
		return date;
	}
}
