/*
 * Shows the final confirmation step for buying a subscription plan and carries out the purchase.
 * onCreateView fills labels from ApaManager metadata and reads the landing arguments.
 * setFirstRequest then asks for the plan list and the user's payment method. setContentInView
 * stores each answer by request code: 1507 picks the plan and 450 picks the payment method. The
 * confirm button only calls buyPlan once both have arrived. A purchase result (code 47) is success
 * or SUBS_ALREADY_EXISTS: the plan list is refreshed, a success dialog opens and, on the landing
 * path, closing it moves the landing flow on with the saved login request.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.PaymentAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.GloblalPlans;
import com.draralor.imk.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
@Instrumented
public class ViewPaymentInfoLanding extends ViewCommon {

	/**
	 * Set in onAttach and read in onResume to reach the hosting LandingUIActivity.
	 */
	private Activity mActivity;
	// dialog de msje de error/succes de compra
	private DialogCustom alertPayment = null;

	/**
	 * Application context used for shared-preference reads and writes and for background requests,
	 * so they do not depend on the fragment being attached.
	 */
	private final Context context = MyApplication.getAppContext();
	// codigo de pais
	private String countryCode = Store.getCountryCode(MyApplication.getAppContext());
	// token
	private String token = LoginRegisterReq.getToken(context);

	// Metodo de pago y plan
	private PaymentType currentPayment;
	/**
	 * Response of the payment-method request (code 450), saved to preferences before the active
	 * method is read back.
	 */
	private PaymentTypeReq paymentTypeReq;
	/**
	 * Response of the plan-list request (code 1507), turned into GloblalPlans to choose the plan.
	 */
	private PlanReq planReq;
	private GloblalPlans globlalPlans;
	/**
	 * Stays null until the plan-list response matches plan id 38 or 39; both purchase buttons do
	 * nothing while it is null.
	 */
	private Plan plan;

	/**
	 * True only when the arguments say so; it selects the landing layout (cancel link, divider
	 * hidden) over the menu layout (back navigation, full-size root).
	 */
	private boolean from_landing;
	private ImageView logo_info;
	private TextView privacyPolicies;
	private TextView termsAndConditions;

	/**
	 * Login data carried through the landing flow; it is used for the login after cancelling and
	 * is passed on after a successful purchase.
	 */
	private LoginRegisterReq loginReq;

	/**
	 * Plan id as text from the "plan_selected" argument; when it is null, every numeric use treats
	 * it as 0.
	 */
	private String planIdFromLanding;
	private Dialog loadingView;

	private TextView label_one_step_plan;
	private TextView label_verify_correct_data;
	private TextView txt_2;
	private TextView label_active_promotion;
	private TextView txt_cancel;
	private TextView tv_active_promotion;
	private TextView label_your_subscription;
	private TextView txt_forma_pagamento_title_4;
	private TextView txtCancel;

	private View viewDivider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept in rootView because later response handlers look up views in
		// it long after this method returns.
		rootView = inflater.inflate(R.layout.formas_pagamento, container, false);

		viewDivider = rootView.findViewById(R.id.view_divider);

		// Reports this screen to analytics under a fixed key each time the view is created.
		ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_COMPRA_FINALIZAR");
		// inicia el controller que cotrola las request
		initController();
		label_one_step_plan = (TextView)rootView.findViewById(R.id.label_one_step_plan);
		label_verify_correct_data = (TextView)rootView.findViewById(R.id.label_verify_correct_data);
		txt_2 = (TextView)rootView.findViewById(R.id.txt_forma_pagamento_title_2);
		label_active_promotion = (TextView)rootView.findViewById(R.id.txt_forma_pagamento_title_2);
		tv_active_promotion = (TextView)rootView.findViewById(R.id.tv_active_promotion);
		label_your_subscription = (TextView)rootView.findViewById(R.id.label_your_subscription);
		txt_forma_pagamento_title_4 = (TextView)rootView.findViewById(R.id.txt_forma_pagamento_title_4);
		txt_cancel = (TextView)rootView.findViewById(R.id.txt_cancel);
		// Every visible label comes from the remote metadata bundle, not from string resources, so
		// texts change without a new build.
		label_one_step_plan.setText(ApaManager.getInstance().getMetadata().getString("label_one_step_plan"));
		label_verify_correct_data.setText(ApaManager.getInstance().getMetadata().getString("label_verify_correct_data"));
		txt_2.setText(ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_title_2"));
		label_active_promotion.setText(ApaManager.getInstance().getMetadata().getString("label_active_promotion"));
		label_your_subscription.setText(ApaManager.getInstance().getMetadata().getString("label_your_subscription"));
		txt_forma_pagamento_title_4.setText(ApaManager.getInstance().getMetadata().getString("label_your_payment"));
		// inicia los elementos graficos de la vista
		logo_info = (ImageView)rootView.findViewById(R.id.img_jalterio);
		privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
		termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);

		// These metadata strings may contain HTML markup, so they go through Html.fromHtml before
		// display.
		txt_cancel.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("cancel_buy")));
		termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
		privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));

		// obtiene los argumentos
		if (getArguments() != null) {
			// getBoolean yields false when the key is missing, so arguments without "fromLanding"
			// fall back to the menu path.
			this.from_landing = getArguments().getBoolean("fromLanding");
			this.planIdFromLanding = getArguments().getString("plan_selected");
		}
		if (this.from_landing) {
			viewDivider.setVisibility(View.GONE);
			// from_landing can only be true if arguments exist, so getArguments() is non-null
			// here.
			loginReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
			// When the arguments hold no login request, the copy written by onSaveInstanceState is
			// used after the fragment is recreated.
			if (loginReq == null && savedInstanceState != null) {
				loginReq = (LoginRegisterReq) savedInstanceState.getSerializable("loginreq");
			}
			txt_cancel.setVisibility(View.VISIBLE);
			// The cancel link and its confirmation dialog exist only on the landing path.
			txt_cancel.setOnClickListener(v -> openAlertRedirect());

			((LandingUIActivity) getActivity()).ocultaToolbar(false);
		} else {
			((LandingUIActivity) getActivity()).setTitle(ApaManager.getInstance().getMetadata().getString("title_view_forma_pagamento"));
			((LandingUIActivity) getActivity()).setNavigationModeBack();
			// cuando viene de menu se ajusta el height
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Opened from the menu, the root fills its parent in both directions.
			rootView.setLayoutParams(params);
		}

		// terminos del plan seleccionado
		int plan_id = Integer.valueOf(planIdFromLanding != null ? planIdFromLanding : "0");

		TextView plan_terms = (TextView) rootView.findViewById(R.id.plan_terms);
		// The terms key is built from the plan id, e.g. id 38 gives "plan38_optin_terms" and a
		// missing id gives "plan0_optin_terms"; the terms view is shown only when that key has
		// non-empty text.
		String text_plan_terms = ApaManager.getInstance().getMetadata().getString("plan"+plan_id+"_optin_terms");
		if((text_plan_terms != null) && !text_plan_terms.isEmpty()) {
			plan_terms.setText(text_plan_terms);
			plan_terms.setVisibility(View.VISIBLE);
		}

		final Button btn_confirmar = (Button) rootView.findViewById(R.id.btn_confirm_plan);
		btn_confirmar.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
		// When isOffline returns true the confirm button is hidden, so no purchase can be started
		// from this screen.
		if (isOffline()) {
			// oculta el boton
			btn_confirmar.setVisibility(View.GONE);
		} else {
			// compra el plan
			if (btn_confirmar != null) {
				btn_confirmar.setOnClickListener(v -> {
                    // Plan comes from the 1507 response and currentPayment from the 450 response;
                    // a tap before both have arrived is ignored, and the plan id is trimmed before
                    // buyPlan sends it with the payment config name.
                    if (this.plan != null && this.plan.id != null && this.currentPayment != null) {
                        ((ControllerPayment) controller).buyPlan(this.currentPayment.getPaymentConfigName(), this.plan.id.trim());
                    }
                });
			}
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views were looked up in onCreateView, which the fragment lifecycle runs before
		// onViewCreated.
		if(privacyPolicies != null) {
			privacyPolicies.setOnClickListener(v -> loadPrivacyPolicies());
		}
		if(termsAndConditions != null) {
			termsAndConditions.setOnClickListener(v -> loadTermsAndContitions());
		}
	}

	// inicia Activity
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onResume can reach the host activity without calling getActivity.
		this.mActivity = activity;
	}


	@Override
	public void onResume() {
		super.onResume();

		// onResume runs after onCreateView, so this true overrides the false set on the landing
		// path each time the screen returns to the foreground.
		if (mActivity != null) {
			((LandingUIActivity) mActivity).ocultaToolbar(true);
		}
	}

	private void setPlanInfo() {
		if (plan != null) {
			String nombrePlan = plan.label;
			// Builds "symbol price / label", e.g. currSymbol "$", price "99" and label "Monthly"
			// give "$ 99 / Monthly".
			String price = plan.currSymbol +" "+ plan.price + " / " + nombrePlan;
			// texto descripcion plan
			TextView tv_your_subscription = (TextView) rootView.findViewById(R.id.tv_your_subscription);
			tv_your_subscription.setText(price);
		}
	}

	// hace el request a los servicios para traer la info de plan y tipo de pago
	@Override
	public void setFirstRequest() {
		// trae los planes sin token
		new ControllerPayment(getActivity().getApplicationContext(), this).getProductWithOutToken(countryCode);
		// request de metodo de pago
		new ControllerPayment(getActivity().getApplicationContext(), this).getUserPayment();
	}

	/** Listener de request */

	@Override
	public void setContentInView(Object data, int requestCode, String url) {

		// Request codes: 47 is the purchase, 1507 the plan list and 450 the user's payment method;
		// any other code is ignored.
		switch (requestCode) {
			// compra completada
			case 47:
				BaseRequest responseCompra = ((BaseRequest) data);
				if (responseCompra != null) {
					String response = responseCompra.getResponse();
					// The response is compared ignoring case; "success" and "PROMOTION_SUCCESS"
					// both count as a completed purchase, and any other value leaves the screen
					// unchanged.
					if (response.equalsIgnoreCase("success") || response.equalsIgnoreCase("PROMOTION_SUCCESS")) {
						// PLAN COMPRADO CON EXITO
						// trae la lista de planes activos
						ControllerCommon.request(context, Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, token), null, response1 -> {
                            // The refreshed plan list is saved to preferences and the active
                            // subscription is requested again, so later screens see the new plan.
                            PlanReq planReq = GsonSingleton.getInstanceGson().fromJson(response1, PlanReq.class);
                            planReq.saveSharedPreference(ViewPaymentInfoLanding.this.context);
							MySubscriptionController.requestActiveSubscription(ViewPaymentInfoLanding.this.context);
                            // si trae el plan activo el usuario actualiza su cuando expiro y
                            // el estado de la suscripcion
                            if (getActivity() == null) return;
                            // The response may arrive after the fragment has left its activity,
                            // hence the null check above; the dialog and the analytics call run on
                            // the UI thread.
                            getActivity().runOnUiThread(() -> {
                                // Abre un dialog y esoucha el evento para cargar el siguiente
                                // view
                                openAlertPaymentSuccess();
                                // Analytics reads the plan and payment method back from stored
                                // state by context rather than from this fragment's fields.
                                Plan plan = Plan.getInstance(ViewPaymentInfoLanding.this.context);
                                PaymentType activePayment = PaymentTypeReq.getActivePayment(ViewPaymentInfoLanding.this.context);
								PaymentAnalitcs.completePayment(
										ViewPaymentInfoLanding.this.context, activePayment.getPaymentName(),
										plan.getProductName(),
										plan.getProductPrice(), plan.getProductId());
                            });
                        }, null);
					}
				}
				break;
			// lista de planes
			case 1507:
				planReq = (PlanReq) data;
				// Plan id 38 picks the weekly product and 39 the monthly one; any other id,
				// including the 0 used for a missing id, leaves plan unchanged, so no price is
				// shown and purchase taps do nothing.
				globlalPlans = GloblalPlans.getGloblalPlans(planReq.products);
				globlalPlans.getSingleProduct();
				switch (Integer.valueOf(planIdFromLanding != null ? planIdFromLanding : "0")) {
					case 38:
						this.plan = globlalPlans.getProductWeek();
						break;
					case 39:
						this.plan = globlalPlans.getProductMonth();
						break;
				}
				// Writes the price line only when a plan was chosen.
				setPlanInfo();
				break;
			// metodo de pago del usuario
			case 450:
				paymentTypeReq = (PaymentTypeReq) data;
				// The response is saved first, then getActivePayment reads the active method back
				// by context.
				paymentTypeReq.saveSharedPrefence(context);
				currentPayment = PaymentTypeReq.getActivePayment(context);
				if (currentPayment != null) {
					// The payment detail text depends on the country code, which is passed along
					// with the request for the number shown.
					String metodo_pago = currentPayment.getPaymentArgNumber(ViewPaymentInfoLanding.this.countryCode);
					TextView detailPayment = (TextView) rootView.findViewById(R.id.detail_payment);
					detailPayment.setText(metodo_pago);

					// The logo is chosen only when an active payment method exists; without one
					// the payment area keeps its layout defaults.
					this.setPlans();
				}
				break;

			default:
				break;

		}
	}

	// Carga los errores
	@Override
	public void setErrorInView(BaseRequest baseResponse, int requestCode, String url) {

		String error = baseResponse.getError();
		// The error key from the server is mapped to a string resource with that name, and the
		// resulting text is what the user sees.
		String code = Util.getStringResourceByName(getActivity(), error);
        String url_plans = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, token);

		switch (requestCode) {
			// compra completada
			case 47:
				// A subscription that already exists is handled as a success: the same plan
				// refresh, success dialog and analytics as in setContentInView, while a failed
				// plan refresh is only logged.
				if (error.equalsIgnoreCase("SUBS_ALREADY_EXISTS")) {
					ControllerCommon.request(ViewPaymentInfoLanding.this.context,
                            url_plans, null, response -> {
                                PlanReq planReq = GsonSingleton.getInstanceGson().fromJson(response, PlanReq.class);
                                planReq.saveSharedPreference(ViewPaymentInfoLanding.this.context);
								MySubscriptionController.requestActiveSubscription(ViewPaymentInfoLanding.this.context);
                                // si trae el plan activo el usuario actualiza su cuando expiro y
                                // el estado de la suscripcion
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(() -> {
                                    // Abre un dialog y esoucha el evento para cargar el siguiente
                                    // view
                                    openAlertPaymentSuccess();
                                    Plan plan = Plan.getInstance(ViewPaymentInfoLanding.this.context);
                                    PaymentType activePayment = PaymentTypeReq.getActivePayment(ViewPaymentInfoLanding.this.context);
									PaymentAnalitcs.completePayment(
											ViewPaymentInfoLanding.this.context, activePayment.getPaymentName(),
											plan.getProductName(),
											plan.getProductPrice(), plan.getProductId());
                                });
                            },
                            error1 -> GeneralLog.e("ViewPaymentInfoLanding", "error from: " + url_plans));
				} else {
					// Any other purchase error opens the error dialog, which offers a retry.
					openAlertPaymentError(code);
				}
				break;
			default:
				// Errors for the plan-list and payment-method requests only show a toast.
				openToast(code);
				break;
		}
	}

	// Carga los metodos de pagos disponibles
	private void setPlans() {
		// Logo medio de pago
		Context context = getActivity().getApplicationContext();
		// Payment type numbers pick the logo: 1 and 4 also depend on country, 3 and 7 share one
		// logo, 2 has its own, and other values keep the layout's default image.
		int paymentType = currentPayment.getPaymentType();
		ImageView logo_plan_one = (ImageView) rootView.findViewById(R.id.img_claro);
		// Re-reads the country code from Store into a local that hides the field of the same name
		// for the rest of this method.
		String countryCode = Store.getCountryCode(context);

		switch (paymentType) {
		case 1:
			if (logo_plan_one != null) {

				// Country codes are compared ignoring case, so "MX" and "mx" pick the same logo.
				if (countryCode != null && countryCode.equalsIgnoreCase("mx")) {
					logo_plan_one.setImageResource(R.drawable.logo_telcel_transparent);
				} else {
					logo_plan_one.setImageResource(R.drawable.logo_claro);
				}
			}
			break;
		case 4:
			if (logo_plan_one != null) {
				if (countryCode != null && countryCode.equalsIgnoreCase("mx")) {
					logo_plan_one.setImageResource(R.drawable.logo_tarjetaclaro);
				} else if (countryCode != null && countryCode.equalsIgnoreCase("br")) {
					logo_plan_one.setImageResource(R.drawable.logo_cartaoclaro);
				} else {
					logo_plan_one.setImageResource(R.drawable.logo_codigoclaro);
				}
			} else {
				// For type 4 without a logo view, the confirm button container is made visible
				// instead.
				View btn_confirmar = rootView.findViewById(R.id.lnt_btn_confirmar);
				if (btn_confirmar != null) {
					btn_confirmar.setVisibility(View.VISIBLE);
				}

			}
			break;
		case 3:
		case 7:
			logo_plan_one.setImageResource(R.drawable.logo_credito);

			break;
		case 2:

			logo_plan_one.setImageResource(R.drawable.logo_telmex);
			break;
		default:
			break;
		}
	}

	// request generales
	@Override
	public ControllerCommon getPrimaryController() {
		// Purchase and login handlers cast the inherited controller field to ControllerPayment, so
		// this method has to keep returning that type.
		return new ControllerPayment(getActivity().getApplicationContext(), this);
	}

	/* event listener */
	public void openAlertRedirect() {
		// dialog
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent because the layout goes inside a dialog, not into this
		// fragment's view tree.
		View redirectLayout = inflater.inflate(R.layout.alert_style3, null);
		if (redirectLayout != null) {

			alertPayment = new DialogCustom(getActivity(), redirectLayout, false);
			// txt header
			TextView txtHeader = (TextView) redirectLayout.findViewById(R.id.txtViewHeader);
			txtHeader.setText(ApaManager.getInstance().getMetadata().getString("title_cancel"));
			// content
			TextView contentText = (TextView) redirectLayout.findViewById(R.id.txtViewContent1);
			contentText.setText(ApaManager.getInstance().getMetadata().getString("cancel_payment"));
			// The user must pick one of the two buttons; the back key and touches outside do not
			// close it.
			alertPayment.setCancelable(false);
			alertPayment.setCanceledOnTouchOutside(false);
			alertPayment.show();
			// bntLeft
			Button btnLeft = (Button) redirectLayout.findViewById(R.id.btn_left);
			btnLeft.setText("Cancelar");
			if (btnLeft != null) {
				btnLeft.setOnClickListener(view -> {
                    if (alertPayment != null) {
                        alertPayment.dismiss();
                        alertPayment.cancel();
                    }
                });
			}

			Button btnRight = (Button) redirectLayout.findViewById(R.id.btn_right);
			btnRight.setText("Ok");
			// evento

			if (btnRight != null) {
				// Confirming cancels the purchase and, when landing login data exists, sends a
				// payment analytics event with the current plan (which may still be null) and logs
				// in with loginReq without buying.
				btnRight.setOnClickListener(view -> {
                    alertPayment.dismiss();
                    if (loginReq != null) {
                        PaymentAnalitcs.fbEventPayment(getActivity(), plan);
						((ControllerPayment) controller)._login(loginReq);
                    }
                });
			}
		}

	}

	// Dialog de exito de plan comprado
	public void openAlertPaymentSuccess() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.alert_number_payment_sucess, null);
		TextView tv_title_promotion = (TextView) view.findViewById(R.id.tv_title_promotion);
		TextView msj_info = (TextView) view.findViewById(R.id.msj_info);
			View btn_cancel = view.findViewById(R.id.btn_alert_ok);
		Button btn_ok = (Button) btn_cancel;

		// Texts for the success dialog come from metadata under the label_success_plan keys.
		tv_title_promotion.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
		msj_info.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
		btn_ok.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

		if (view != null) {
			final Dialog alert = DialogCustom.getDialogFullscreen(getActivity(), view);
			// Only the OK button can close this fullscreen dialog; it also hides the player
			// ticker.
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.show();
			// bnt cancel
			if (btn_cancel != null) {
				btn_cancel.setOnClickListener(view1 -> {
                    if (alert != null) {
						PlayerSwitcher.getInstance().hiddenTicker();
						alert.dismiss();
						alert.cancel();
                    }
                });
			}
			// listener del dialog
			alert.setOnDismissListener(dialog -> {
                dialog.dismiss();
                dialog.cancel();
                // si es <code>true</code> se inicia el flujo del landing
                if (loginReq != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginreq", loginReq);
                    ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.COMPLETAR_MIS_DATOS.setBundle(bundle));
                }
            });
		}
	}

	// Dialog de error de la compra del plan
	public void openAlertPaymentError(String message) {
		// Loading is hidden before the error dialog opens.
		hideLoadingImmediately();

		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.alert_compra_plano_error, null);

		// label mensaje de error
		TextView plano_error_message = (TextView) view.findViewById(R.id.pincode_description1);
		plano_error_message.setText(ApaManager.getInstance().getMetadata().getString("title_alert_compra_plano_erro_text"));
		// command
		Button btncancel = (Button) view.findViewById(R.id.btn_alert_cancel);
		btncancel.setText(ApaManager.getInstance().getMetadata().getString("btn_alert_cancel"));
		// reintentar
		Button btnMsj = (Button) view.findViewById(R.id.btn_alert_tentar_novamente);
		btnMsj.setText(ApaManager.getInstance().getMetadata().getString("title_alert_compra_plano_erro_btn2"));
		if (view != null) {

			TextView textoServidor = (TextView) view.findViewById(R.id.tv_server_message);

			// The server message is URL-decoded as UTF-8, e.g. "Saldo%20insuficiente" becomes
			// "Saldo insuficiente" and '+' becomes a space; if decoding throws, the error is
			// logged and the text stays unset.
			if ((textoServidor != null) && (message != null)) {
				try {
					textoServidor.setText(URLDecoder.decode(message, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					GeneralLog.e(e);
				}
			}

			alertPayment = new DialogCustom(getActivity(), view, false);
			// Unlike the other dialogs, this one can be closed with the back key or a touch
			// outside.
			alertPayment.setCancelable(true);
			alertPayment.setCanceledOnTouchOutside(true);
			alertPayment.show();
			// bnt cancel
			View btn_cancel = view.findViewById(R.id.btn_alert_cancel);
			if (btn_cancel != null) {
				btn_cancel.setOnClickListener(view1 -> {
                    if (alertPayment != null) {
                        alertPayment.dismiss();
                        alertPayment.cancel();
                    }
                });
			}

			// btntentarpagarnovamente
			View btn_tentar_novamente = view.findViewById(R.id.btn_alert_tentar_novamente);
			if (btn_tentar_novamente != null) {
				// Retry repeats the purchase under the same plan and payment guard as the confirm
				// button, then closes the dialog whether or not a purchase was sent.
				btn_tentar_novamente.setOnClickListener(view14 -> {
                    if (plan != null && plan.id != null && currentPayment != null) {
                        ((ControllerPayment) controller).buyPlan(currentPayment.getPaymentConfigName(), plan.id.trim());
                    }
                    if (alertPayment != null) {
                        alertPayment.dismiss();
                        alertPayment.cancel();
                    }
                });
			}

		}

	}

	/**
	 * This screen has no pager content, so the pager and menu hooks are empty, report position 0
	 * and give -1 for the menu item.
	 */
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int pagePosition, View view) {

	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public int getMenuItemPosition(boolean isTabMusic) {
		return -1;
	}

	// Save intance
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the login request under "loginreq", the key onCreateView reads back when the
		// arguments lack it.
		outState.putSerializable("loginreq", this.loginReq);
		super.onSaveInstanceState(outState);
	}

	private void loadPrivacyPolicies() {

		// Opens the privacy screen through the navigation manager using the hosting activity.
		NavigationTransactionManager.showPrivacyLegals(getActivity());
	}

	private void loadTermsAndContitions() {

		// Opens the terms screen the same way, using the hosting activity.
		NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
	}
	private void showTryAgainMessage() {
		// Closes loadingView, then shows the connection-error text from metadata as a long toast.
		this.loadingView.cancel();
		Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_connection_error"), Toast.LENGTH_LONG).show();
	}
}
