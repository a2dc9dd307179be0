/*
 * Drives a phone-number registration screen that verifies the number by SMS code. The user types a
 * number, and the next button checks its length. Once the number is valid, the button opens the
 * SMS dialog and asks ControllerProfileLoginPost to start the login. The SMS receiver callback
 * then either fills in the received code and submits it, or on failure switches to manual code
 * entry; both paths call showConfirmSmsViews, which sets isConfirmButton so that later next
 * presses submit the code instead. A result with operation 5 stores the token and finishes login,
 * while error codes 4 and 5 show toasts.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmSMSCodeLandingAUP extends SmsAbstractFragment implements View.OnClickListener {

	protected TextInputEditText etSmsCode;
	protected TextInputEditText etPhoneNumber;
	protected Button nextButton;
	protected TextView tvResendCode;
	protected Button btnSignIn;
	protected TextView tvAupSmsRegisterDesc;

	/**
	 * The stored country code, or an empty string when none is stored; it is passed in the bundle
	 * for the username/password login screen.
	 */
	private String mIsoCountryCode;
	private String mPhoneNumber;

	/**
	 * Saved under a key of the same name so the code-entry layout comes back after the fragment is
	 * recreated.
	 */
	private boolean showConfirmationCodeUI = false;
	/**
	 * When true, the next button submits the typed code instead of validating and sending the
	 * number. It is set only by showConfirmSmsViews and is not saved, but it comes back because
	 * that method runs again on restore.
	 */
	protected boolean isConfirmButton;

	@Override
	public ControllerCommon getPrimaryController() {
		// Builds a new controller bound to this fragment on every call.
		return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
	}

	@Override
	public void setPagerPosition(int pager_position) {
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int id, View view) {
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public int getMenuItemPosition(boolean useHistory) {
		return 0;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_PHONE_NUMBER");
		mIsoCountryCode = (Store.getCountryCode(MyApplication.getAppContext()) != null)? Store.getCountryCode(MyApplication.getAppContext()) : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of the layout's root element are not
		// applied here.
		rootView = inflater.inflate(R.layout.fragment_aup_register_sms, null);
		return rootView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("showConfirmationCodeUI", showConfirmationCodeUI);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AnalyticsManager.getInstance(context).sendScreen("Registra tu número");

		etSmsCode = (TextInputEditText) rootView.findViewById(R.id.tieAupSmsCode);
		etPhoneNumber = (TextInputEditText) rootView.findViewById(R.id.phone_number);
		nextButton = (Button) rootView.findViewById(R.id.next_button);
		tvResendCode = (TextView) rootView.findViewById(R.id.tv_resend_code);
		btnSignIn = (Button) rootView.findViewById(R.id.sign_in_button);
		tvAupSmsRegisterDesc = (TextView) rootView.findViewById(R.id.tvAupSmsRegisterDesc);

		// Default hints and texts are set before the saved-state check, so that
		// showConfirmSmsViews can overwrite the description and button text afterwards.
		setApaHints();

		if (savedInstanceState != null) {
			showConfirmationCodeUI = savedInstanceState.getBoolean("showConfirmationCodeUI");

			if (showConfirmationCodeUI) {
				showConfirmSmsViews();
			}
		}

		initController();

		btnSignIn.setOnClickListener(this);
		tvResendCode.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		//Accion del Boton Enter teclado virtual
		etPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
			// The keyboard's done action behaves like tapping next. Other actions return false, so
			// the keyboard handles them as usual.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				nextButton.performClick();
				return true;
			}
			return false;
		});

		// The same shortcut for the code field, so a typed code can be submitted from the keyboard
		// once isConfirmButton is set.
		etSmsCode.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				nextButton.performClick();
				return true;
			}
			return false;
		});

		etPhoneNumber.requestFocus();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.tv_resend_code) {
			// Clears any earlier code so the field is empty for the new SMS. The number is read
			// again because the user may have edited it.
			etSmsCode.setText("");
			mPhoneNumber = etPhoneNumber.getText().toString().trim();

			if (isValidPhoneNumber(mPhoneNumber)) {
				smsDialogShow();
				ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_CONFIRM")
						.addLabelParams("ANALYTICS_KEY_LABEL_RESEND_CODE").doAnalitics(context);

				((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(mPhoneNumber);
			}

		} else if (id == R.id.next_button) {
			mPhoneNumber = etPhoneNumber.getText().toString().trim();

			// In confirm mode the number is not validated again; the code is read from its field
			// and sent together with the number.
			if (isConfirmButton) {
				((ControllerProfileLoginPost) controller).getFormsParamsAndLoginWithConfirmationCode(mPhoneNumber, TextViewFunctions.getValueEdtx(etSmsCode));

			} else if (isValidPhoneNumber(mPhoneNumber)) {
				smsDialogShow();

				ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
						.addLabelParams("Registrarte").doAnalitics(context);

				((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(mPhoneNumber);
			}

		} else if (id == R.id.sign_in_button) {
			Bundle bundle = new Bundle();

			ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
					.addLabelParams("ANALYTICS_KEY_LABEL_REGISTER").doAnalitics(getActivity());

			ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
					.addLabelParams("inicia sesión").doAnalitics(context);

			// The login screen receives the country code, a from-landing flag and the stored
			// language. The cast requires the host activity to be a LandingUIActivity.
			bundle.putString("countryCode", mIsoCountryCode);
			bundle.putBoolean("fromLanding", true);
			bundle.putString("lang", DiskUtility.getInstance().getLanguage());
			((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.LOGIN_USER_PASS.setBundle(bundle));
		}
	}


	@Override
	public void setErrorInView(BaseRequest request, int error, String msg) {
		// Loading is hidden for every error, but only codes 4 and 5 show a message; any other code
		// shows nothing.
		hideLoadingImmediately();
		switch (error) {
			case 4:
				Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
				break;
			case 5:
				Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
				break;
		}
	}

	@Override
	public SMSReceiverCallback getSMSReceiverCallback() {
		return new SMSReceiverCallback() {

			@Override
			public void onSmsFail(Throwable t) {
				// Pending loginByMSISDNTask requests are cancelled only on cancellation or
				// timeout. Every failure still falls back to manual code entry.
				if (t instanceof SmsCancellationException || t instanceof SmsTimeOutException) {
					RequestMusicManager.getInstance().cancelPendingRequests("loginByMSISDNTask");
				}
				showConfirmSmsViews();
				smsDialogDismiss();
				hideLoadingImmediately();
			}

			@Override
			public void onSmsSuccess(String SmsCode) {
				// The code is written into the field and then read back, so the submitted value
				// goes through getValueEdtx just like a typed code.
				etSmsCode.setText(SmsCode);
				showConfirmSmsViews();
				smsDialogDismiss();
				((ControllerProfileLoginPost) controller).getFormsParamsAndLoginWithConfirmationCode(mPhoneNumber, TextViewFunctions.getValueEdtx(etSmsCode));
			}
		};
	}


	@Override
	public void setContentInView(Object object, int oper, String url) {
		hideLoadingImmediately();
		switch (oper) {
			case 5:{
				ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
						.addLabelParams("Registro exitoso").doAnalitics(context);

				MyApplication.setLandingLogin(false);

				// Operation 5 must carry a LoginRegisterReq. Its token is stored before _login
				// runs with the activity of the landing screen's current fragment.
				LoginRegisterReq loginRegisterReq = (LoginRegisterReq) object;

				LoginRegisterReq.setToken(MyApplication.getAppContext(), loginRegisterReq.getToken());

				ControllerProfileLoginPost controllerLoginPost = new ControllerProfileLoginPost(MyApplication.getAppContext());
				controllerLoginPost._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), loginRegisterReq);

				break;
			}
		}
	}

	protected void showConfirmSmsViews() {
		etSmsCode.setVisibility(View.VISIBLE);
		tvResendCode.setVisibility(View.VISIBLE);
		// Invisible rather than gone, so the sign-in button still takes up its space in the
		// layout.
		btnSignIn.setVisibility(View.INVISIBLE);
		tvAupSmsRegisterDesc.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_sms_instructions_2"));
		nextButton.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

		showConfirmationCodeUI = true;
		isConfirmButton = true;
	}


	@SuppressLint("StringFormatInvalid")
	protected boolean isValidPhoneNumber(String phoneNumber) {
		// Both bounds are inclusive. With min 10 and max 10, a 10-character entry passes, while 9
		// or 11 characters show the length toast, and that toast reports only the minimum.
		int minNumber = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
		int maxNumber = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);

		// A blank number gets its own message before the length check runs.
		if (phoneNumber.trim().isEmpty()) {
			Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
			return false;

		} else if (phoneNumber.length() < minNumber || phoneNumber.length() > maxNumber) {
			Util.openToastOnActivity(getActivity(), getString(R.string.required_lenght_field, minNumber));
			return false;
		}

		return true;
	}

	private void setApaHints() {
		etSmsCode.setHint(ApaManager.getInstance().getMetadata().getString("hint_aup_code"));
		etPhoneNumber.setHint(ApaManager.getInstance().getMetadata().getString("hint_aup_number"));
		nextButton.setText(ApaManager.getInstance().getMetadata().getString("btn_aup_send"));
		tvResendCode.setText(ApaManager.getInstance().getMetadata().getString("btn_aup_resend"));
		btnSignIn.setText(ApaManager.getInstance().getMetadata().getString("btn_aup_login"));
		tvAupSmsRegisterDesc.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_sms_instructions"));
	}
}
