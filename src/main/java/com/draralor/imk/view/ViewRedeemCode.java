/*
 * Lets the user type a promotion PIN code and redeem it. onCreate makes a RegisterPinCodeTask and
 * a ControllerPinCode, onCreateView inflates and styles the form, and onViewCreated hooks the
 * task's success and failure callbacks and the click listeners, so it needs the task from
 * onCreate. sendPinCode fills the task with country, code and token and queues it on
 * RequestMusicManager. Success shows a full-screen dialog whose closing leads to continueToHome,
 * and failure shows WrongPincodeDialog with the task's message. continueToHome logs in through the
 * controller only when a LoginRegisterReq came in the fragment arguments.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.dialogs.WrongPincodeDialog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RegisterPinCodeTask;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPinCode;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewRedeemCode extends ViewCommon implements View.OnClickListener {
	private TextInputEditText etRedeemCode;
	private ApaButton abtRedeemCode;
	private ApaButton abtRedeemCodeCancel;
	private ApaTextView atvRedeemCodeTerms;


	/**
	 * Created once in onCreate and reused for every submit, so the callbacks set in onViewCreated
	 * serve each retry.
	 */
	private RegisterPinCodeTask mRegisterPinCodeTask;

	/**
	 * Set only when the arguments carry landingPinCode as true; while it is null, continueToHome
	 * does nothing.
	 */
	private LoginRegisterReq mLoginRegisterReq;

	public ViewRedeemCode() {
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);

		ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_ACTION_PINCODE");

		mRegisterPinCodeTask = new RegisterPinCodeTask(getContext());
		// controller is set here, before any view exists, so continueToHome can cast it to
		// ControllerPinCode.
		controller = getPrimaryController();
	}

	@Override
	public int getMenuItemPosition(boolean paramBoolean) {
		return 0;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> paramArrayList, int paramInt, View paramView) {

	}

	@Override
	public void setPagerPosition(int paramInt) {

	}
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.view_redeem_code, container, false);

		etRedeemCode = rootView.findViewById(R.id.etRedeemCode);
		abtRedeemCode = rootView.findViewById(R.id.abtRedeemCode);
		abtRedeemCodeCancel = rootView.findViewById(R.id.abtRedeemCodeCancel);
		atvRedeemCodeTerms = rootView.findViewById(R.id.atvRedeemCodeTerms);

        final ApaButton sign_in_button = rootView.findViewById(R.id.sign_in_button);
		final ApaTextView atvRedeemCodeTitle = rootView.findViewById(R.id.atvRedeemCodeTitle);
		final ApaTextView atvRedeemCodeSubtitle = rootView.findViewById(R.id.atvRedeemCodeSubtitle);
		final ApaTextView atvRedeemCodeDescription = rootView.findViewById(R.id.atvRedeemCodeDescription);
		// Uses the same id as atvRedeemCodeTerms, so the styling below lands on the terms view
		// that is also a click target.
		final ApaTextView atvRedeemConfirmed = rootView.findViewById(R.id.atvRedeemCodeTerms);

		// Fonts are picked by file suffix; when hasAupLanding is false, the branch below overrides
		// the subtitle and cancel button with bold.
		TextViewFunctions.setRobotoTypeface(context, atvRedeemCodeTitle, "-Medium.ttf");
		TextViewFunctions.setRobotoTypeface(context, atvRedeemCodeSubtitle, "-Light.ttf");
		TextViewFunctions.setRobotoTypeface(context, abtRedeemCodeCancel, "-Regular.ttf");
		TextViewFunctions.setRobotoTypeface(context, abtRedeemCode, "-Bold.ttf");


		// When hasAupLanding is false the subtitle, cancel button and description turn yellow, the
		// terms text switches to the txt_new_conditions_yellow string and the input tint becomes
		// white; the null checks skip views a layout does not contain.
		if(!mApaManager.getMetadata().hasAupLanding()) {

			if (atvRedeemCodeSubtitle != null) {
				TextViewFunctions.setRobotoTypeface(context, atvRedeemCodeSubtitle, "-Bold.ttf");
				atvRedeemCodeSubtitle.setShadowLayer(4, 0.0f, 2, getResources().getColor(R.color.landing_text_shadow_color));
				atvRedeemCodeSubtitle.setTextColor(getResources().getColor(R.color.yellow_landing));
			}

			if (abtRedeemCodeCancel != null) {
				TextViewFunctions.setRobotoTypeface(context, abtRedeemCodeCancel, "-Bold.ttf");
				abtRedeemCodeCancel.setTextColor(getResources().getColor(R.color.yellow_landing));
			}

			if (atvRedeemCodeDescription != null) {
				TextViewFunctions.setRobotoTypeface(context, atvRedeemCodeDescription, "-Regular.ttf");
				atvRedeemCodeDescription.setTextColor(getResources().getColor(R.color.yellow_landing));
			}

			if(atvRedeemConfirmed != null){
				TextViewFunctions.setRobotoTypeface(context, atvRedeemConfirmed, "-Regular.ttf");
				atvRedeemConfirmed.setApaText("txt_new_conditions_yellow");
			}

			if(null != etRedeemCode){
				ColorStateList stateList = ColorStateList.valueOf(Color.WHITE);
				ViewCompat.setBackgroundTintList(etRedeemCode,stateList);
			}
		}

		// loginreq is read only when landingPinCode is true; a missing landingPinCode counts as
		// false.
		if (getArguments() != null && getArguments().getBoolean("landingPinCode", false)) {
			mLoginRegisterReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
		}
		// INVISIBLE hides the sign-in button but keeps its space in the layout.
		sign_in_button.setVisibility(View.INVISIBLE);


		etRedeemCode.setHint(ApaManager.getInstance().getMetadata().getString("hint_ne_promotion_code"));

		return rootView;
	}

	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerPinCode(getContext(), this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On success the analytics event and the active subscription request run even if the
		// fragment is detached; only the dialog waits for an attached activity.
		mRegisterPinCodeTask.setOnRequestSuccess(response -> {
			ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_PINCODE")
					.addLabelParams("ANALYTICS_KEY_LABEL_SUCESSFUL".toLowerCase()).doAnalitics(getActivity());

			MySubscriptionController.requestActiveSubscription(context);
			hideLoadingImmediately();
			if (getActivity() != null) {
				openAlertPinCodeSuccess();
			}
		});

		// On failure loading is hidden, and the dialog with the task's message is shown only while
		// an activity is attached.
		mRegisterPinCodeTask.setOnRequestFailed(response -> {

			hideLoadingImmediately();

			if (getActivity() != null) {
				WrongPincodeDialog dialog = WrongPincodeDialog.newInstance(mRegisterPinCodeTask.getMessage());
				dialog.show(getActivity().getSupportFragmentManager(), WrongPincodeDialog.TAG);
			}
		});

		// Done and Send hide the keyboard and click the redeem button, so both paths reach
		// sendPinCode; other actions return false and keep their default handling.
		etRedeemCode.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
				hideKeyboard(getActivity());
				abtRedeemCode.performClick();
				return true;
			}
			return false;
		});

		abtRedeemCode.setOnClickListener(this);
		abtRedeemCodeCancel.setOnClickListener(this);
		atvRedeemCodeTerms.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views with ids not listed here fall through and do nothing.
		switch (view.getId()) {
			case R.id.abtRedeemCode:
				sendPinCode();
				break;

			case R.id.abtRedeemCodeCancel:
				continueToHome();
				break;

			case R.id.atvRedeemCodeTerms:
				showTermsAndConditions();
				break;
		}
	}

	private void sendPinCode() {
		// Whitespace-only input counts as empty: "   " sets the required_field error on the field
		// and sends nothing.
		if (!etRedeemCode.getText().toString().trim().isEmpty()) {
			showLoading();
			ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_PINCODE")
					.addLabelParams("ANALYTICS_KEY_ACTION_VALIDATE").doAnalitics(getActivity());
			mRegisterPinCodeTask.setCountry(Store.getCountryCode(context));
			mRegisterPinCodeTask.setPinCode(TextViewFunctions.getValueEdtx(etRedeemCode));
			mRegisterPinCodeTask.setToken(ControllerCommon.getToken(context));
			// Pending requests with the task's tag are cancelled before adding it again, so quick
			// repeated taps leave only the newest PIN request queued.
			RequestMusicManager.getInstance().cancelPendingRequests(mRegisterPinCodeTask.getTag());
			RequestMusicManager.getInstance().addRequest(mRegisterPinCodeTask);
		} else {
			etRedeemCode.setError(ApaManager.getInstance().getMetadata().getString("required_field"));
		}
	}

	private void openAlertPinCodeSuccess() {
		boolean isAupLanding = mApaManager.getMetadata().hasAupLanding();
		// The AUP layout gets three metadata strings below, while the other layout sets only the
		// title and button, so msj_info keeps its layout text.
		int layoutId = isAupLanding ? R.layout.alert_number_payment_sucess : R.layout.alert_number_payment_success_not_aup;

		final View view = getActivity().getLayoutInflater().inflate(layoutId, null);
		final TextView msj1 = view.findViewById(R.id.tv_title_promotion);
		final TextView msj2 = view.findViewById(R.id.msj_info);
		final Button btnOpenPlayer = view.findViewById(R.id.btn_alert_ok);

		if (isAupLanding) {
			msj1.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
			msj2.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
			btnOpenPlayer.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));
		} else {
			msj1.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_greeting"));
			btnOpenPlayer.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_start_now"));
		}

		final Dialog dialog = DialogCustom.getDialogFullscreen(getActivity(), view);
		// Back and outside touches cannot close the dialog, so the button or a programmatic
		// dismiss is the way out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The dismiss listener is cleared before dismissing, so continueToHome runs once from the
		// button and not again from the listener.
		btnOpenPlayer.setOnClickListener(v -> {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			dialog.cancel();
			if (getActivity() != null) {
				continueToHome();
			}
		});

		// Any other dismissal also leads to continueToHome, which runs here whether or not an
		// activity is still attached.
		dialog.setOnDismissListener(dialog1 -> {
			dialog1.dismiss();
			dialog1.cancel();
			continueToHome();
		});
	}

	private void continueToHome() {

		// Only the landing flow, which supplies a LoginRegisterReq, logs in; without it, the
		// cancel button and the success dialog do nothing more here.
		if (mLoginRegisterReq != null) {
			((ControllerPinCode)controller)._login(mLoginRegisterReq);
		}
	}

	private void showTermsAndConditions(){
		NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
	}

	@Override
	public void setFirstRequest() {}
}
