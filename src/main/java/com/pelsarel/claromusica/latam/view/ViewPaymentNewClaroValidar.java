/*
 * Drives the second step of linking a Claro or Telcel mobile number as a payment method: a
 * one-time code is requested by SMS for a phone number, then the number and code are submitted for
 * validation. setMenu wires the two text fields, the resend and validate buttons and the keyboard
 * action, and each of them calls changePaymentMobile with request id 46 and option sendSMS, or id
 * 49 and option finish. setContent handles the same two ids: it toasts the SMS outcome and opens a
 * success or error dialog for validation. The store country code saved on disk picks Telcel
 * artwork for mx and Claro artwork otherwise.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPayment;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPaymentNewClaroValidar extends ViewCommon {
	/**
	 * Option strings sent with changePaymentMobile: sendSMS goes with id 46 and no code, finish
	 * goes with id 49 and the typed code.
	 */
	private String option_sendSMS = "sendSMS";
	private String option_finish = "finish";
	/**
	 * Holds the dialog opened by openAlertNewPaymentSucesso so its cancel listener can dismiss it;
	 * it is replaced each time a new dialog opens.
	 */
	private DialogCustom alertNewPaymentSucesso = null;
	private View vAguarde;

	@Override
	protected Class getClassType() {
		return ViewPaymentNewClaroValidar.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The incoming phone extra is wrapped in a one-entry map under the key phone.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", getIntent().getExtras().getString("phone"));
		ha.setParams(params);
	}

	@Override
	public int getMenuContentID() {
		return R.layout.formas_pagamento_novo_claro_validar;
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
		setContentView(R.layout.formas_pagamento_novo_claro_validar);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		setTitleView(getString(R.string.title_hint_forma_pagamento_novo_claro));

		vAguarde = findViewById(R.id.lnt_aguarde_full);
		final EditText edtNumber = (EditText) findViewById(R.id.edt_novo_claro);
		final EditText edtCod = (EditText) findViewById(R.id.edt_novo_claro_cod);
		if (edtNumber != null && edtCod != null) {
			String phone = getIntent().getStringExtra("phone");
			// The keyboard is forced visible only when the code field actually took focus, so the
			// user can type the SMS code straight away.
			if (edtCod.requestFocus()) {
				Window window = getWindow();
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
			edtCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Accepts either a hardware Enter key-down or the IME Done action; the key-up
					// of the same Enter press is ignored, so one press submits once.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						String phone = edtNumber.getText().toString();
						String cod = edtCod.getText().toString();
						// Requires at least 8 characters of phone and 4 of code; shorter input
						// sends nothing and shows no feedback.
						if (phone.length() > 7 && cod.length() > 3) {
							((ControllerPayment) controller).changePaymentMobile(49, phone, option_finish, cod, vAguarde);
						}
					}
					// Returning false leaves the event unconsumed, so the default editor handling
					// still runs after the submit.
					return false;
				}
			});
			// When the caller passed a phone, the SMS is requested as soon as the screen is set up
			// and the number is prefilled; without one, the user must type the number and tap
			// resend.
			if (phone != null) {
				((ControllerPayment) controller).changePaymentMobile(46, phone, option_sendSMS, null, vAguarde);
				edtNumber.setText(phone);
			}
			View vReenviar = findViewById(R.id.btn_novo_claro_reenviar);
			if (vReenviar != null) {
				vReenviar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = edtNumber.getText().toString();
						// Resend reads the number currently in the field, so an edited number is
						// the one that gets the new SMS.
						if (phone.length() > 7) {
							((ControllerPayment) controller).changePaymentMobile(46, phone, option_sendSMS, null, vAguarde);
						}
					}
				});
			}
			View vValidar = findViewById(R.id.btn_forma_pagamento_validar);
			if (vValidar != null) {
				vValidar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = edtNumber.getText().toString();
						String cod = edtCod.getText().toString();
						if (phone.length() > 7 && cod.length() > 3) {
							((ControllerPayment) controller).changePaymentMobile(49, phone, option_finish, cod, vAguarde);
						}
					}
				});
			}

		}
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		if (imgLeft != null) {
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		if (imgRigth != null) {
			// INVISIBLE rather than GONE keeps the right button's space, so the header layout does
			// not shift.
			imgRigth.setVisibility(View.INVISIBLE);
		}
		setImageClaro();
	}

	/**
	 * Picks the brand logo from the stored store country; the match ignores case, so MX and mx
	 * both pick Telcel, and a missing value falls back to Claro.
	 */
	private void setImageClaro() {
		String store_ct = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
		ImageView imgClaro = (ImageView) findViewById(R.id.img_claro);
		if (imgClaro != null) {
			if (store_ct != null && store_ct.equalsIgnoreCase("mx")) {
				imgClaro.setImageResource(R.drawable.logo_telcel_app);
			} else {
				imgClaro.setImageResource(R.drawable.logo_claro);
			}
		}
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		// Both ids read the success key of the response, which is null when the key is absent.
		String sc = JSON.getValueByKey(values, "success");
		switch (idView) {
			case 46:
				if (sc != null) {
					// A present success value is shown as it is; only a missing one shows the
					// generic Erro text.
					openToastDebug(this, sc, Toast.LENGTH_SHORT);
				} else {
					openToastDebug(this, "Erro", Toast.LENGTH_SHORT);
				}
				break;
			case 49:
				// Validation counts as successful only when success equals FINISH ignoring case;
				// any other value, e.g. INVALID, is passed along as the error text.
				openAlertNewPaymentSucesso((sc != null && sc.equalsIgnoreCase("FINISH")), sc);
				break;
		}
	}

	public void openAlertNewPaymentSucesso(final boolean success, String errorMsg) {
		int idLayout = success ? R.layout.alert_forma_pagamento_sucesso : R.layout.alert_forma_pagamento_error;
		View layout = getLayoutInflater().inflate(idLayout, null);
		if (layout != null) {
			String store_iso_country_code = DiskUtility.getValueDataStorage(this, "store_iso_country_code");
			ImageView img = (ImageView) layout.findViewById(R.id.img_fundo_alert);
			if (img != null) {
				if (store_iso_country_code != null && store_iso_country_code.equalsIgnoreCase("mx")) {
					img.setImageResource(R.drawable.fundo_telcel);
				} else {
					img.setImageResource(R.drawable.fundo_claro);
				}
			}
			alertNewPaymentSucesso = new DialogCustom(this, layout, false);
			alertNewPaymentSucesso.setCancelable(true);
			// A success dialog can only be left through its button, so the result is always
			// reported back; an error dialog also closes on an outside tap.
			if (success) {
				alertNewPaymentSucesso.setCanceledOnTouchOutside(false);
			} else {
				alertNewPaymentSucesso.setCanceledOnTouchOutside(true);
				TextView txtErro = (TextView) layout.findViewById(R.id.errorCodeMsg);
				// The error layout shows the server value prefixed with #, e.g. INVALID is shown
				// as #INVALID.
				txtErro.setText("#" + errorMsg);
			}
			alertNewPaymentSucesso.show();
			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On success the previous screen is given result 1 before this screen
						// closes; on error only the dialog closes, so the user can retry.
						if (success) {
							setResultPrevious("1");
							onBackPressed();
						} else {
							alertNewPaymentSucesso.dismiss();
							alertNewPaymentSucesso.cancel();
						}
					}
				});
			}
		}
	}

	@Override
	public ControllerCommon getController() {
		// The payment requests in setMenu cast controller to ControllerPayment, the type built
		// here.
		return new ControllerPayment(this);
	}

	@Override
	public void load(View layoutView, int idView) {

	}
}
